/*
 * Turns a repayment-reminder broadcast into a status-bar notification. Tapping the notification
 * opens the financing detail screen with the record's fields copied across as extras. The alarm
 * intent carries the item fields, a request code and a day offset. The request code is used as the
 * PendingIntent request code and as the notification id, so a later reminder with the same code
 * replaces the earlier one. Boot-completed and time-changed actions are matched but do nothing.
 */
package com.ellavel.wqz.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellavel.wqz.ui.MyServerDetailActivity;

import welmenix.wqz.R;

public class AlarmReceiver extends BroadcastReceiver {
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The literal comes first and matches the action set on the reminder intents built by
		// AlarmTools.
		if ("com.ellavel.alarm.action".equals(action)) {
			/**
			 * 发送还款提醒通知
			 */
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification();
			notification.icon = R.drawable.ic_share_logo;
			notification.tickerText = context.getResources().getString(R.string.app_name) + "【温馨提示】";
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Intent i = new Intent(context, MyServerDetailActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("AlarmReceiver", true);
			i.putExtra("type", 2);
			i.putExtra("itemId", intent.getIntExtra("itemId", 0));
			i.putExtra("itemPass", intent.getStringExtra("itemPass"));
			i.putExtra("itemOther1", intent.getStringExtra("itemOther1"));
			i.putExtra("itemOther2", intent.getStringExtra("itemOther2"));
			i.putExtra("itemOther3", intent.getStringExtra("itemOther3"));
			i.putExtra("itemOther4", intent.getStringExtra("itemOther4"));
			i.putExtra("itemOther5", intent.getStringExtra("itemOther5"));
			i.putExtra("itemFeedback", intent.getStringExtra("itemFeedback"));

			i.putExtra("title", "我的融资详情");
			// With FLAG_UPDATE_CURRENT, a PendingIntent that already has this code keeps its
			// identity but takes the new item extras.
			int requestCode = intent.getIntExtra("requestCode", 0);
			// Each reminder's own request code gives it its own PendingIntent with its item's extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);

			int day = intent.getIntExtra("day", 0);
			String des = "";
			// The day offset picks the message text: 3, 7 and 15 each have their own string. Any
			// other value, including the default 0 when the extra is missing, uses the 15-day
			// text.
			if (day == 3) {
				des = context.getResources().getString(R.string.alarm_3);
			} else if (day == 7) {
				des = context.getResources().getString(R.string.alarm_7);
			} else if (day == 15) {
				des = context.getResources().getString(R.string.alarm_15);
			} else {
				des = context.getResources().getString(R.string.alarm_15);
			}
			notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name) + " 【温馨提示】", des, contentIntent);
			// The tag together with the request code identifies the notification, so re-notifying
			// with the same pair updates it instead of stacking another.
			nm.notify("微企助", requestCode, notification);
		} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			// 开机启动
		} else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
			// 系统时间改变

		}

	}

}
