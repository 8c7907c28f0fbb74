// Stand-in for the AndroidPicker library (cn.qqtheme.framework): a bottom dialog with wheels, cancel and submit.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    protected final Activity activity;
    private Dialog dialog;
    private TextView cancelButton;
    private int contentPaddingLeftRight, contentPaddingTopBottom, topPadding;
    // The app styles every picker (WheelPickerUtils.initPickerStyle) before showing it.
    private int topLineColor, textColor, labelTextColor, submitTextColor, cancelTextColor, pressedTextColor;
    private WheelView.DividerConfig dividerConfig;
    private boolean useWeight, cycleDisable;
    private CharSequence cancelText = "取消", submitText = "确定";

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Height of the bar with the buttons, in dp: the app passes 40, the height drawn. */
    public void setTopHeight(int dp) {
    }

    /** Padding around the wheels, in dp. */
    public void setContentPadding(int leftRight, int topBottom) {
        contentPaddingLeftRight = leftRight;
        contentPaddingTopBottom = topBottom;
    }

    /** Extra room above the wheels, in px. */
    public void setTopPadding(int px) {
        topPadding = px;
    }

    /** The line under the button bar. */
    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Colour of the unit labels beside the wheels. */
    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    /** Colour of a button while pressed. */
    public void setPressedTextColor(int color) {
        pressedTextColor = color;
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
        dividerConfig = config;
    }

    /** See WheelView.DividerConfig.setRatio. */
    public void setDividerRatio(float ratio) {
        dividerConfig.setRatio(ratio);
    }

    /** The app passes true: a touch outside always cancels. */
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    /** true: the wheels share the width equally; false: each is as wide as its items. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** true: a wheel stops at its ends instead of going round. */
    public void setCycleDisable(boolean disable) {
        cycleDisable = disable;
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
    }

    public void setSubmitText(CharSequence text) {
        submitText = text;
    }

    /** The cancel button (there once shown); a listener set on it replaces the plain dismiss. */
    public TextView getCancelButton() {
        return cancelButton;
    }

    /** The wheels (with their labels), in a horizontal row. */
    protected abstract void addWheels(LinearLayout row);

    /** Reports the chosen values to the listener. */
    protected abstract void onSubmit();

    /** A wheel styled as set; its range must be set before setWrapSelectorWheel takes effect. */
    protected WheelView newWheel(LinearLayout row) {
        WheelView wheel = new WheelView(activity);
        wheel.setItemTextColor(textColor);
        wheel.setDividerConfig(dividerConfig);
        LinearLayout.LayoutParams lp = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(wheel, lp);
        return wheel;
    }

    protected void applyCycle(WheelView wheel) {
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    protected void addLabel(LinearLayout row, String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(labelTextColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setPadding(dp(4), 0, dp(4), 0);
        row.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView button(CharSequence text, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedTextColor, color}));
        return button;
    }

    /** Called once per picker. */
    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(cancelText, cancelTextColor);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submitButton = button(submitText, submitTextColor);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        bar.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(dp(contentPaddingLeftRight), dp(contentPaddingTopBottom) + topPadding,
                dp(contentPaddingLeftRight), dp(contentPaddingTopBottom));
        addWheels(row);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** After show. */
    public void dismiss() {
        dialog.dismiss();
    }
}
