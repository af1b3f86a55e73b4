package com.kwad.utils;

public enum Day {
	SUNDAY(0),
	MONDAY(1),
	TUESDAY(2),
	WEDNESDAY(3),
	THURSDAY(4),
	FRIDAY(5),
	SATURDAY(6);
	
	public final int value;
	private Day(int val) {
		this.value = val;
	}
	
	/**
	 * Gets the day of week which is occurred in the given interval. -infinity < val < +infinity
	 */
	public static Day getDay(int val) {
		// Shifts negatives up by whole weeks so the modulo is non-negative: -1 gives 6, and -7
		// gives 7, then 0.
		if(val < 0)
			val = val - (val / 7 - 1) * 7;
		val = val % 7;
		for (Day d : values()) {
			if(val == d.value)
				return d;
		}
		return SUNDAY;
	}
	
	
	/**
	 * get day from Calendar.get(Calendar.DAY_OF_WEEK)
	 */
	public static Day getDayFromCalendar(int val) {
		return getDay(val-1);
	}
	
	public Day nextDay() {
		return getDay(value+1);
	}
}
