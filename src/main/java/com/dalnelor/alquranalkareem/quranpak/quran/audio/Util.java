/*
 * Selection state lives in static fields, so every screen in the process reads whatever was
 * written last. startloc and endloc stay 0 until setQueryRange runs for a reciter position.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

/**
 * Shared selection state: the picked reciter and surah, and the inclusive range of TRACK ids
 * that belong to the reciter.
 */
public class Util {
    /** Surahs per reciter; the rows of one reciter follow those of the one before. */
    private static final int SURAHS = 114;

    public static int catPosition;
    public static int surahPosition;
    public static int startloc;
    public static int endloc;

    /**
     * Sets the id range of the reciter at position: position 0 gives 1..114, position 1 gives
     * 115..228.
     */
    public static void setQueryRange(int position) {
        startloc = position * SURAHS + 1;
        endloc = startloc + SURAHS - 1;
    }
}
