// Stand-in for the SectorMenuButton library (com.rance.library): one round button (icon or text, gradient fill).
package com.rance.library;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ButtonData {
    private Drawable icon;
    private float iconPaddingDp;
    private String text;
    private int startColor, endColor;

    private ButtonData() {
    }

    /** A button showing the drawable, inset by padding dp. */
    public static ButtonData buildIconButton(Context context, int drawableRes, float padding) {
        ButtonData data = new ButtonData();
        data.icon = context.getResources().getDrawable(drawableRes).mutate();
        data.iconPaddingDp = padding;
        return data;
    }

    public static ButtonData buildTextButton(String text) {
        ButtonData data = new ButtonData();
        data.text = text;
        return data;
    }

    /** First colour of the fill's gradient (a colour resource). */
    public void setBackgroundStartColorId(Context context, int colorRes) {
        startColor = context.getResources().getColor(colorRes);
    }

    /** Last colour of the fill's gradient (a colour resource). */
    public void setBackgroundEndColorId(Context context, int colorRes) {
        endColor = context.getResources().getColor(colorRes);
    }

    Drawable getIcon() {
        return icon;
    }

    float getIconPaddingDp() {
        return iconPaddingDp;
    }

    String getText() {
        return text;
    }

    int getStartColor() {
        return startColor;
    }

    int getEndColor() {
        return endColor;
    }
}
