/*
 * Wraps a Calendar cut to whole minutes and encodes a weekly time as day*10000 + hour*100 +
 * minute, so Tuesday 14:30 is 21430. The int-based constructors place that weekday on the nearest
 * date from today onward, while getCurrentTime and fromMillis keep the exact date. Arithmetic
 * clones the calendar and returns a new Time, leaving the receiver unchanged. Comparisons and
 * differences use full instants, so equal encodings in different weeks still differ.
 */
package com.kwad.utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Time {
	public static final int DAY_MULTIPLIER = 10000;
	public static final int HOUR_MULTIPLIER = 100;
	private Calendar cal;
	
	public Time(int fullTime) {
		this.cal = toCalendar(fullTime);
	}
	
	public Time(Day day, int hour24) {
		// hour24 is already in HHMM form, e.g. MONDAY with 1430 gives 11430.
		this(day.value*DAY_MULTIPLIER + hour24);
	}
	
	public Time(Day day, int hour, int minutes) {
		this(day.value*DAY_MULTIPLIER + hour*HOUR_MULTIPLIER + minutes);
	}
	
	/**
	 * Mutates the passed calendar itself, so callers supply a fresh or cloned instance.
	 */
	private Time(Calendar cal) {
		this.cal = cal;
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	@Override
	public String toString() {
		return "" + get24Hour() + " on " + getDay();
	}
	
	public int get24Hour() {
		return cal.get(Calendar.HOUR_OF_DAY)*HOUR_MULTIPLIER + cal.get(Calendar.MINUTE);
	}
	
	public int getMinutes() {
		return cal.get(Calendar.MINUTE);
	}
	
	public int getHour() {
		return cal.get(Calendar.HOUR_OF_DAY);
	}
	
	public Day getDay() {
		return getDayFromCalendar(cal);
	}
	
	public int getFullTime() {
		// Only weekday, hour and minute survive, so rebuilding from this value re-anchors to the
		// coming week.
		return getDay().value*DAY_MULTIPLIER + get24Hour();
	}
	
	public String getFormatedTime() {
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(cal.getTime());
	}
	
	public static Time nullTime() {
		return new Time(0);
	}
	
	public static Time getCurrentTime() {
		Calendar c = GregorianCalendar.getInstance();
		return new Time(c);
	}
	
	public Time addMinutes(int additional) {
		KwadLogger.d("going to add " + additional + " minutes to " + this.toString());
		Calendar c = (Calendar) cal.clone();
		c.add(Calendar.MINUTE, additional);
		return new Time(c);
	}
	
	public Time addHours(int additional) {
		KwadLogger.i("going to add " + additional + " hours.");
		Calendar c = (Calendar) cal.clone();
		c.add(Calendar.HOUR_OF_DAY, additional);
		return new Time(c);
	}
	
	public Time addDays(int additional) {
		KwadLogger.i("going to add " + additional + " days.");
		Calendar c = (Calendar) cal.clone();
		c.add(Calendar.DAY_OF_MONTH, additional);
		return new Time(c);
	}
	
	public int minutesBetween(Time other) {
		Time before, after;
		// Ordering the pair keeps the difference non-negative; the result is truncated to whole
		// minutes.
		if(this.isBefore(other)) {
			before = this;
			after = other;
		}
		else {
			before = other;
			after = this;
		}
		long millis = after.toMillis() - before.toMillis();
		int minutes = (int) (millis / (60*1000));
		
		KwadLogger.d("calculate mins between "+ this + " and " + other + " is " + minutes);
		return minutes;
	}
	
	public int hoursBetween(Time other) {
		// Integer division truncates, e.g. 119 minutes gives 1 hour.
		return this.minutesBetween(other) / 60;
	}
	
	public int daysBetween(Time other) {
		return this.hoursBetween(other) / 24;
	}
	
	private static int daysBetween(Day before, Day after) {
		if(after.value < before.value) {
			// Counts forward within a week: FRIDAY(5) to MONDAY(1) gives 1+7-5=3; the same day
			// gives 0.
			return after.value + 7 - before.value;
		}
		return after.value - before.value;
	}
	
	public boolean isBefore(Time other) {
		return cal.before(other.cal);
	}
	
	public boolean isAfter(Time other) {
		return cal.after(other.cal);
	}
	
	public boolean isSameTime(Time other) {
		return cal.compareTo(other.cal) == 0;
	}
	
	public long toMillis() {
		return cal.getTimeInMillis();
	}
	
	private static Calendar toCalendar(int fullTime) {
		// Decodes e.g. 21430: day index 2 is TUESDAY, minutes 30, hour (21430-20000)/100 = 14.
		Day day = Day.getDay(fullTime/DAY_MULTIPLIER);
		int minutes = fullTime % HOUR_MULTIPLIER;
		int hour = (fullTime - day.value*DAY_MULTIPLIER) / HOUR_MULTIPLIER;
		
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Moves 0 to 6 days ahead to the target weekday before setting the clock, so an hour
		// already past today still lands today.
		cal.add(Calendar.DATE, daysBetween(getDayFromCalendar(cal), day));
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minutes);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
	
	public static Time fromMillis(long millis) {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTimeInMillis(millis);
		return new Time(cal);
	}
	
	public static Day getDayFromCalendar(Calendar cal) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 matches Day
		// values.
		return Day.getDay(cal.get(Calendar.DAY_OF_WEEK) - 1);
	}
	
	public static Day getCurrentDay() {
		return getDayFromCalendar(GregorianCalendar.getInstance());
	}
}
