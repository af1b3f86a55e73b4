/*
 * Tests the helper library's value types and logger under Robolectric. It covers Time and Day
 * arithmetic that wraps around the week, TimeRange's inclusive ends and its Parcel round trips,
 * FuzzyBoolean's mapping from integers, and when KwadLogger writes at all. The logger's flags are
 * static and outlive a test, so tearDown clears them after each one.
 */
package com.kwad.utils;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HelperLibraryTest {
	@After
	public void tearDown() {
		KwadLogger.DEBUG_MODE = false;
		KwadLogger.TEST_MODE = false;
	}

	@Test
	public void timeCountsInWeekdaysAcrossTheWeekBoundary() {
		Time tuesday = new Time(Day.TUESDAY, 14, 30);
		// The asserts show the full time packs day, hour and minute as day*10000 + hour*100 +
		// minute, with Sunday as 0. For example, Tuesday 14:30 gives 2*10000 + 1430 = 21430.
		assertEquals(21430, tuesday.getFullTime());
		assertEquals(Day.TUESDAY, new Time(Day.TUESDAY, 1430).getDay());

		Time saturday = new Time(Day.SATURDAY, 23, 30);
		// Saturday 23:30 plus 45 minutes crosses midnight into Sunday 00:15, whose full time is
		// 0*10000 + 0*100 + 15 = 15. So the week wraps from Saturday back to Sunday.
		Time sunday = saturday.addMinutes(45);
		assertEquals(15, sunday.getFullTime());
		assertEquals(Day.SUNDAY, Day.SATURDAY.nextDay());
		// Both orders give 45, so the distance goes the short way across the week boundary and
		// doesn't depend on which time comes first.
		assertEquals(45, saturday.minutesBetween(sunday));
		assertEquals(45, sunday.minutesBetween(saturday));

		// Saturday 23:30 plus 30 hours is Monday 05:30. That is 30 hours apart but only one whole
		// day.
		Time later = saturday.addHours(30);
		assertEquals(30, saturday.hoursBetween(later));
		assertEquals(1, later.daysBetween(saturday));

		// Negative indexes count back from the end of the week: -1 is Saturday and -7 is Sunday.
		assertEquals(Day.SATURDAY, Day.getDay(-1));
		assertEquals(Day.SUNDAY, Day.getDay(-7));
		assertEquals(Day.SUNDAY, Day.getDayFromCalendar(Calendar.SUNDAY));
	}

	@Test
	public void timeRangeIncludesBothEndsAndSurvivesAParcel() {
		Time start = new Time(Day.MONDAY, 9, 0);
		Time end = start.addHours(8);
		TimeRange range = new TimeRange(start, end);
		assertTrue(range.isInRange(start));
		assertTrue(range.isInRange(end));
		// One minute outside either end is out of range, while both ends themselves are in it.
		assertFalse(range.isInRange(start.addMinutes(-1)));
		assertFalse(range.isInRange(end.addMinutes(1)));

		Parcel parcel = Parcel.obtain();
		range.writeToParcel(parcel, 0);
		// Writing left the position at the end of the data, so it is rewound before the
		// constructor reads the parcel.
		parcel.setDataPosition(0);
		TimeRange copy = new TimeRange(parcel);
		assertEquals(10900, copy.start().getFullTime());
		assertEquals(11700, copy.end().getFullTime());

		// Going through a Bundle means the read side must find TimeRange's creator through the
		// given class loader, not just call its constructor.
		Bundle bundle = new Bundle();
		bundle.putParcelable("range", range);
		parcel = Parcel.obtain();
		parcel.writeBundle(bundle);
		parcel.setDataPosition(0);
		TimeRange read = parcel.readBundle(TimeRange.class.getClassLoader()).getParcelable("range");
		assertEquals(11700, read.end().getFullTime());
	}

	@Test
	public void fuzzyBooleanWrapsAroundAndLeavesNegativesUndefined() {
		// getFuzzy maps 0 to FALSE, 4 to TRUE and 5 to UNDEFINED, and a negative argument gives
		// UNDEFINED.
		assertEquals(FuzzyBoolean.FALSE, FuzzyBoolean.getFuzzy(0));
		assertEquals(FuzzyBoolean.TRUE, FuzzyBoolean.getFuzzy(4));
		assertEquals(FuzzyBoolean.UNDEFINED, FuzzyBoolean.getFuzzy(5));
		assertEquals(FuzzyBoolean.UNDEFINED, FuzzyBoolean.getFuzzy(-1));
	}

	@Test
	public void loggerIsSilentUnlessAFlagIsSet() {
		KwadLogger.LOG_TAG = "kwad_test";
		// With both flags false, nothing reaches the log, not even at error level.
		KwadLogger.e("hidden");
		KwadLogger.w("kwad_test", "hidden");
		assertTrue(ShadowLog.getLogsForTag("kwad_test").isEmpty());

		KwadLogger.DEBUG_MODE = true;
		KwadLogger.d("debug");
		KwadLogger.DEBUG_MODE = false;
		KwadLogger.TEST_MODE = true;
		KwadLogger.i("kwad_test", "test");
		// There are two entries under the tag: the debug line from while DEBUG_MODE was on, logged
		// under LOG_TAG since it gave no tag, and the info line written under TEST_MODE.
		assertEquals(2, ShadowLog.getLogsForTag("kwad_test").size());
		assertEquals("test", ShadowLog.getLogsForTag("kwad_test").get(1).msg);
	}
}
