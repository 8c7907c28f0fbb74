// Stand-in for the AndroidPicker library (cn.qqtheme.framework): a one-wheel picker of texts.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final String[] items;
    private int selectedIndex;
    private OnOptionPickListener listener;
    private WheelView wheel;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items == null ? new String[0] : items;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.length) {
            selectedIndex = index;
        }
    }

    /** Selects the first option equal to item (no change if none is). */
    public void setSelectedItem(String item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].equals(item)) {
                selectedIndex = i;
                return;
            }
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        if (items.length == 0) {
            return;
        }
        wheel = newWheel(row);
        wheel.setDisplayedValues(items);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.length - 1);
        wheel.setValue(selectedIndex);
        applyCycle(wheel);
    }

    @Override
    protected void onSubmit() {
        if (wheel == null || listener == null) {
            return;
        }
        int index = wheel.getValue();
        listener.onOptionPicked(index, items[index]);
    }
}
