package com.zalrovia.renqingzb.widgets;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * X labels of the statistics bar chart: the x value is the group's position in the list, and its
 * label is the name at that position (the year when type is 0, the relation name when 1).
 * Positions outside the list get no label.
 */
public class RelationXAxisFormatter extends ValueFormatter {

    private final List<String> mNames;

    public RelationXAxisFormatter(int type, ArrayList<String> names) {
        // Both kinds of names are label text already, so the type changes nothing here.
        mNames = names == null ? new ArrayList<String>() : names;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = (int) value;
        if (value < 0 || index >= mNames.size() || mNames.get(index) == null) {
            return "";
        }
        return mNames.get(index);
    }
}
