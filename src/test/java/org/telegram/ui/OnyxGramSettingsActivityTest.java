/*
 * Robolectric tests that start the real activity, open pages by tapping list rows found by their
 * text, and check both the rows shown and the preferences file. Before each test, start builds a
 * new activity, saves the fields so the file holds every key, and records that map as defaults.
 * The helpers read the screen through the layout's structure: the page stack's child 0 is the bar,
 * with back at 0 and the title at 1, and child 1 is the list. A row is read as its texts joined,
 * with each text view followed by a bar, so a button reads as label|value|.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.Components.UItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class OnyxGramSettingsActivityTest {

    /**
     * These are the row texts on the MD3 page that open its four sub-pages, in the order several
     * tests walk them.
     */
    private static final String[] MD3_PAGES = {"Список чатов", "Заголовок", "Нижняя панель и ввод", "Прочее"};

    private ActivityController<LaunchActivity> controller;
    private Map<String, Object> defaults;

    @Before
    public void start() {
        // setup runs create, start and resume, so LaunchActivity has loaded the settings and shown
        // the root page before the test begins.
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // On a new start the file can still lack keys, because defaults are only read, not
        // written. Saving here gives stored() a full map to compare against.
        SharedConfig.saveTestgramMd3Settings();
        defaults = stored();
    }

    @Test
    public void startShowsRootPage() {
        assertEquals("OnyxGram", title());
        assertEquals("OnyxGram", texts(rowAt(0)));
        // The icon adds no text and no bar, and the inner column adds label|value|, which gives
        // this string. The header at row 0 is a bare text view, so it reads without a bar.
        assertEquals("MD3|Стилизация интерфейса|", texts(rowAt(row("MD3"))));
        assertEquals("Реакции|Светящиеся реакции|", texts(rowAt(row("Реакции"))));
        // The icon is the row's first child; Robolectric's drawable shadow reports the resource it
        // was made from.
        assertEquals(R.drawable.settings_testgram, shadowOf(((ImageView) child(row("MD3"), 0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.settings_reaction_glow, shadowOf(((ImageView) child(row("Реакции"), 0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsOpenTheirPages() {
        tap("MD3");
        assertEquals("MD3", title());
        // Each pair holds the title a sub-page must show and one row text that must appear on it.
        String[][] pages = {{"Список чатов", "MD3 контейнеры"}, {"Заголовок", "Контейнер: имя чата"},
                {"Нижняя панель", "Обводка панели ввода"}, {"Система", "Показ подарка у каналов"}};
        for (int i = 0; i < pages.length; i++) {
            tap(MD3_PAGES[i]);
            assertEquals(pages[i][0], title());
            // row throws an AssertionError when no row matches, so calling it is itself the check.
            row(pages[i][1]);
            back();
        }
        back();
        tap("Реакции");
        assertEquals("Реакции", title());
        row("Светящке");
    }

    @Test
    public void backShowsThePageBelowAndClosesTheAppOnTheRoot() {
        tap("MD3");
        tap("Прочее");
        back();
        assertEquals("MD3", title());
        row("Профили");
        // This goes through the activity's system back rather than the bar, and must reach the
        // same result as back().
        controller.get().onBackPressed();
        assertEquals("OnyxGram", title());
        row("Реакции");
        back();
        // Backing out of the root page empties the stack, which finishes the activity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void everySwitchFlipsAndStoresItsOwnSetting() {
        Set<String> keys = new HashSet<>();
        tap("Реакции");
        flipSwitches(keys);
        back();
        tap("MD3");
        flipSwitches(keys);
        for (String page : MD3_PAGES) {
            tap(page);
            flipSwitches(keys);
            back();
        }
        // Sixteen distinct keys equal the number of flags in SharedConfig. So no two switches
        // share a setting, and every flag has a switch somewhere on these pages.
        assertEquals(16, keys.size());
    }

    @Test
    public void everySliderStoresItsOwnValueAndTheLabelFollows() {
        Set<String> keys = new HashSet<>();
        tap("MD3");
        for (String page : MD3_PAGES) {
            tap(page);
            for (int i = 0; i < list().getCount(); i++) {
                // A slider row has its SeekBar as child 0, with the value label after it.
                if (child(i, 0) instanceof SeekBar) {
                    Map<String, Object> before = stored();
                    slide(i);
                    String key = changedKey(before);
                    keys.add(key);
                    // The slider's own label is expected to read as the stored value plus " dp".
                    String label = stored().get(key) + " dp";
                    assertEquals(label + "|", texts(rowAt(i)));
                    // After the notification the page refills, and the row above the slider is
                    // expected to show the same value at the end of its texts.
                    NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.testgramMd3SettingsChanged);
                    assertTrue(texts(rowAt(i - 1)).endsWith("|" + label + "|"));
                }
            }
            back();
        }
        // Seven keys match the seven int settings, one slider each.
        assertEquals(7, keys.size());
    }

    @Test
    public void labelsHeadersAndShadowsDoNothing() {
        tap("MD3");
        tap("Список чатов");
        String rows = allTexts();
        // These rows and the last row are expected to do nothing when tapped. Neither the rows
        // shown nor any stored value may change.
        tap("Скругление");
        tap("Размеры");
        click(list().getCount() - 1);
        assertEquals(rows, allTexts());
        assertEquals(defaults, stored());
    }

    @Test
    public void settingsLastAcrossRestarts() {
        tap("Реакции");
        tap("Светящке");
        back();
        tap("MD3");
        tap("Нижняя панель и ввод");
        slide(row("Скругление панели") + 1);
        Object radius = stored().get("testgramMd3InputPanelRadius");
        assertNotEquals(defaults.get("testgramMd3InputPanelRadius"), radius);
        // Destroying the activity runs its onDestroy, which destroys every open page.
        controller.pause().stop().destroy();
        // A new process starts with every field unset.
        SharedConfig.testgramReactionGlowEnabled = true;
        SharedConfig.testgramMd3InputPanelRadius = 0;
        // The new activity reloads from the file, so the values checked below can only come from
        // what the first activity saved.
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        tap("Реакции");
        assertEquals(false, checked("Светящке"));
        back();
        tap("MD3");
        tap("Нижняя панель и ввод");
        assertEquals("Скругление панели|" + radius + " dp|", texts(rowAt(row("Скругление панели"))));
    }

    @Test
    public void resetRestoresDefaultsOnEveryOpenPage() {
        Object profileChannel = defaults.get("testgramMd3ProfileChannelEnabled");
        tap("MD3");
        // The flag on the MD3 page is flipped first, so that the reset has something to undo on a
        // page below the top one.
        tap("MD3 для закреплённого канала");
        tap("Прочее");
        tap("Показ подарка у каналов");
        tap("Сбросить настройки");
        // A reset must leave exactly the map that start saved.
        assertEquals(defaults, stored());
        assertEquals(defaults.get("testgramMd3ChannelGiftsEnabled"), checked("Показ подарка у каналов"));
        back();
        // The MD3 page was hidden during the reset and is expected to have been refilled by the
        // notification.
        assertEquals(profileChannel, checked("MD3 для закреплённого канала"));
        // This time the reset runs from the MD3 page itself, after flipping the same flag again.
        tap("MD3 для закреплённого канала");
        tap("Сбросить настройки");
        assertEquals(defaults, stored());
        assertEquals(profileChannel, checked("MD3 для закреплённого канала"));
    }

    @Test
    public void aFinishedPageNoLongerObserves() {
        tap("MD3");
        tap("Прочее");
        ListView finished = list();
        back();
        // The fields are changed directly and only the notification is posted, so any refill must
        // come from an observer.
        SharedConfig.testgramMd3ProfileChannelEnabled = true;
        SharedConfig.testgramMd3ChannelGiftsEnabled = !SharedConfig.testgramMd3ChannelGiftsEnabled;
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.testgramMd3SettingsChanged);
        assertEquals(true, checked("MD3 для закреплённого канала"));
        // The finished list's item 1 must still hold the value it had before the flip. Had that
        // page still been observing, the item would have been rebuilt with the new value.
        assertEquals(!SharedConfig.testgramMd3ChannelGiftsEnabled, ((UItem) finished.getAdapter().getItem(1)).checked);
    }

    private void flipSwitches(Set<String> keys) {
        for (int i = 0; i < list().getCount(); i++) {
            // Switch rows hold the Switch at index 1, after their label.
            if (child(i, 1) instanceof Switch) {
                Map<String, Object> before = stored();
                boolean checked = ((Switch) child(i, 1)).isChecked();
                click(i);
                // The switch is expected to show the flipped state after the page handles the tap
                // and refills.
                assertEquals(!checked, ((Switch) child(i, 1)).isChecked());
                String key = changedKey(before);
                assertEquals(!checked, stored().get(key));
                keys.add(key);
            }
        }
    }

    /** The one stored key that differs from before. */
    private String changedKey(Map<String, Object> before) {
        Map<String, Object> now = stored();
        // Removing the entries that are equal to before leaves only keys whose value changed or
        // that are new.
        now.entrySet().removeAll(before.entrySet());
        // Exactly one key must change per tap or slide, so every control writes exactly one
        // setting.
        assertEquals(1, now.size());
        return now.keySet().iterator().next();
    }

    private Map<String, Object> stored() {
        // Mode 0 is private mode. The map is copied so that changedKey can remove entries from it.
        return new HashMap<>(controller.get().getSharedPreferences("testgram_md3", 0).getAll());
    }

    private ViewGroup layout() {
        // Idling the main looper runs pending layout and posted work before any views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 of the content frame is the ActionBarLayout that the activity set as its content
        // view.
        return (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private String title() {
        return ((TextView) ((ViewGroup) layout().getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private void back() {
        ((ViewGroup) layout().getChildAt(0)).getChildAt(0).performClick();
    }

    private ListView list() {
        return (ListView) layout().getChildAt(1);
    }

    private View rowAt(int position) {
        // List children exist only for rows on screen, so the position is offset by the first
        // visible row.
        return list().getChildAt(position - list().getFirstVisiblePosition());
    }

    private View child(int position, int index) {
        // A header or shadow row is a bare text view, so it has no children and the helper returns
        // null.
        return rowAt(position) instanceof ViewGroup ? ((ViewGroup) rowAt(position)).getChildAt(index) : null;
    }

    private int row(String text) {
        for (int i = 0; i < list().getCount(); i++) {
            // A row matches when its first text equals the given text, or when it is a bare text
            // view whose text equals it.
            if (texts(rowAt(i)).startsWith(text + "|") || texts(rowAt(i)).equals(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text + " in " + allTexts());
    }

    private boolean checked(String text) {
        return ((Switch) child(row(text), 1)).isChecked();
    }

    private void tap(String text) {
        click(row(text));
    }

    private void click(int position) {
        // The click listener receives the row's view and its position, just as a real tap would
        // deliver them, and the position is also passed as the id.
        list().performItemClick(rowAt(position), position, position);
    }

    private void slide(int position) {
        // A right key press moves the SeekBar one key step, and the SeekBar reports that as a user
        // change, so the item callback runs.
        child(position, 0).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    private String allTexts() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            builder.append(texts(rowAt(i))).append('\n');
        }
        return builder.toString();
    }

    /** A text view's text, or the texts in a row, each followed by |. */
    private static String texts(View view) {
        if (!(view instanceof ViewGroup)) {
            // Leaves that are not text views, such as icons, switches and sliders, add no text.
            return view instanceof TextView ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // A bar follows only text views, so a nested group adds its children's bars but none
            // of its own.
            builder.append(texts(child)).append(child instanceof TextView ? "|" : "");
        }
        return builder.toString();
    }
}
