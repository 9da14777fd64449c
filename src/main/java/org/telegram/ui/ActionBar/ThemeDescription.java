package org.telegram.ui.ActionBar;

/**
 * A colour that a page lets the theme set. The app has no theme editor, so nothing reads these;
 * the type stands for the pages' getThemeDescriptions.
 */
public class ThemeDescription {
}
