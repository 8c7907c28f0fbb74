// Stand-in for the SectorMenuButton library (com.rance.library): what the menu reports.
package com.rance.library;

public interface ButtonEventListener {
    /** index 0 is the main button, 1.. the buttons it fans out. */
    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
