/*
 * Turns a list of UItem rows into views for a ListView. update asks the page's fill callback to
 * rebuild the list, and getView builds a new view for each row from its viewType without reusing
 * convertView. Switches only display the item's checked state, so a tap goes to the list's item
 * click, where the page changes the setting and refills. Sliders report on their own: they write
 * the new value into the item and call its intCallback.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import org.telegram.messenger.Utilities;

/**
 * The rows of a UniversalRecyclerView, filled by the page's fill method.
 */
public class UniversalAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The fill callback receives the emptied list to append to, along with this adapter.
     */
    private final Utilities.Callback2<ArrayList<UItem>, UniversalAdapter> fillItems;
    private final ArrayList<UItem> items = new ArrayList<>();

    public UniversalAdapter(Context context, Utilities.Callback2<ArrayList<UItem>, UniversalAdapter> fillItems) {
        this.context = context;
        this.fillItems = fillItems;
    }

    /**
     * Clears the rows, has the page fill them again and redraws the list. A ListView does not
     * animate its rows, so animated changes nothing.
     */
    public void update(boolean animated) {
        // Clearing first means the callback builds the whole list each time; without it, every
        // refill would add a second copy of the rows.
        items.clear();
        fillItems.run(items, this);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UItem item = items.get(position);
        // Headers and shadows return a bare text view rather than a row, which is why the test's
        // child helper gives null for them.
        switch (item.viewType) {
            case UItem.VIEW_TYPE_HEADER: {
                TextView textView = textView(item.text, 15, 0xff6750a4);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                return textView;
            }
            case UItem.VIEW_TYPE_SHADOW: {
                TextView textView = textView(item.text, 12, 0xff8a8a8a);
                textView.setBackgroundColor(0xffeeeeee);
                return textView;
            }
            case UItem.VIEW_TYPE_SWITCH: {
                LinearLayout row = row();
                // A width of 0 with weight 1 lets the text take all the space that is left, which
                // pushes the switch to the right end.
                row.addView(textView(item.text, 16, 0xff1d1b20), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                Switch switchView = new Switch(context);
                switchView.setChecked(item.checked);
                // The tap is the row's: the page flips the flag and the refill redraws the switch.
                switchView.setClickable(false);
                switchView.setFocusable(false);
                row.addView(switchView);
                return row;
            }
            case UItem.VIEW_TYPE_INTSLIDE: {
                LinearLayout row = row();
                SeekBar seekBar = new SeekBar(context);
                // Sliders need a non-null formatter, since the label is built from it here and
                // again on every move.
                TextView valueView = textView(item.formatter.run(item.intValue), 15, 0xff1d1b20);
                // A SeekBar counts from 0, so the range is shifted by minValue. With min 4, value
                // 16 and max 40, the bar has max 36 and sits at progress 12, and progress 12 maps
                // back to 16.
                seekBar.setMax(item.maxValue - item.minValue);
                seekBar.setProgress(item.intValue - item.minValue);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The label follows every change in progress, including changes the code
                        // makes itself.
                        int value = item.minValue + progress;
                        valueView.setText(item.formatter.run(value));
                        // Only a move made by the user updates the item and calls the page back. A
                        // change made in code updates the label alone.
                        if (fromUser) {
                            // The item keeps the new value, so a later refill starts from it if
                            // the page builds the item from this item's state.
                            item.intValue = value;
                            item.intCallback.run(value);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                row.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(valueView);
                return row;
            }
            default: {
                LinearLayout row = row();
                // An iconResId of 0 means there is no icon; the asButton overloads without an icon
                // pass 0.
                if (item.iconResId != 0) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(item.iconResId);
                    row.addView(imageView);
                }
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                // Red items use red text; all other items use the dark text colour.
                texts.addView(textView(item.text, 16, item.red ? 0xffd32f2f : 0xff1d1b20));
                // The second, smaller line appears only when the item has a textValue; the
                // overload that takes an icon and no value leaves it null.
                if (item.textValue != null) {
                    texts.addView(textView(item.textValue, 13, 0xff757575));
                }
                row.addView(texts);
                return row;
            }
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(8), dp(4), dp(8), dp(4));
        return row;
    }

    private TextView textView(CharSequence text, int size, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setTextColor(color);
        // Every text view gets 8 dp padding, which together with the row padding spaces the rows
        // out.
        textView.setPadding(dp(8), dp(8), dp(8), dp(8));
        return textView;
    }

    private int dp(int value) {
        // This uses the same truncating conversion as ActionBar: at density 3.0, 8 becomes 24 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
