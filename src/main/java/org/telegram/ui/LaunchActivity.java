package org.telegram.ui;

import android.app.Activity;
import android.os.Bundle;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The app's start: loads the saved settings and shows the page stack with the settings page at
 * the bottom.
 */
public class LaunchActivity extends Activity {

    private ActionBarLayout actionBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleController.applicationContext = getApplicationContext();
        SharedConfig.loadConfig(getApplicationContext());
        actionBarLayout = new ActionBarLayout(this);
        setContentView(actionBarLayout);
        actionBarLayout.presentFragment(new OnyxGramSettingsActivity());
    }

    @Override
    public void onBackPressed() {
        actionBarLayout.onBackPressed();
    }

    /**
     * Pages still open when the activity goes are destroyed with it, so that none stays an
     * observer.
     */
    @Override
    protected void onDestroy() {
        for (BaseFragment fragment : actionBarLayout.fragmentsStack) {
            fragment.onFragmentDestroy();
        }
        super.onDestroy();
    }
}
