// Stand-in for the XPopup library (com.lxj.xpopup): the callback of a list popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    /** Called with the position and text of the option the user chose. */
    void onSelect(int position, String text);
}
