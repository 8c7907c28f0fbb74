package com.zalrovia.renqingzb.widgets;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that wraps long mixed Chinese/Latin text at any character instead of only between
 * words, so a long Latin word or link does not leave a ragged gap at the line end. It puts a
 * zero-width space after every character of plain text it is given.
 */
public class AutoWrapTextView extends TextView {

    private static final char ZERO_WIDTH_SPACE = '\u200B';

    public AutoWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text instanceof Spanned) {
            super.setText(text, type);
            return;
        }
        StringBuilder sb = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ZERO_WIDTH_SPACE) {
                continue;
            }
            sb.append(c);
            // No break inside a surrogate pair, and none needed at whitespace.
            if (!Character.isHighSurrogate(c) && !Character.isWhitespace(c)) {
                sb.append(ZERO_WIDTH_SPACE);
            }
        }
        super.setText(sb, type);
    }
}
