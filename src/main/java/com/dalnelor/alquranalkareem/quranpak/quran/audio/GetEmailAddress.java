/*
 * getEmail returns null for any HelpActivity, without reading it.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

public class GetEmailAddress {
	public static String getEmail(HelpActivity ctx) {
		return null;
	}
}
