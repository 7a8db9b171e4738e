/*
 * An immutable record of one tile, built from its code, its tag and its view.
 */
package com.exlusoft.otoreport.library;

import android.view.View;

/**
 * One dashboard tile: its menu code, its tag (the groups it is hidden for, as "|A|B|") and its
 * view.
 */
public class MenuEntry {
    private final String code;
    /**
     * A bar opens and closes the tag and separates the groups, so each group appears as |X|.
     */
    private final String tag;
    private final View view;

    public MenuEntry(String code, String tag, View view) {
        this.code = code;
        this.tag = tag;
        this.view = view;
    }

    public String getTag() {
        return tag;
    }

    public View getView() {
        return view;
    }
}
