/*
 * Stateless helpers for the player's time labels and seek bar. Milliseconds become "mm:ss" or
 * "h:mm:ss" text, and percent and milliseconds convert both ways through integer division, so
 * every result truncates instead of rounding.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

/**
 * Conversions between player times, labels and the seek bar's 0..100 progress.
 */
public class Utilities {

    /**
     * For example, 187000 gives "03:07" and 3723000 gives "1:02:03".
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / (60 * 60 * 1000);
        long minutes = milliseconds / (60 * 1000) % 60;
        long seconds = milliseconds / 1000 % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Percentage of total played, 0..100; 0 while the total is not known yet (0).
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration == 0) {
            return 0;
        }
        // Integer division truncates: 2000 ms of 187000 gives 200000 / 187000, which is 1.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The position in milliseconds at progress percent of totalDuration.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // progress is widened to long before the multiply, so a long track cannot overflow int.
        // For example, 50 percent of 187000 gives 9350000 / 100, which is 93500.
        return (int) ((long) progress * totalDuration / 100);
    }
}
