/*
 * Schedules local notifications that native code asks for. OnCreate must store the activity before
 * OnInitialise hands this object to native code, since FromNativeScheduleNotification builds its
 * intent and reaches AlarmManager through that activity. The other lifecycle hooks do nothing.
 */
package com.qualario.pigame;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

public class PiGameNotification
{
	private PiGame m_Context;

	/**
	 * Implemented in the loaded native library; it receives this object so native code can call
	 * back into it.
	 */
	public static native void nativeNotificationInit(PiGameNotification notifications);

	void OnCreate(PiGame context, Bundle savedInstanceState)
	{
		m_Context = context;
	}

	public void OnInitialise()
	{
		nativeNotificationInit(this);
	}

	public void OnStart()
	{
	}

	public void OnStop()
	{
	}

	public void OnResume()
	{
	}

	public void OnDestroy()
	{
	}

	// AlarmReceiver posts it when the alarm fires; a repeated requestId replaces the earlier alarm
	public void FromNativeScheduleNotification(String requestId, String title, String message, int delaySeconds)
	{
		Intent intent = new Intent(m_Context, AlarmReceiver.class);
		intent.putExtra("requestId", requestId);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("className", m_Context.GetClass().getName());
		intent.putExtra("notificationSoundId", m_Context.GetNotificationSound());
		// The request code is the id's hash, so two different ids that happen to share a hash also
		// replace each other's alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(m_Context, requestId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) m_Context.getSystemService(Context.ALARM_SERVICE);
		// The long multiply avoids int overflow; for example 3600 seconds gives 3,600,000 ms past
		// the current time since boot, and the alarm wakes the device.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaySeconds * 1000L, pendingIntent);
	}
}
