/*
 * A contact that can be passed between Android components as a Parcel. The Parcel constructor
 * reads the fields in exactly the order that writeToParcel writes them, so any added or reordered
 * field must change both methods together.
 */
package com.zalrovia.renqingzb.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A contact (联系人). phones is a JSON array of numbers. pinyin is set locally for sorting and
 * selected marks a row in multi-select; both travel in the Parcel and in the cached JSON.
 */
public class ContactEntity implements Parcelable {
    private String id;
    private String name;
    private String rel_id;
    private String rel_name;
    private ArrayList<String> phones;
    private String address;
    private String remark;
    private String pinyin;
    private boolean selected;

    public ContactEntity() {
    }

    /**
     * The read order mirrors the order of writeToParcel one for one; any mismatch shifts every
     * later field.
     */
    protected ContactEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        rel_id = in.readString();
        rel_name = in.readString();
        // Pairs with writeStringList, and a null list written there comes back as null here.
        phones = in.createStringArrayList();
        address = in.readString();
        remark = in.readString();
        pinyin = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        selected = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild a ContactEntity from a Parcel and to size arrays of them.
     */
    public static final Creator<ContactEntity> CREATOR = new Creator<ContactEntity>() {
        @Override
        public ContactEntity createFromParcel(Parcel in) {
            return new ContactEntity(in);
        }

        @Override
        public ContactEntity[] newArray(int size) {
            return new ContactEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means that no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(rel_id);
        dest.writeString(rel_name);
        dest.writeStringList(phones);
        dest.writeString(address);
        dest.writeString(remark);
        dest.writeString(pinyin);
        // Must stay the last write, because the constructor reads this byte last.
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

    public void setName(String name) {
        this.name = name;
    }

    public String getRel_id() {
        return rel_id;
    }

    public String getRel_name() {
        return rel_name;
    }

    public ArrayList<String> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
