package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The page stack: shows the top page's bar with its view below it. The pages under it keep their
 * views, so a notification can refill them while they are hidden.
 */
public class ActionBarLayout extends LinearLayout {

    public final ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();

    public ActionBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public boolean presentFragment(BaseFragment fragment) {
        fragment.parentLayout = this;
        if (!fragment.onFragmentCreate()) {
            return false;
        }
        fragment.actionBar = new ActionBar(getContext());
        fragment.fragmentView = fragment.createView(getContext());
        fragmentsStack.add(fragment);
        showLastFragment();
        return true;
    }

    /**
     * Finishing the last page finishes the activity.
     */
    public void finishFragment(BaseFragment fragment) {
        fragmentsStack.remove(fragment);
        fragment.onFragmentDestroy();
        if (fragmentsStack.isEmpty()) {
            ((Activity) getContext()).finish();
        } else {
            showLastFragment();
        }
    }

    /**
     * The system back does what the top page's back button does.
     */
    public void onBackPressed() {
        lastFragment().actionBar.backButton.performClick();
    }

    private BaseFragment lastFragment() {
        return fragmentsStack.get(fragmentsStack.size() - 1);
    }

    private void showLastFragment() {
        BaseFragment fragment = lastFragment();
        removeAllViews();
        addView(fragment.actionBar);
        addView(fragment.fragmentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}
