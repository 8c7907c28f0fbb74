/*
 * Callback for popup window clicks that passes back a string and an int flag.
 */
package com.zalrovia.renqingzb.listener;

public interface OnPopwindowClickListener {
    void click(String str, int flag);
}
