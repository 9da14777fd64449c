/*
 * Keeps the app's MD3 and reaction-glow settings as public static fields that pages read and
 * change directly, backed by one private preferences file. loadConfig must run first, because it
 * opens the file and fills every field, and save and reset both use the handle it stores. A change
 * to a field stays in memory until saveTestgramMd3Settings writes all the fields in one edit.
 * Reset clears the file, reloads the defaults, writes them back and then posts
 * testgramMd3SettingsChanged on the global NotificationCenter so observing pages refill from the
 * fields.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedConfig {

    /**
     * Each flag is loaded under a key spelled exactly like its field name and saved under that
     * same key. A new setting needs a matching line in both the load and the save, or it will not
     * last across restarts.
     */
    public static boolean testgramMd3ProfileChannelEnabled;
    public static boolean testgramMd3ChannelGiftsEnabled;
    public static boolean testgramReactionGlowEnabled;
    public static boolean testgramMd3ChatListEnabled;
    public static boolean testgramMd3ChatListPinnedEnabled;
    public static boolean testgramMd3ChatListUnpinnedEnabled;
    public static boolean testgramMd3HeaderTitleEnabled;
    public static boolean testgramMd3HeaderAvatarEnabled;
    public static boolean testgramMd3HeaderBackEnabled;
    public static boolean testgramMd3HeaderFullProfileClick;
    public static boolean testgramMd3HeaderLongPressSearch;
    public static boolean testgramMd3HeaderOnlineBadge;
    public static boolean testgramMd3HeaderOnlineBadgeGroups;
    public static boolean testgramMd3HeaderStaticBackIcon;
    public static boolean testgramMd3InputPanelStrokeEnabled;
    public static boolean testgramMd3EmojiButtonEnabled;

    /**
     * The int settings are loaded and saved the same way as the flags. The test shows them on
     * slider rows with a dp label, such as 16 dp.
     */
    public static int testgramMd3ChatListRadius;
    public static int testgramMd3ChatListMarginX;
    public static int testgramMd3ChatListMarginY;
    public static int testgramMd3HeaderRadius;
    public static int testgramMd3HeaderAvatarSize;
    public static int testgramMd3InputPanelRadius;
    public static int testgramMd3InputPanelMarginTop;

    /**
     * Holds null until loadConfig sets it. After that, every read and write in this class goes
     * through this one handle.
     */
    private static SharedPreferences preferences;

    /**
     * Called by LaunchActivity when the app starts.
     */
    public static void loadConfig(Context context) {
        // Mode private keeps the file to this app. The tests read the file under this same name,
        // so renaming it breaks them.
        preferences = context.getSharedPreferences("testgram_md3", Context.MODE_PRIVATE);
        // On a first start the file is empty, so every getBoolean and getInt here falls back to
        // its default.
        loadTestgramMd3Settings();
    }

    /**
     * The defaults stand here alone: a missing value takes its default, which the reset relies on.
     */
    private static void loadTestgramMd3Settings() {
        // Defaults differ from setting to setting. For example, this one starts false while
        // channel gifts starts true. Editing a default here also changes what reset restores.
        testgramMd3ProfileChannelEnabled = preferences.getBoolean("testgramMd3ProfileChannelEnabled", false);
        testgramMd3ChannelGiftsEnabled = preferences.getBoolean("testgramMd3ChannelGiftsEnabled", true);
        testgramReactionGlowEnabled = preferences.getBoolean("testgramReactionGlowEnabled", true);
        testgramMd3ChatListEnabled = preferences.getBoolean("testgramMd3ChatListEnabled", true);
        testgramMd3ChatListPinnedEnabled = preferences.getBoolean("testgramMd3ChatListPinnedEnabled", true);
        testgramMd3ChatListUnpinnedEnabled = preferences.getBoolean("testgramMd3ChatListUnpinnedEnabled", true);
        testgramMd3HeaderTitleEnabled = preferences.getBoolean("testgramMd3HeaderTitleEnabled", true);
        testgramMd3HeaderAvatarEnabled = preferences.getBoolean("testgramMd3HeaderAvatarEnabled", true);
        testgramMd3HeaderBackEnabled = preferences.getBoolean("testgramMd3HeaderBackEnabled", true);
        testgramMd3HeaderFullProfileClick = preferences.getBoolean("testgramMd3HeaderFullProfileClick", false);
        testgramMd3HeaderLongPressSearch = preferences.getBoolean("testgramMd3HeaderLongPressSearch", false);
        testgramMd3HeaderOnlineBadge = preferences.getBoolean("testgramMd3HeaderOnlineBadge", true);
        testgramMd3HeaderOnlineBadgeGroups = preferences.getBoolean("testgramMd3HeaderOnlineBadgeGroups", false);
        testgramMd3HeaderStaticBackIcon = preferences.getBoolean("testgramMd3HeaderStaticBackIcon", false);
        testgramMd3InputPanelStrokeEnabled = preferences.getBoolean("testgramMd3InputPanelStrokeEnabled", true);
        testgramMd3EmojiButtonEnabled = preferences.getBoolean("testgramMd3EmojiButtonEnabled", true);
        // A missing radius reads as 16 and a missing horizontal margin as 8. After a reset, these
        // values are written back to the file.
        testgramMd3ChatListRadius = preferences.getInt("testgramMd3ChatListRadius", 16);
        testgramMd3ChatListMarginX = preferences.getInt("testgramMd3ChatListMarginX", 8);
        testgramMd3ChatListMarginY = preferences.getInt("testgramMd3ChatListMarginY", 4);
        testgramMd3HeaderRadius = preferences.getInt("testgramMd3HeaderRadius", 24);
        testgramMd3HeaderAvatarSize = preferences.getInt("testgramMd3HeaderAvatarSize", 36);
        testgramMd3InputPanelRadius = preferences.getInt("testgramMd3InputPanelRadius", 24);
        testgramMd3InputPanelMarginTop = preferences.getInt("testgramMd3InputPanelMarginTop", 8);
    }

    public static void saveTestgramMd3Settings() {
        // Every field is written, not only the changed ones, so after any save the file holds all
        // 23 keys. apply updates the in-memory store at once and writes to disk later, so a read
        // right after it already sees the new values.
        preferences.edit()
                .putBoolean("testgramMd3ProfileChannelEnabled", testgramMd3ProfileChannelEnabled)
                .putBoolean("testgramMd3ChannelGiftsEnabled", testgramMd3ChannelGiftsEnabled)
                .putBoolean("testgramReactionGlowEnabled", testgramReactionGlowEnabled)
                .putBoolean("testgramMd3ChatListEnabled", testgramMd3ChatListEnabled)
                .putBoolean("testgramMd3ChatListPinnedEnabled", testgramMd3ChatListPinnedEnabled)
                .putBoolean("testgramMd3ChatListUnpinnedEnabled", testgramMd3ChatListUnpinnedEnabled)
                .putBoolean("testgramMd3HeaderTitleEnabled", testgramMd3HeaderTitleEnabled)
                .putBoolean("testgramMd3HeaderAvatarEnabled", testgramMd3HeaderAvatarEnabled)
                .putBoolean("testgramMd3HeaderBackEnabled", testgramMd3HeaderBackEnabled)
                .putBoolean("testgramMd3HeaderFullProfileClick", testgramMd3HeaderFullProfileClick)
                .putBoolean("testgramMd3HeaderLongPressSearch", testgramMd3HeaderLongPressSearch)
                .putBoolean("testgramMd3HeaderOnlineBadge", testgramMd3HeaderOnlineBadge)
                .putBoolean("testgramMd3HeaderOnlineBadgeGroups", testgramMd3HeaderOnlineBadgeGroups)
                .putBoolean("testgramMd3HeaderStaticBackIcon", testgramMd3HeaderStaticBackIcon)
                .putBoolean("testgramMd3InputPanelStrokeEnabled", testgramMd3InputPanelStrokeEnabled)
                .putBoolean("testgramMd3EmojiButtonEnabled", testgramMd3EmojiButtonEnabled)
                .putInt("testgramMd3ChatListRadius", testgramMd3ChatListRadius)
                .putInt("testgramMd3ChatListMarginX", testgramMd3ChatListMarginX)
                .putInt("testgramMd3ChatListMarginY", testgramMd3ChatListMarginY)
                .putInt("testgramMd3HeaderRadius", testgramMd3HeaderRadius)
                .putInt("testgramMd3HeaderAvatarSize", testgramMd3HeaderAvatarSize)
                .putInt("testgramMd3InputPanelRadius", testgramMd3InputPanelRadius)
                .putInt("testgramMd3InputPanelMarginTop", testgramMd3InputPanelMarginTop)
                .apply();
    }

    /**
     * Clears the stored values, so that the load gives every default, stores them and has every open
     * page refilled.
     */
    public static void resetTestgramMd3Settings() {
        // The cleared map is visible in memory at once, so the load that follows sees no keys and
        // takes every default.
        preferences.edit().clear().apply();
        loadTestgramMd3Settings();
        // Writing the defaults back puts every key in the file again. The test compares the file
        // after a reset with a full saved map.
        saveTestgramMd3Settings();
        // The notification is posted last, once every field holds its default, so each observer
        // that refills reads the reset values.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.testgramMd3SettingsChanged);
    }
}
