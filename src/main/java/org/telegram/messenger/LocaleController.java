package org.telegram.messenger;

import android.content.Context;

public class LocaleController {

    /**
     * Set by LaunchActivity when the app starts.
     */
    public static Context applicationContext;

    public static String getString(int res) {
        return applicationContext.getString(res);
    }
}
