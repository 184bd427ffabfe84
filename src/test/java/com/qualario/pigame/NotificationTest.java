/*
 * Drives the game's local notifications end to end under Robolectric: the engine entry point
 * schedules an alarm, the shadow alarm manager fires it, the broadcast receiver posts a
 * notification, and pausing and resuming the activity clears it. Schedule builds the state the
 * test then reads (launched game, notification shadow, first alarm), so it must run before
 * anything else in the test.
 */
package com.qualario.pigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;

import com.qualario.tofuhunter.adultswim.TofuHunter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest
{
	Host<TofuHunter> m_Host = new Host<TofuHunter>();
	PiGame m_Game;
	/**
	 * Shadow of the game's notification manager; getAllNotifications lists what is currently
	 * posted, which is how both the post and the later clearing are observed.
	 */
	ShadowNotificationManager m_Shown;

	ScheduledAlarm Schedule() throws Exception
	{
		Host.PlaceExpansionFile(m_Host.m_App);
		m_Game = m_Host.Launch(TofuHunter.class);
		m_Shown = shadowOf(m_Game.getSystemService(NotificationManager.class));
		// Both calls use the same key "lives", so the second (60 s) replaces the first (30 s);
		// that is why only one alarm remains and its trigger is 60000 ms ahead.
		m_Game.m_Notifications.FromNativeScheduleNotification("lives", "Old", "old", 30);
		m_Game.m_Notifications.FromNativeScheduleNotification("lives", "Lives full", "Your lives are full", 60);
		// get(0) is therefore the "lives" alarm left by the second call.
		return shadowOf(m_Game.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0);
	}

	// The engine schedules a notification, the alarm fires and AlarmReceiver posts it; onResume clears it
	@Test
	public void ScheduledNotificationIsPosted() throws Exception
	{
		ScheduledAlarm alarm = Schedule();
		AlarmManager alarms = m_Game.getSystemService(AlarmManager.class);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The delay argument is in seconds: 60 becomes 60000 ms on the elapsed-realtime clock, and
		// the equality holds because Robolectric's clock has not moved since scheduling.
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs());
		m_Game.m_Notifications.FromNativeScheduleNotification("coins", "Coins", "Free coins", 10);
		// A different key adds its own alarm instead of replacing one, giving two.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		// Resends the alarm's own intent but naming a class that does not exist; the receiver must
		// post nothing for it.
		Intent unknown = new Intent(shadowOf(alarm.operation).getSavedIntent()).putExtra("className", "com.qualario.NoSuchGame");
		m_Game.sendBroadcast(unknown);
		Host.Idle();
		assertEquals(0, m_Shown.getAllNotifications().size());

		shadowOf(alarms).fireAlarm(alarm);
		Host.Idle();
		List<Notification> posted = m_Shown.getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("Lives full", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your lives are full", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		// The sound is a resource URI built from the package name and the game's notification
		// sound resource.
		assertEquals("android.resource://" + m_Game.getPackageName() + "/" + m_Game.GetNotificationSound(), n.sound.toString());
		assertEquals(m_Game.GetIcon(), n.getSmallIcon().getResId());
		assertEquals(TofuHunter.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// The GL thread runs first, then pause and resume drive onResume, which must remove the
		// notification posted above.
		m_Host.PlayGlThread();
		m_Host.m_Controller.pause().resume();
		assertTrue(m_Shown.getAllNotifications().isEmpty());
	}
}
