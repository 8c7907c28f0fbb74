/*
 * Holds one reminder lead time: its id, its name and a selected flag. It can be written to a
 * Parcel and rebuilt from one, so a list of them can pass between Android components.
 */
package com.zalrovia.renqingzb.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reminder lead time from the system list (e.g. 当天, 提前1天). selected marks the chosen ones and
 * travels in the Parcel.
 */
public class RemindTimesEntity implements Parcelable {
    private String id;
    private String name;
    private boolean selected;

    public RemindTimesEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, name, then the selected byte.
     * Changing one order without the other would shift every later value.
     */
    protected RemindTimesEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<RemindTimesEntity> CREATOR = new Creator<RemindTimesEntity>() {
        @Override
        public RemindTimesEntity createFromParcel(Parcel in) {
            return new RemindTimesEntity(in);
        }

        @Override
        public RemindTimesEntity[] newArray(int size) {
            return new RemindTimesEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The flag travels as one byte, 1 for selected and 0 otherwise. The constructor reads any
        // nonzero byte back as true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
