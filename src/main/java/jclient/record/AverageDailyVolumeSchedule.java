/*
 * Keeps three volume averages with their times and estimates the average at a given moment by
 * linear interpolation around the middle time. addSample stores a new sample and notifies the sink
 * at most once per call with AVERAGE_DAILY_VOLUME_SCHEDULE. getAverageAt reads the stored values
 * and returns Long.MAX_VALUE when no estimate applies.
 */
package jclient.record;

import java.util.Date;

import jclient.RecordNotifier;
import jutils.Util;

public class AverageDailyVolumeSchedule implements Mergeable<AverageDailyVolumeSchedule>{

	/**
	 * Double.MAX_VALUE marks an average as unset, and getAverageAt skips any branch that needs an
	 * unset one.
	 */
	private double average1 = Double.MAX_VALUE;
	private double average2 = Double.MAX_VALUE;
	private double average3 = Double.MAX_VALUE;
	/**
	 * Times are epoch seconds: getAverageAt compares them with milliseconds divided by 1000, and
	 * toString multiplies them back; 0 means unset.
	 */
	private long time1;
	private long time2;
	private long time3;
	private final RecordNotifier sink;

	private static final int WINDOW_SECONDS = 300;
	private static final int MILLIS_PER_SECOND = 1000;

	private void notifyChange(RecordChangeEnum change) {
		sink.fireChange(change);
	}
	
	public AverageDailyVolumeSchedule(RecordNotifier sink) {
		super();
		this.sink = sink;
	}
	
	public void reset() {
		average1 = Double.MAX_VALUE;
		average2 = Double.MAX_VALUE;
		average3 = Double.MAX_VALUE;
		time1 = 0;
		time2 = 0;
		time3 = 0;
	}

	/**
	 * The parameters take time2 before time1. The checks are chained with ||, so comparison stops
	 * at the first differing value and one call fires the sink at most once; all six fields are
	 * stored either way.
	 */
	public void addSample(double average1, double average2, double average3,
			long time2, long time1, long time3) {
		// a third time earlier than the second one becomes the first time
		if(time3 > 0 && time3 < time2) {
			time1 = time3;
			time3 = 0;
		}
		boolean changed = notifyIfChanged(this.average1, average1);
		changed = changed || notifyIfChanged(this.average2, average2);
		changed = changed || notifyIfChanged(this.average3, average3);
		
		// Times pass through notifyIfChanged widened to double and use the same 1e-9 tolerance.
		changed = changed || notifyIfChanged(this.time1, time1);
		changed = changed || notifyIfChanged(this.time2, time2);
		changed = changed || notifyIfChanged(this.time3, time3);
		
		this.average1 = average1;
		this.average2 = average2;
		this.average3 = average3;
		this.time1 = time1;
		this.time2 = time2;
		this.time3 = time3;
	}
	
	private boolean notifyIfChanged(double current, double updated) {
		boolean changed = !Util.isEqual(current, updated, 1e-9);
		if (changed) {
			 notifyChange(RecordChangeEnum.AVERAGE_DAILY_VOLUME_SCHEDULE);
		}
		return changed;
	}

	@Override
	public void mergeFrom(AverageDailyVolumeSchedule other) {
		FieldCopier.copy(other, AverageDailyVolumeSchedule.class, this, 
				FieldCopier.ADV_SCHEDULE_FIELDS, FieldCopier.ADV_SCHEDULE_FLAGS);
	}

	@Override
	public Mergeable<?> lookup(Class<?> type) {
		return null;
	}

	public long getAverageNow() {
		return getAverageAt(System.currentTimeMillis());
	}
	
	public long getAverageAt(long at) {
		if(time2 <= 0) {
			return Long.MAX_VALUE;
		}
		long average = Long.MAX_VALUE;
		int now = (int)(at / MILLIS_PER_SECOND);
		if(now < time2 && average2 != Double.MAX_VALUE && average1 != Double.MAX_VALUE) {
			// Before time2 the estimate runs from average1 at startTime to average2 at time2; e.g.
			// time2=1000 and time1=0 give startTime 700, and avg1=100, avg2=400, now=800 give
			// 400-300*200/300=200.
			long startTime = time1 > 0 ? time1 : time2 - WINDOW_SECONDS;
			average = (long)(average2 - ((average2 - average1) 
					* (time2 - now)
					/ (time2 - startTime)));
		}
		else if(now >= time2 && now <= time2 + WINDOW_SECONDS && average2 != Double.MAX_VALUE && average3 != Double.MAX_VALUE) {
			// For up to 300 seconds after time2 the estimate runs toward average3 at endTime; e.g.
			// avg2=400, avg3=700, time3=0, now=1150 give 400+300*150/300=550.
			long endTime = time3 > 0 ? time3 : time2 + WINDOW_SECONDS;
			average = (long)(average2 + ((average3 - average2)
					* (now - time2) 
					/ (endTime - time2)));
		}
		// A negative estimate, possible when now lies well before startTime, is logged and
		// returned as Long.MAX_VALUE.
		if(average < 0) {
			Util.err("Invalid computation: avg1=" +average1+ " avg2=" +average2
					+ " avg3=" +average3+ " now=" +now+ " t2=" +time2
					+ " t1=" +time1+ " t3=" + time3);
			average = Long.MAX_VALUE;
		}
		return average;
	}
	
	@Override
	public String toString() {
		return "AverageDailyVolumeSchedule: avg1=" + RecordNotifier.format(average1) 
				+ ", avg2=" + RecordNotifier.format(average2)
				+ ", avg3=" + RecordNotifier.format(average3)
				+ ", t1=" + time1 + " " + (time1 > 0 ? new Date(time1 * MILLIS_PER_SECOND).toString() : "n/a")
				+ ", t2=" + time2 + " " + (time2 > 0 ? new Date(time2 * MILLIS_PER_SECOND).toString() : "n/a") 
				+ ", t3=" + time3 + " " + (time3 > 0 ? new Date(time3 * MILLIS_PER_SECOND).toString() : "n/a"); 
	}
}
