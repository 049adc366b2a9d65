package com.ellavel.wqz.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ellavel.wqz.api.WqzMyrz;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Schedules at most one reminder per record: 15, 7 or 3 days before its planned payback date.
 */
public class AlarmTools {
	Context mContext;
	private int today = 0;
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

	public AlarmTools(Context c) {
		mContext = c;
	}

	/**
	 * 设置还款提醒：依次尝试到期前15天、7天、3天，只设置第一个还未过去的提醒日期
	 * 
	 * @param records 融资记录列表
	 */
	public void setAlarm(List<WqzMyrz.Myrz> records) {
		Calendar calendar = Calendar.getInstance();
		Date now = new Date(calendar.getTimeInMillis());
		// Today as a yyyyMMdd number, e.g. 20240105, so dates compare as plain integers.
		today=Integer.parseInt(format.format(now));
		// Each record is handled alone; a bad or short date string is swallowed by the catch and
		// skipped.
		int size = records.size();
		for (int i = 0; i < size; i++) {
			try {
				String datetime = records.get(i).planpaybacktime;
				// Only an all-digit date is taken: any other throws here and is skipped.
				Integer.parseInt(datetime);
				int y = Integer.parseInt(datetime.substring(0, 4));
				int m = Integer.parseInt(datetime.substring(4, 6));
				int d = Integer.parseInt(datetime.substring(6, 8));
				Calendar date = Calendar.getInstance();
				date.set(y, m - 1, d, 9, 0, 0);// 将要解析的日期设置进来
				date.getTimeInMillis();
				Date payback = new Date(date.getTimeInMillis());
				long before15 = getDateBefore(payback, 15);
				// Request code is three times the list index plus 0, 1 or 2, so each record and each
				// of its three offsets get distinct codes, whatever the dates.
				if (sendAlarm(before15, 15, i * 3, records.get(i))) {
				} else {
					long before7 = getDateBefore(payback, 7);
					if (sendAlarm(before7, 7, i * 3 + 1, records.get(i))) {
					} else {
						long before3 = getDateBefore(payback, 3);
						if (sendAlarm(before3, 3, i * 3 + 2, records.get(i))) {
						} else {
							// 提前3天的日期也已过去，不再提醒
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the date day days before d, as yyyyMMdd. Setting
	 * DAY_OF_YEAR below 1 rolls into the previous year.
	 */
	public static int getDateBefore(Date d, int day) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - day);
		return Integer.parseInt(df.format(c.getTime()));
	}

	private boolean sendAlarm(long date, int day, int requestCode, WqzMyrz.Myrz data) {
		// date holds a yyyyMMdd number, not milliseconds; a reminder date before today is
		// rejected so the caller tries a closer offset.
		if (date<today) {
			return false;
		}
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.ellavel.alarm.action");
		intent.putExtra("day", day);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("millis", date);
		intent.putExtra("itemId", data.id);
		intent.putExtra("itemPass", data.pass);
		intent.putExtra("itemOther1", data.money);
		intent.putExtra("itemOther2", data.planpaytime);
		intent.putExtra("itemOther3", data.planpaybacktime);
		intent.putExtra("itemOther4", data.type);
		intent.putExtra("itemOther5", data.memo);
		intent.putExtra("itemFeedback", data.feedback);
		intent.setClass(mContext, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Clears any alarm already set under this request code before setting the new one.
		am.cancel(sender);

		Calendar c = Calendar.getInstance();
		String s = String.valueOf(date);
		int y = Integer.parseInt(s.substring(0, 4));
		int m = Integer.parseInt(s.substring(4, 6));
		int d = Integer.parseInt(s.substring(6, 8));
		// The reminder fires at 08:00 on the reminder date.
		c.set(y, m - 1, d, 8, 0, 0);
		// 设置触发时间，已过去的时间不设置
		if (c.getTimeInMillis() - System.currentTimeMillis() >= 0) {
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
			return true;
		}
		// 08:00 of the reminder date has passed: the caller tries a closer offset.
		return false;
	}

}
