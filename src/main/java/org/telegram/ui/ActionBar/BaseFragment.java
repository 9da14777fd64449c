package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * A page of the app. ActionBarLayout creates it, gives it its bar and shows its view.
 */
public abstract class BaseFragment {

    protected ActionBar actionBar;
    protected View fragmentView;
    protected ActionBarLayout parentLayout;

    /**
     * On false the page is not shown.
     */
    public boolean onFragmentCreate() {
        return true;
    }

    public void onFragmentDestroy() {
    }

    public abstract View createView(Context context);

    public Context getContext() {
        return parentLayout.getContext();
    }

    public boolean presentFragment(BaseFragment fragment) {
        return parentLayout.presentFragment(fragment);
    }

    public void finishFragment() {
        parentLayout.finishFragment(this);
    }

    public ArrayList<ThemeDescription> getThemeDescriptions() {
        return new ArrayList<>();
    }
}
