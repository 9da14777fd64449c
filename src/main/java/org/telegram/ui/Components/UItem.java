/*
 * Holds the data for one list row. Each static factory sets only the fields its view type uses and
 * leaves the rest at 0, false or null. UniversalAdapter switches on viewType to choose how to draw
 * the row, and a tap hands the item back so the page can act on its id.
 */
package org.telegram.ui.Components;

import org.telegram.messenger.Utilities;

/**
 * One row of a UniversalRecyclerView: what it shows, and the id that a tap reports.
 */
public class UItem {

    /**
     * These are the values getView switches on. VIEW_TYPE_BUTTON, and any value not listed here,
     * falls to the adapter's default branch and is drawn as a button row.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_BUTTON = 1;
    public static final int VIEW_TYPE_SHADOW = 2;
    public static final int VIEW_TYPE_SWITCH = 3;
    public static final int VIEW_TYPE_INTSLIDE = 4;

    /**
     * Only viewType is final. A page may set checked or red after creating an item, and a slider
     * writes intValue when it moves.
     */
    public final int viewType;
    public int id;
    public boolean checked;
    public boolean red;
    public int iconResId;
    public CharSequence text;
    public CharSequence textValue;

    public int intValue;
    public int minValue;
    public int maxValue;
    public Utilities.CallbackReturn<Integer, String> formatter;
    public Utilities.Callback<Integer> intCallback;

    private UItem(int viewType, int id, CharSequence text) {
        this.viewType = viewType;
        this.id = id;
        this.text = text;
    }

    /**
     * Headers and shadows get id 0, since a tap on them is not meant to select a setting.
     */
    public static UItem asHeader(CharSequence text) {
        return new UItem(VIEW_TYPE_HEADER, 0, text);
    }

    public static UItem asButton(int id, int iconResId, CharSequence text, CharSequence textValue) {
        UItem item = new UItem(VIEW_TYPE_BUTTON, id, text);
        item.iconResId = iconResId;
        item.textValue = textValue;
        return item;
    }

    public static UItem asButton(int id, int iconResId, CharSequence text) {
        return asButton(id, iconResId, text, null);
    }

    public static UItem asButton(int id, CharSequence text, CharSequence textValue) {
        return asButton(id, 0, text, textValue);
    }

    public static UItem asShadow(CharSequence text) {
        return new UItem(VIEW_TYPE_SHADOW, 0, text);
    }

    public static UItem asSwitch(int id, CharSequence text) {
        return new UItem(VIEW_TYPE_SWITCH, id, text);
    }

    /**
     * The slider has no text and shows only formatter(value). The adapter shifts the range by min,
     * so min 0, value 16 and max 32 give a 32-step bar positioned at 16.
     */
    public static UItem asIntSlideView(int id, int min, int value, int max, Utilities.CallbackReturn<Integer, String> formatter, Utilities.Callback<Integer> whenChose) {
        UItem item = new UItem(VIEW_TYPE_INTSLIDE, id, null);
        item.minValue = min;
        item.intValue = value;
        item.maxValue = max;
        item.formatter = formatter;
        item.intCallback = whenChose;
        return item;
    }
}
