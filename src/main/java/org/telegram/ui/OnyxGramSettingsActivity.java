/*
 * Builds a nested settings screen for interface styling and reaction options, reusing this one
 * fragment class for every page and picking the page by its type. fillItems reads the current
 * values from static fields of SharedConfig to build the rows. onClick either opens a new instance
 * for a sub-page, resets the settings, or passes the row id to toggle, which flips a boolean and
 * saves it. Slider changes go through setInt and are saved at once. Between onFragmentCreate and
 * onFragmentDestroy, each instance listens for the global testgramMd3SettingsChanged notification
 * and refills its list when it fires, so open pages show changes made elsewhere.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Components.UniversalAdapter;
import org.telegram.ui.Components.UniversalRecyclerView;

/**
 * Implements NotificationCenterDelegate so that the global NotificationCenter can call
 * didReceivedNotification on this fragment after it registers in onFragmentCreate.
 */
public class OnyxGramSettingsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Page selectors stored in type. TYPE_ROOT has no case in title, so it gets the default title
     * there, while fillItems has an explicit case for it.
     */
    private static final int TYPE_ROOT = 0;
    private static final int TYPE_TESTGRAM = 1;
    private static final int TYPE_CHAT_LIST = 2;
    private static final int TYPE_CHAT = 3;
    private static final int TYPE_BOTTOM = 4;
    private static final int TYPE_MISC = 5;
    private static final int TYPE_REACTIONS = 6;

    /**
     * Ids for navigation rows and the reset row. All of these ids share one id space with the MD3_
     * ids below, because onClick checks the navigation ids first and hands any other id to toggle.
     * Every id must therefore stay unique across all groups and must not be 0. The "N dp" label
     * rows use id 0, which matches no case in onClick or toggle, so tapping a label row does
     * nothing.
     */
    private static final int ROOT_TESTGRAM = 1;
    private static final int ROOT_REACTIONS = 8;
    private static final int TESTGRAM_CHAT_LIST = 3;
    private static final int TESTGRAM_CHAT = 4;
    private static final int TESTGRAM_BOTTOM = 5;
    private static final int TESTGRAM_MISC = 6;
    private static final int MISC_RESET = 7;

    /**
     * Switch ids handled by toggle; each one maps to one boolean field of SharedConfig.
     */
    private static final int MD3_PROFILE_CHANNEL = 2;
    private static final int MD3_CHANNEL_GIFTS = 80;
    private static final int MD3_REACTION_GLOW = 90;

    /**
     * Ids 20 to 22 are switches handled by toggle, and ids 23 to 25 are sliders handled by setInt.
     * Moving an id between the two groups also needs the matching case moved.
     */
    private static final int MD3_CHAT_LIST_ENABLED = 20;
    private static final int MD3_CHAT_LIST_PINNED_ENABLED = 21;
    private static final int MD3_CHAT_LIST_UNPINNED_ENABLED = 22;
    private static final int MD3_CHAT_LIST_RADIUS = 23;
    private static final int MD3_CHAT_LIST_MARGIN_X = 24;
    private static final int MD3_CHAT_LIST_MARGIN_Y = 25;

    /**
     * Ids 40 to 47 are switches and ids 48 and 49 are sliders, split in the same way as the chat
     * list group.
     */
    private static final int MD3_HEADER_TITLE_ENABLED = 40;
    private static final int MD3_HEADER_AVATAR_ENABLED = 41;
    private static final int MD3_HEADER_BACK_ENABLED = 42;
    private static final int MD3_HEADER_FULL_PROFILE_CLICK = 43;
    private static final int MD3_HEADER_LONG_PRESS_SEARCH = 44;
    private static final int MD3_HEADER_ONLINE_BADGE = 45;
    private static final int MD3_HEADER_ONLINE_BADGE_GROUPS = 46;
    private static final int MD3_HEADER_STATIC_BACK_ICON = 47;
    private static final int MD3_HEADER_RADIUS = 48;
    private static final int MD3_HEADER_AVATAR_SIZE = 49;

    /**
     * Ids 60 and 61 are switches and ids 62 and 63 are sliders.
     */
    private static final int MD3_INPUT_STROKE_ENABLED = 60;
    private static final int MD3_EMOJI_BUTTON_ENABLED = 61;
    private static final int MD3_INPUT_RADIUS = 62;
    private static final int MD3_INPUT_MARGIN_TOP = 63;

    /**
     * Fixed at construction; it decides the action bar title and which rows fillItems builds.
     */
    private final int type;
    /**
     * Stays null until createView runs. onClick and didReceivedNotification check it, together
     * with its adapter, before they refill the list.
     */
    private UniversalRecyclerView listView;

    /**
     * The public entry point always opens the root page. Sub-pages are created only through the
     * private constructor, called from onClick.
     */
    public OnyxGramSettingsActivity() {
        this(TYPE_ROOT);
    }

    private OnyxGramSettingsActivity(int type) {
        this.type = type;
    }

    @Override
    public boolean onFragmentCreate() {
        // Paired with the removeObserver call in onFragmentDestroy. Without that removal, the
        // global instance would keep a reference to this fragment after it is destroyed and would
        // keep delivering notifications to it.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.testgramMd3SettingsChanged);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.testgramMd3SettingsChanged);
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        // The back button reports id -1 to the menu click listener below, which closes the
        // fragment.
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(title());
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        // The recycler view takes fillItems as its source of rows and onClick as its tap handler.
        // It also serves as the whole content view of the fragment.
        listView = new UniversalRecyclerView(this, this::fillItems, this::onClick, null);
        fragmentView = listView;
        return fragmentView;
    }

    private String title() {
        switch (type) {
            case TYPE_TESTGRAM: return "MD3";
            case TYPE_CHAT_LIST: return "Список чатов";
            case TYPE_CHAT: return "Заголовок";
            case TYPE_BOTTOM: return "Нижняя панель";
            case TYPE_MISC: return "Система";
            case TYPE_REACTIONS: return "Реакции";
            default: return "OnyxGram";
        }
    }

    /**
     * Fills items from the SharedConfig values as they are at call time. Switch states and "N dp"
     * labels are copies, so they are correct only until the next refill. A type that matches no
     * case leaves the list empty.
     */
    private void fillItems(ArrayList<UItem> items, UniversalAdapter adapter) {
        switch (type) {
            case TYPE_ROOT:
                items.add(UItem.asHeader("OnyxGram"));
                items.add(UItem.asButton(ROOT_TESTGRAM, R.drawable.settings_testgram, "MD3", "Стилизация интерфейса"));
                items.add(UItem.asButton(ROOT_REACTIONS, R.drawable.settings_reaction_glow, "Реакции", "Светящиеся реакции"));
                items.add(UItem.asShadow(null));
                break;
            case TYPE_TESTGRAM: {
                items.add(UItem.asHeader("Разделы интерфейса"));
                items.add(UItem.asButton(TESTGRAM_CHAT_LIST, R.drawable.settings_chat, "Список чатов", "Контейнеры, скругления и отступы"));
                items.add(UItem.asButton(TESTGRAM_CHAT, R.drawable.settings_account, "Заголовок", "Имя, аватарка, кнопка назад"));
                items.add(UItem.asButton(TESTGRAM_BOTTOM, R.drawable.settings_sounds, "Нижняя панель и ввод", "Панель ввода и кнопка эмодзи"));
                items.add(UItem.asShadow(null));
                items.add(UItem.asHeader("Профили"));
                // The switch state comes from the same field that toggle flips for
                // MD3_PROFILE_CHANNEL. Row and field must keep the same id pairing.
                items.add(check(MD3_PROFILE_CHANNEL, "MD3 для закреплённого канала", SharedConfig.testgramMd3ProfileChannelEnabled));
                items.add(UItem.asShadow(null));
                items.add(UItem.asHeader("Система"));
                items.add(UItem.asButton(TESTGRAM_MISC, R.drawable.settings_power, "Прочее", "Каналы и сброс настроек"));
                // The same MISC_RESET id appears here and on the misc page, so onClick handles
                // both reset rows with one case.
                UItem reset = UItem.asButton(MISC_RESET, R.drawable.msg_delete, LocaleController.getString(R.string.Reset));
                reset.red = true;
                items.add(reset);
                items.add(UItem.asShadow(null));
                break;
            }
            case TYPE_REACTIONS:
                items.add(UItem.asHeader("Реакции"));
                items.add(check(MD3_REACTION_GLOW, "Светящке", SharedConfig.testgramReactionGlowEnabled));
                items.add(UItem.asShadow("Спасибо @sample_helper"));
                break;
            case TYPE_CHAT_LIST:
                items.add(UItem.asHeader("Список чатов"));
                items.add(check(MD3_CHAT_LIST_ENABLED, "MD3 контейнеры", SharedConfig.testgramMd3ChatListEnabled));
                items.add(check(MD3_CHAT_LIST_PINNED_ENABLED, "Контейнеры закреплённых чатов", SharedConfig.testgramMd3ChatListPinnedEnabled));
                items.add(check(MD3_CHAT_LIST_UNPINNED_ENABLED, "Контейнеры обычных чатов", SharedConfig.testgramMd3ChatListUnpinnedEnabled));
                items.add(UItem.asShadow(null));
                items.add(UItem.asHeader("Размеры"));
                // A read-only label row with id 0 that shows the stored value; a radius of 12, for
                // example, shows "12 dp". The slider below it edits the same field within the
                // range 0 to 48.
                items.add(UItem.asButton(0, "Скругление", SharedConfig.testgramMd3ChatListRadius + " dp"));
                items.add(slider(MD3_CHAT_LIST_RADIUS, SharedConfig.testgramMd3ChatListRadius, 0, 48));
                items.add(UItem.asButton(0, "Отступ по бокам", SharedConfig.testgramMd3ChatListMarginX + " dp"));
                items.add(slider(MD3_CHAT_LIST_MARGIN_X, SharedConfig.testgramMd3ChatListMarginX, 0, 24));
                items.add(UItem.asButton(0, "Отступ сверху/снизу", SharedConfig.testgramMd3ChatListMarginY + " dp"));
                items.add(slider(MD3_CHAT_LIST_MARGIN_Y, SharedConfig.testgramMd3ChatListMarginY, 0, 16));
                items.add(UItem.asShadow(null));
                break;
            case TYPE_CHAT:
                items.add(UItem.asHeader("Заголовок чата"));
                items.add(check(MD3_HEADER_TITLE_ENABLED, "Контейнер: имя чата", SharedConfig.testgramMd3HeaderTitleEnabled));
                items.add(check(MD3_HEADER_AVATAR_ENABLED, "Контейнер: аватарка", SharedConfig.testgramMd3HeaderAvatarEnabled));
                items.add(check(MD3_HEADER_BACK_ENABLED, "Контейнер: кнопка назад", SharedConfig.testgramMd3HeaderBackEnabled));
                items.add(UItem.asShadow(null));
                items.add(UItem.asHeader("Поведение"));
                items.add(check(MD3_HEADER_FULL_PROFILE_CLICK, "Открывать полный профиль по тапу", SharedConfig.testgramMd3HeaderFullProfileClick));
                items.add(check(MD3_HEADER_LONG_PRESS_SEARCH, "Удержание заголовка открывает поиск", SharedConfig.testgramMd3HeaderLongPressSearch));
                items.add(check(MD3_HEADER_ONLINE_BADGE, "Индикатор \"в сети\"", SharedConfig.testgramMd3HeaderOnlineBadge));
                items.add(check(MD3_HEADER_ONLINE_BADGE_GROUPS, "Индикатор онлайна в группах", SharedConfig.testgramMd3HeaderOnlineBadgeGroups));
                items.add(check(MD3_HEADER_STATIC_BACK_ICON, "Статичная кнопка назад", SharedConfig.testgramMd3HeaderStaticBackIcon));
                items.add(UItem.asShadow(null));
                items.add(UItem.asHeader("Размеры"));
                items.add(UItem.asButton(0, "Скругление", SharedConfig.testgramMd3HeaderRadius + " dp"));
                items.add(slider(MD3_HEADER_RADIUS, SharedConfig.testgramMd3HeaderRadius, 0, 48));
                items.add(UItem.asButton(0, "Размер контейнера аватарки", SharedConfig.testgramMd3HeaderAvatarSize + " dp"));
                // Unlike the other sliders, the avatar size starts at 16 rather than 0, so its
                // range is 16 to 48.
                items.add(slider(MD3_HEADER_AVATAR_SIZE, SharedConfig.testgramMd3HeaderAvatarSize, 16, 48));
                items.add(UItem.asShadow(null));
                break;
            case TYPE_BOTTOM:
                items.add(UItem.asHeader("Нижняя панель и ввод"));
                items.add(check(MD3_INPUT_STROKE_ENABLED, "Обводка панели ввода", SharedConfig.testgramMd3InputPanelStrokeEnabled));
                items.add(check(MD3_EMOJI_BUTTON_ENABLED, "Контейнер кнопки эмодзи", SharedConfig.testgramMd3EmojiButtonEnabled));
                items.add(UItem.asShadow(null));
                items.add(UItem.asHeader("Размеры"));
                items.add(UItem.asButton(0, "Скругление панели", SharedConfig.testgramMd3InputPanelRadius + " dp"));
                items.add(slider(MD3_INPUT_RADIUS, SharedConfig.testgramMd3InputPanelRadius, 0, 48));
                items.add(UItem.asButton(0, "Отступ сверху", SharedConfig.testgramMd3InputPanelMarginTop + " dp"));
                items.add(slider(MD3_INPUT_MARGIN_TOP, SharedConfig.testgramMd3InputPanelMarginTop, 0, 32));
                items.add(UItem.asShadow(null));
                break;
            case TYPE_MISC: {
                items.add(UItem.asHeader("Каналы"));
                items.add(check(MD3_CHANNEL_GIFTS, "Показ подарка у каналов", SharedConfig.testgramMd3ChannelGiftsEnabled));
                items.add(UItem.asShadow(null));
                items.add(UItem.asHeader("Сброс"));
                UItem reset = UItem.asButton(MISC_RESET, R.drawable.msg_delete, LocaleController.getString(R.string.Reset));
                reset.red = true;
                items.add(reset);
                items.add(UItem.asShadow(null));
                break;
            }
        }
    }

    /**
     * Makes a switch row whose checked flag is a snapshot of the boolean passed in. The stored
     * setting is changed only by toggle, never here.
     */
    private UItem check(int id, String text, boolean checked) {
        UItem item = UItem.asSwitch(id, text);
        item.checked = checked;
        return item;
    }

    /**
     * Builds a slider whose change listener writes the value into SharedConfig and saves it every
     * time the listener fires. A click on a slider row reaches toggle, which ignores slider ids.
     * The "N dp" label row above each slider is built from SharedConfig in fillItems. It only
     * changes when the list is refilled by a switch toggle, a reset or the settings-changed
     * notification.
     */
    private UItem slider(int id, int value, int min, int max) {
        // asIntSlideView takes its arguments in the order min, value, max, which differs from the
        // order value, min, max in this method's parameters. The first lambda formats the value
        // shown on the slider itself.
        return UItem.asIntSlideView(id, min, value, max,
                dp -> dp + " dp",
                newValue -> {
                    setInt(id, newValue);
                    SharedConfig.saveTestgramMd3Settings();
                });
    }

    /**
     * Checks navigation and reset ids first; each of those cases returns. Any other id falls
     * through to toggle.
     */
    private void onClick(UItem item, View view, int position, float x, float y) {
        switch (item.id) {
            case ROOT_TESTGRAM:
                presentFragment(new OnyxGramSettingsActivity(TYPE_TESTGRAM));
                return;
            case ROOT_REACTIONS:
                presentFragment(new OnyxGramSettingsActivity(TYPE_REACTIONS));
                return;
            case TESTGRAM_CHAT_LIST:
                presentFragment(new OnyxGramSettingsActivity(TYPE_CHAT_LIST));
                return;
            case TESTGRAM_CHAT:
                presentFragment(new OnyxGramSettingsActivity(TYPE_CHAT));
                return;
            case TESTGRAM_BOTTOM:
                presentFragment(new OnyxGramSettingsActivity(TYPE_BOTTOM));
                return;
            case TESTGRAM_MISC:
                presentFragment(new OnyxGramSettingsActivity(TYPE_MISC));
                return;
            case MISC_RESET:
                // After a reset, the list must be refilled because the switch states and labels in
                // the rows are copies of the old values.
                SharedConfig.resetTestgramMd3Settings();
                if (listView != null && listView.adapter != null) {
                    listView.adapter.update(true);
                }
                return;
        }
        // toggle returns true only when the id matched a switch. For example, a tap on id 20 flips
        // testgramMd3ChatListEnabled from false to true, saves it and returns true, and the refill
        // then rebuilds that row as checked. A tap on a label row with id 0 returns false, so
        // nothing is refilled.
        if (toggle(item.id) && listView != null && listView.adapter != null) {
            listView.adapter.update(true);
        }
    }

    /**
     * Flips the boolean that matches a switch id and reports whether one matched. Slider ids,
     * label id 0 and navigation ids all reach the default case.
     */
    private boolean toggle(int id) {
        switch (id) {
            case MD3_PROFILE_CHANNEL:
                SharedConfig.testgramMd3ProfileChannelEnabled = !SharedConfig.testgramMd3ProfileChannelEnabled;
                break;
            case MD3_CHAT_LIST_ENABLED:
                SharedConfig.testgramMd3ChatListEnabled = !SharedConfig.testgramMd3ChatListEnabled;
                break;
            case MD3_CHAT_LIST_PINNED_ENABLED:
                SharedConfig.testgramMd3ChatListPinnedEnabled = !SharedConfig.testgramMd3ChatListPinnedEnabled;
                break;
            case MD3_CHAT_LIST_UNPINNED_ENABLED:
                SharedConfig.testgramMd3ChatListUnpinnedEnabled = !SharedConfig.testgramMd3ChatListUnpinnedEnabled;
                break;
            case MD3_HEADER_TITLE_ENABLED:
                SharedConfig.testgramMd3HeaderTitleEnabled = !SharedConfig.testgramMd3HeaderTitleEnabled;
                break;
            case MD3_HEADER_AVATAR_ENABLED:
                SharedConfig.testgramMd3HeaderAvatarEnabled = !SharedConfig.testgramMd3HeaderAvatarEnabled;
                break;
            case MD3_HEADER_BACK_ENABLED:
                SharedConfig.testgramMd3HeaderBackEnabled = !SharedConfig.testgramMd3HeaderBackEnabled;
                break;
            case MD3_HEADER_FULL_PROFILE_CLICK:
                SharedConfig.testgramMd3HeaderFullProfileClick = !SharedConfig.testgramMd3HeaderFullProfileClick;
                break;
            case MD3_HEADER_LONG_PRESS_SEARCH:
                SharedConfig.testgramMd3HeaderLongPressSearch = !SharedConfig.testgramMd3HeaderLongPressSearch;
                break;
            case MD3_HEADER_ONLINE_BADGE:
                SharedConfig.testgramMd3HeaderOnlineBadge = !SharedConfig.testgramMd3HeaderOnlineBadge;
                break;
            case MD3_HEADER_ONLINE_BADGE_GROUPS:
                SharedConfig.testgramMd3HeaderOnlineBadgeGroups = !SharedConfig.testgramMd3HeaderOnlineBadgeGroups;
                break;
            case MD3_HEADER_STATIC_BACK_ICON:
                SharedConfig.testgramMd3HeaderStaticBackIcon = !SharedConfig.testgramMd3HeaderStaticBackIcon;
                break;
            case MD3_INPUT_STROKE_ENABLED:
                SharedConfig.testgramMd3InputPanelStrokeEnabled = !SharedConfig.testgramMd3InputPanelStrokeEnabled;
                break;
            case MD3_EMOJI_BUTTON_ENABLED:
                SharedConfig.testgramMd3EmojiButtonEnabled = !SharedConfig.testgramMd3EmojiButtonEnabled;
                break;
            case MD3_CHANNEL_GIFTS:
                SharedConfig.testgramMd3ChannelGiftsEnabled = !SharedConfig.testgramMd3ChannelGiftsEnabled;
                break;
            case MD3_REACTION_GLOW:
                SharedConfig.testgramReactionGlowEnabled = !SharedConfig.testgramReactionGlowEnabled;
                break;
            default:
                return false;
        }
        // Reached only after a match, so each tap on a switch saves once and a tap on any other
        // row saves nothing.
        SharedConfig.saveTestgramMd3Settings();
        return true;
    }

    /**
     * Writes a slider value into its SharedConfig field. An id that matches no case is ignored. No
     * range check happens here, because the slider's own min and max set the limits.
     */
    private void setInt(int id, int value) {
        switch (id) {
            case MD3_CHAT_LIST_RADIUS: SharedConfig.testgramMd3ChatListRadius = value; break;
            case MD3_CHAT_LIST_MARGIN_X: SharedConfig.testgramMd3ChatListMarginX = value; break;
            case MD3_CHAT_LIST_MARGIN_Y: SharedConfig.testgramMd3ChatListMarginY = value; break;
            case MD3_HEADER_RADIUS: SharedConfig.testgramMd3HeaderRadius = value; break;
            case MD3_HEADER_AVATAR_SIZE: SharedConfig.testgramMd3HeaderAvatarSize = value; break;
            case MD3_INPUT_RADIUS: SharedConfig.testgramMd3InputPanelRadius = value; break;
            case MD3_INPUT_MARGIN_TOP: SharedConfig.testgramMd3InputPanelMarginTop = value; break;
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Ignores other notification ids, and skips the refill when the view or adapter does not
        // exist yet.
        if (id == NotificationCenter.testgramMd3SettingsChanged && listView != null && listView.adapter != null) {
            listView.adapter.update(true);
        }
    }

    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        // Returns a new empty list on each call, so no views of this screen are registered for
        // theme recoloring.
        return new ArrayList<>();
    }
}
