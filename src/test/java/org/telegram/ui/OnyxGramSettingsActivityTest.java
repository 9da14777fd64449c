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

    private ActivityController<LaunchActivity> controller;
    private Map<String, Object> defaults;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        SharedConfig.saveTestgramMd3Settings();
        defaults = stored();
    }

    @Test
    public void startShowsRootPage() {
        assertEquals("OnyxGram", title());
        assertEquals("OnyxGram", texts(rowAt(0)));
        assertEquals("MD3|Стилизация интерфейса|", texts(rowAt(row("MD3"))));
        assertEquals("Реакции|Светящиеся реакции|", texts(rowAt(row("Реакции"))));
        assertEquals(R.drawable.settings_testgram, icon("MD3"));
        assertEquals(R.drawable.settings_reaction_glow, icon("Реакции"));
    }

    @Test
    public void rowsOpenTheirPages() {
        tap("MD3");
        assertEquals("MD3", title());
        String[][] pages = {{"Список чатов", "Список чатов", "MD3 контейнеры"}, {"Заголовок", "Заголовок", "Контейнер: имя чата"},
                {"Нижняя панель и ввод", "Нижняя панель", "Обводка панели ввода"}, {"Прочее", "Система", "Показ подарка у каналов"}};
        for (String[] page : pages) {
            tap(page[0]);
            assertEquals(page[1], title());
            row(page[2]);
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
        controller.get().onBackPressed();
        assertEquals("OnyxGram", title());
        row("Реакции");
        back();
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
        for (String page : new String[]{"Список чатов", "Заголовок", "Нижняя панель и ввод", "Прочее"}) {
            tap(page);
            flipSwitches(keys);
            back();
        }
        assertEquals(16, keys.size());
    }

    @Test
    public void everySliderStoresItsOwnValueAndTheLabelFollows() {
        Set<String> keys = new HashSet<>();
        tap("MD3");
        for (String page : new String[]{"Список чатов", "Заголовок", "Нижняя панель и ввод"}) {
            tap(page);
            for (int i = 0; i < list().getCount(); i++) {
                if (rowAt(i) instanceof ViewGroup && ((ViewGroup) rowAt(i)).getChildAt(0) instanceof SeekBar) {
                    Map<String, Object> before = stored();
                    ((SeekBar) ((ViewGroup) rowAt(i)).getChildAt(0)).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                    String key = changedKey(before);
                    keys.add(key);
                    String label = stored().get(key) + " dp";
                    assertEquals(label + "|", texts(rowAt(i)));
                    NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.testgramMd3SettingsChanged);
                    idle();
                    assertTrue(texts(rowAt(i - 1)).endsWith("|" + label + "|"));
                }
            }
            back();
        }
        assertEquals(7, keys.size());
    }

    @Test
    public void labelsHeadersAndShadowsDoNothing() {
        tap("MD3");
        tap("Список чатов");
        String rows = allTexts();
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
        ((SeekBar) ((ViewGroup) rowAt(row("Скругление панели") + 1)).getChildAt(0)).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Object radius = stored().get("testgramMd3InputPanelRadius");
        assertNotEquals(defaults.get("testgramMd3InputPanelRadius"), radius);
        controller.pause().stop().destroy();
        // A new process starts with every field unset.
        SharedConfig.testgramReactionGlowEnabled = true;
        SharedConfig.testgramMd3InputPanelRadius = 0;
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        tap("Реакции");
        assertEquals(false, switchOf(row("Светящке")).isChecked());
        back();
        tap("MD3");
        tap("Нижняя панель и ввод");
        assertEquals("Скругление панели|" + radius + " dp|", texts(rowAt(row("Скругление панели"))));
    }

    @Test
    public void resetRestoresDefaultsOnEveryOpenPage() {
        tap("MD3");
        tap("MD3 для закреплённого канала");
        tap("Прочее");
        tap("Показ подарка у каналов");
        tap("Сбросить настройки");
        assertEquals(defaults, stored());
        assertEquals(defaults.get("testgramMd3ChannelGiftsEnabled"), switchOf(row("Показ подарка у каналов")).isChecked());
        back();
        assertEquals(defaults.get("testgramMd3ProfileChannelEnabled"), switchOf(row("MD3 для закреплённого канала")).isChecked());
        tap("MD3 для закреплённого канала");
        tap("Сбросить настройки");
        assertEquals(defaults, stored());
        assertEquals(defaults.get("testgramMd3ProfileChannelEnabled"), switchOf(row("MD3 для закреплённого канала")).isChecked());
    }

    @Test
    public void aFinishedPageNoLongerObserves() {
        tap("MD3");
        tap("Прочее");
        ListView finished = list();
        back();
        SharedConfig.testgramMd3ProfileChannelEnabled = true;
        SharedConfig.testgramMd3ChannelGiftsEnabled = !SharedConfig.testgramMd3ChannelGiftsEnabled;
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.testgramMd3SettingsChanged);
        idle();
        assertEquals(true, switchOf(row("MD3 для закреплённого канала")).isChecked());
        assertEquals(!SharedConfig.testgramMd3ChannelGiftsEnabled, ((UItem) finished.getAdapter().getItem(1)).checked);
    }

    private void flipSwitches(Set<String> keys) {
        for (int i = 0; i < list().getCount(); i++) {
            if (switchOf(rowAt(i)) != null) {
                Map<String, Object> before = stored();
                boolean checked = switchOf(rowAt(i)).isChecked();
                click(i);
                assertEquals(!checked, switchOf(rowAt(i)).isChecked());
                String key = changedKey(before);
                assertEquals(!checked, stored().get(key));
                keys.add(key);
            }
        }
    }

    /** The one stored key that differs from before. */
    private String changedKey(Map<String, Object> before) {
        Map<String, Object> now = stored();
        now.entrySet().removeAll(before.entrySet());
        assertEquals(1, now.size());
        return now.keySet().iterator().next();
    }

    private Map<String, Object> stored() {
        return new HashMap<>(controller.get().getSharedPreferences("testgram_md3", 0).getAll());
    }

    private ViewGroup layout() {
        idle();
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
        return list().getChildAt(position - list().getFirstVisiblePosition());
    }

    private int row(String text) {
        for (int i = 0; i < list().getCount(); i++) {
            if (texts(rowAt(i)).startsWith(text + "|") || texts(rowAt(i)).equals(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text + " in " + allTexts());
    }

    private void tap(String text) {
        click(row(text));
    }

    private void click(int position) {
        list().performItemClick(rowAt(position), position, position);
        idle();
    }

    private int icon(String text) {
        return shadowOf(((ImageView) ((ViewGroup) rowAt(row(text))).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private Switch switchOf(int position) {
        return switchOf(rowAt(position));
    }

    private static Switch switchOf(View row) {
        return row instanceof ViewGroup && ((ViewGroup) row).getChildAt(1) instanceof Switch ? (Switch) ((ViewGroup) row).getChildAt(1) : null;
    }

    private String allTexts() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            builder.append(texts(rowAt(i))).append('\n');
        }
        return builder.toString();
    }

    /** The row's own text, or the texts of its children, each followed by |. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            builder.append(child instanceof ViewGroup ? texts(child) : child instanceof TextView ? texts(child) + "|" : "");
        }
        return builder.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
