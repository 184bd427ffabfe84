/*
 * Robolectric tests of PiGame's expansion-download screen and its link to PiDownloaderService.
 * Host launches the game and builds and binds the service it starts. State and progress are pushed
 * by calling onDownloadStateChanged and onDownloadProgress directly. Requests sent by the buttons
 * are read back from the service's "DownloaderService" log with ServiceLog. Click idles the main
 * looper so the service's reply reaches the screen before the next assertion. Most tests place no
 * expansion file, so launch opens the downloader.
 */
package com.qualario.pigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.qualario.tofuhunter.adultswim.TofuHunter;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest
{
	Host<TofuHunter> m_Host = new Host<TofuHunter>();
	PiGame m_Game;

	String Text(int id)
	{
		return ((TextView) m_Game.findViewById(id)).getText().toString();
	}

	boolean Shown(int id)
	{
		// isShown is true only when the view and all of its ancestors are visible, so a hidden
		// parent panel also makes this false.
		return m_Game.findViewById(id).isShown();
	}

	void Click(int id)
	{
		m_Game.findViewById(id).performClick();
		Host.Idle();
	}

	/**
	 * Joins the last `last` service log messages, each followed by ";". For example, two continue
	 * requests give "requestContinueDownload;requestContinueDownload;". It throws if fewer
	 * messages than that were logged.
	 */
	String ServiceLog(int last)
	{
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DownloaderService");
		String s = "";
		for (ShadowLog.LogItem item : logs.subList(logs.size() - last, logs.size()))
			s += item.msg + ";";
		return s;
	}

	// The buttons send their requests and the service's new state comes back to the screen
	@Test
	public void ButtonsReachServiceAndStateComesBack()
	{
		m_Game = m_Host.Launch(TofuHunter.class);
		// In these tests the service answers each continue request with the unlicensed failure
		// state.
		String unlicensed = m_Game.getString(R.string.state_failed_unlicensed);
		m_Game.onDownloadStateChanged(IDownloaderClient.STATE_DOWNLOADING);
		assertTrue(Shown(R.id.downloaderDashboard));
		assertFalse(Shown(R.id.retryButton));
		assertEquals("Pause", Text(R.id.pauseButton));
		// While downloading, the button pauses. The paused-by-request status and the "Resume"
		// label appear only after the idle inside Click.
		Click(R.id.pauseButton);
		assertEquals("requestPauseDownload;", ServiceLog(1));
		assertEquals(m_Game.getString(R.string.state_paused_by_request), Text(R.id.statusText));
		assertEquals("Resume", Text(R.id.pauseButton));
		// Now the same button sends continue, and the service's unlicensed reply hides the
		// dashboard.
		Click(R.id.pauseButton);
		assertEquals("requestContinueDownload;", ServiceLog(1));
		assertEquals(unlicensed, Text(R.id.statusText));
		assertFalse(Shown(R.id.downloaderDashboard));
		// The retry button, shown in the failed state, sends another continue.
		Click(R.id.retryButton);
		assertEquals("requestContinueDownload;requestContinueDownload;", ServiceLog(2));
		assertEquals(unlicensed, Text(R.id.statusText));
		assertTrue(Shown(R.id.retryButton));

		m_Game.onDownloadStateChanged(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
		assertEquals(m_Game.getString(R.string.state_paused_wifi_unavailable), Text(R.id.statusText));
		assertTrue(Shown(R.id.approveCellular));
		assertFalse(Shown(R.id.downloaderDashboard));
		// No idle yet: the cellular panel hides at once, but the service requests only run once
		// the looper is idled below.
		m_Game.findViewById(R.id.resumeOverCellular).performClick();
		assertFalse(Shown(R.id.approveCellular));
		Host.Idle();
		// The flag is set before the continue, in that order.
		assertEquals("setDownloadFlags 1;requestContinueDownload;", ServiceLog(2));
		assertEquals(unlicensed, Text(R.id.statusText));

		m_Game.onDownloadStateChanged(IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION);
		// Only the started activity's action is checked, not whether the service was contacted.
		Click(R.id.wifiSettingsButton);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(m_Game).getNextStartedActivity().getAction());
	}

	// Progress fills speed, time left, fraction, percent and the bar (scaled for totals past the int range)
	@Test
	public void ProgressReachesScreen()
	{
		m_Game = m_Host.Launch(TofuHunter.class);
		m_Game.onDownloadStateChanged(IDownloaderClient.STATE_DOWNLOADING);
		// The total of 6,000,000,000 bytes passes the int range; 1,500,000,000 bytes are done;
		// 3,723,000 ms remain; the speed is 2.048. The expected texts follow from these numbers:
		// 2.048 / 1.024 gives "2.00 KB/s", 3723 s gives "1:02:03", and 1,500,000,000 / 1,048,576
		// gives "1430.51MB".
		m_Game.onDownloadProgress(new DownloadProgressInfo(6000000000L, 1500000000L, 3723000L, 2.048f));
		assertEquals("2.00 KB/s", Text(R.id.progressAverageSpeed));
		assertEquals("Time left: 1:02:03", Text(R.id.progressTimeRemaining));
		assertEquals("1430.51MB / 5722.05MB", Text(R.id.progressAsFraction));
		assertEquals("25%", Text(R.id.progressAsPercentage));
		ProgressBar bar = (ProgressBar) m_Game.findViewById(R.id.progressBar);
		assertFalse(bar.isIndeterminate());
		// Both values are divided by 256 to fit an int: 6,000,000,000 / 256 = 23,437,500 and
		// 1,500,000,000 / 256 = 5,859,375. The ratio stays 25%.
		assertEquals(23437500, bar.getMax());
		assertEquals(5859375, bar.getProgress());
	}

	// A wrong-sized main expansion file counts as missing, and is left on disk
	@Test
	public void WrongSizedFileStartsDownloader() throws Exception
	{
		// Places the file at its declared size, then cuts one byte off, so only the size differs.
		File file = Host.PlaceExpansionFile(m_Host.m_App);
		long size = file.length() - 1;
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw"))
		{
			raf.setLength(size);
		}
		m_Game = m_Host.Launch(TofuHunter.class);
		// A null GL surface shows the game never started. The downloader ran instead and ended in
		// the unlicensed state.
		assertNull(m_Game.m_GLSurface);
		assertEquals(m_Game.getString(R.string.state_failed_unlicensed), Text(R.id.statusText));
		// The short file is neither deleted nor replaced.
		assertEquals(size, file.length());
	}

	// The downloader's alarm starts PiDownloaderService again, handing on the notification's intent
	@Test
	public void AlarmReceiverStartsService()
	{
		// Plays the notification's intent that the alarm carries.
		PendingIntent pi = PendingIntent.getActivity(m_Host.m_App, 0, new Intent(m_Host.m_App, TofuHunter.class), PendingIntent.FLAG_IMMUTABLE);
		new PiDownloaderAlarmReceiver().onReceive(m_Host.m_App, new Intent().putExtra(DownloaderClientMarshaller.EXTRA_PENDING_INTENT, pi));
		Intent started = shadowOf(m_Host.m_App).getNextStartedService();
		assertEquals(PiDownloaderService.class.getName(), started.getComponent().getClassName());
		// The service must get the very same PendingIntent instance, not a copy.
		assertSame(pi, started.getParcelableExtra(DownloaderClientMarshaller.EXTRA_PENDING_INTENT));
	}
}
