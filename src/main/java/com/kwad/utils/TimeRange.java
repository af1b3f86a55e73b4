/*
 * Holds a start and end Time, tests inclusive containment and travels through Android Parcels as
 * two encoded ints. Parceling keeps only weekday, hour and minute, so a range read back is
 * re-anchored to the week in which it is read.
 */
package com.kwad.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeRange implements Parcelable{
	public static final Parcelable.Creator<TimeRange> CREATOR = new Parcelable.Creator<TimeRange>() {
		@Override
		public TimeRange createFromParcel(Parcel in) {
			return new TimeRange(in);
		}

		@Override
		public TimeRange[] newArray(int size) {
			return new TimeRange[size];
		}
	};

	private final Time start, end;

	public TimeRange(Time start, Time end) {
		this.start = start;
		this.end = end;
	}
	
	public TimeRange(Parcel in) {
		// Read order must match writeToParcel: start first, then end.
		this.start = new Time(in.readInt());
		this.end = new Time(in.readInt());
	}
	
	/**
	 * Check whether the given time is in the range, inclusively.
	 * @return	true, if check is in the time range
	 */
	public boolean isInRange(Time check) {
		// Equal instants count as inside; a start after end makes every check false.
		return (!check.isBefore(this.start) && !check.isAfter(this.end));
	}
	
	public Time start() {
		return this.start;
	}
	
	public Time end() {
		return this.end;
	}
	
	@Override
	public boolean equals(Object other){
		// Time declares no equals, so bounds compare by object identity.
		return other instanceof TimeRange
					&& this.start.equals(((TimeRange)other).start)
					&& this.end.equals(((TimeRange)other).end);
	}
	
	@Override
	public int hashCode() {
		return 31 * start.hashCode() + end.hashCode();
	}
	
	@Override
	public String toString() {
		return start.toString() + " to " + end.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.start.getFullTime());
		dest.writeInt(this.end.getFullTime());
	}
}
