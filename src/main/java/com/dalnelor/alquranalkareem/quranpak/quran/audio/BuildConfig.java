package com.dalnelor.alquranalkareem.quranpak.quran.audio;

/** Auto-generated: DO NOT EDIT */

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
