package com.meta.android.mpg.mix.config;

/**
 * The float-ball theme; iconUrl is the user-centre entry's icon.
 */
public class ThemeProvider {
    private static final ThemeProvider INSTANCE = new ThemeProvider();
    private Theme theme = new Theme();

    public static ThemeProvider getInstance() {
        return INSTANCE;
    }

    public Theme getTheme() {
        return theme;
    }

    public static class Theme {
        public String iconUrl;
    }
}
