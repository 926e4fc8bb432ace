/*
 * Plain JUnit checks of pure arithmetic that need no Android runtime. setQueryRange writes static
 * Util fields, and those values stay set for any later code in the same JVM.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RulesTest {

	@Test
	public void setQueryRangeGivesEachReciterItsOwn114Ids() {
		Util.setQueryRange(0);
		assertEquals(1, Util.startloc);
		assertEquals(114, Util.endloc);
		Util.setQueryRange(1);
		assertEquals(115, Util.startloc);
		assertEquals(228, Util.endloc);
	}

	@Test
	public void utilitiesConvertTimesAndProgress() {
		Utilities utils = new Utilities();
		assertEquals("03:07", utils.milliSecondsToTimer(187000));
		assertEquals("1:02:03", utils.milliSecondsToTimer(3723000));
		assertEquals(1, utils.getProgressPercentage(2000, 187000));
		assertEquals(0, utils.getProgressPercentage(2000, 0));
		assertEquals(93500, utils.progressToTimer(50, 187000));
	}
}
