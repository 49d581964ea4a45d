package com.obvoria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the chosen language to a Context. The choice is kept in its own preferences file,
 * because the Application asks for it in attachBaseContext, before the app preferences exist.
 */
public class LocaleHelper {
    private static final String PREFS_NAME = "locale_helper";
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        return setLocale(context, getLanguage(context));
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        // defaultLanguage is used only when no language is stored yet; setLocale then stores it.
        return setLocale(context, getPreferences(context).getString(SELECTED_LANGUAGE, defaultLanguage));
    }

    public static String getLanguage(Context context) {
        // Falls back to the JVM default language when nothing is stored yet.
        return getPreferences(context).getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * Stores the language and returns a Context whose resources use it.
     */
    public static Context setLocale(Context context, String language) {
        // apply() writes to disk in the background; later reads in this process already see the
        // new value.
        getPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        // Also moves the JVM default, so formatting through Locale.getDefault() and the
        // getLanguage fallback follow the choice.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // The given context is left as it was; callers have to use the returned one.
        return context.createConfigurationContext(configuration);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
