/*
 * Builds a horizontal bar of two text views, the back button first and the title second. A tap on
 * the back button reaches the page's listener as item id -1. The child order matters, because the
 * test finds the back button at index 0 and the title at index 1.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's top bar: the back button, with its image and a word, and the title.
 */
public class ActionBar extends LinearLayout {

    public interface ActionBarMenuOnItemClick {
        void onItemClick(int id);
    }

    /**
     * The field is package-private so that ActionBarLayout can click it when the system back key
     * is pressed.
     */
    final TextView backButton;
    private final TextView titleTextView;
    private ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    public ActionBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xffe8def8);
        // This 12 dp padding surrounds the bar and also serves as the gap to the right of the back
        // button.
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        backButton = new TextView(context);
        backButton.setText("Назад");
        backButton.setTextColor(0xff37474f);
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        backButton.setCompoundDrawablePadding(dp(4));
        backButton.setPadding(0, 0, padding, 0);
        // -1 is the back button's id.
        backButton.setOnClickListener(v -> {
            // A tap made before any listener is set does nothing.
            if (actionBarMenuOnItemClick != null) {
                actionBarMenuOnItemClick.onItemClick(-1);
            }
        });
        addView(backButton);

        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xff1d1b20);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleTextView);
    }

    private int dp(int value) {
        // The cast truncates the result. At density 2.0, 12 becomes 24 px; at 1.5, 4 becomes 6 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setBackButtonImage(int resource) {
        // Only the left drawable is set, so the image sits before the word. A resource of 0
        // removes the image.
        backButton.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
    }

    /**
     * The bar has no menu for the title to overlay, so there is nothing to allow.
     */
    public void setAllowOverlayTitle(boolean value) {
    }

    public void setTitle(CharSequence value) {
        titleTextView.setText(value);
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }
}
