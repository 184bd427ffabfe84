/*
 * Robolectric tests, run in a landscape configuration, of PiGame's activity life cycle, renderer,
 * texture-pack choice and engine handshakes. ShadowRenderer and ShadowOnline replace native calls,
 * so every rendered frame and push-content notification is recorded in static fields the tests
 * read. Start places the main expansion file before launching, so the GL surface is created
 * instead of the downloader. Host.PlayGlThread calls the renderer's surface and frame callbacks on
 * the test thread. TofuHunter subclasses switch Gamevil or TapJoy on, or empty the downloader's
 * resolution list. s_Frames is never cleared, so checks read only the newest frame through
 * LastFrame.
 */
package com.qualario.pigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.playhaven.android.Placement;
import com.qualario.tofuhunter.adultswim.TofuHunter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = { GameTest.ShadowRenderer.class, GameTest.ShadowOnline.class })
public class GameTest
{
	// Frames as the engine sees them: { config, receivedReturnFromOfferWallEvent, sleepPrepare, resumeBegin }
	static List<int[]> s_Frames = new ArrayList<int[]>();
	// Counts push-content notifications; a test that reads it zeroes it first.
	static int s_PushContent;

	@Implements(PiGameRenderer.class)
	public static class ShadowRenderer
	{
		@Implementation
		protected static void nativeRender(int config, float x, float y, float z, int offerWall, int sleep, int resume)
		{
			// The position arguments are dropped; only the flags are kept.
			s_Frames.add(new int[] { config, offerWall, sleep, resume });
		}
	}

	@Implements(PiGameOnline.class)
	public static class ShadowOnline
	{
		@Implementation
		protected static void nativeOnlinePushNotificationContentAvailable()
		{
			s_PushContent++;
		}
	}

	// Turns on the Gamevil layout, which wraps the GL surface in a frame with a news view.
	public static class Gamevil extends TofuHunter
	{
		@Override
		public boolean ShouldUseGamevil()
		{
			return true;
		}
	}

	public static class TapJoy extends TofuHunter
	{
		@Override
		public boolean ShouldUseTapJoy()
		{
			return true;
		}
	}

	// With no downloader resolutions, pack choice falls back to another source. The test expects a
	// 720x1280 screen to get 1280x720.
	public static class NoPacks extends TofuHunter
	{
		@Override
		public ArrayList<Resolution> GetDownloaderResolutionList()
		{
			return new ArrayList<Resolution>();
		}
	}

	// Places the expansion file before launch, so the game surface is built.
	static <T extends PiGame> Host<T> Start(Class<T> gameClass) throws Exception
	{
		Host<T> host = new Host<T>();
		Host.PlaceExpansionFile(host.m_App);
		host.Launch(gameClass);
		return host;
	}

	static GL10 Gl()
	{
		// Every GL10 method returns null, so renderer callbacks can run without a GL context.
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
	}

	static int[] LastFrame()
	{
		// Throws if nothing has been rendered yet.
		return s_Frames.get(s_Frames.size() - 1);
	}

	// No title bar, full screen, GL surface or Gamevil news layout, systems, data path, MarketInstalled, expansion list
	@Test
	public void Launch() throws Exception
	{
		PiGame game = Start(TofuHunter.class).m_Game;
		assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		View content = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(game.m_GLSurface, content);
		assertEquals(1, content.getId());
		for (Object system : new Object[] { game.m_sfxSystem, game.m_musicSystem, game.m_onlineSystem, game.m_analyticsSystem, game.m_nativeGuiSystem, game.m_Notifications })
			assertNotNull(system);
		assertTrue(new File(game.GetDataPath()).isDirectory());
		boolean sent = false;
		// Scans every Kontagent log line, because other events are logged under the same tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Kontagent"))
			sent |= item.msg.equals("customEvent MarketInstalled {Answer=No}");
		assertTrue(sent);

		// A second launch in the same process; m_ExpansionFiles is static and must not gain a
		// duplicate entry.
		PiGame gamevil = Start(Gamevil.class).m_Game;
		ViewGroup frame = (ViewGroup) ((ViewGroup) gamevil.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.id.flayout, frame.getId());
		assertSame(frame, gamevil.m_GLSurface.getParent());
		// The news view is the last child, so it is drawn above the GL surface.
		assertEquals(R.id.FrameNews, frame.getChildAt(frame.getChildCount() - 1).getId());
		// A second launch in the same process lists the expansion file once
		assertEquals(1, PiGame.m_ExpansionFiles.size());
	}

	// A mismatched surface is ignored; the first surface change locks the orientation, picks the pack, inits sound and music
	@Test
	public void Renderer() throws Exception
	{
		Host<TofuHunter> host = Start(TofuHunter.class);
		PiGame game = host.m_Game;
		// Static count; earlier launches in the process may have raised it.
		PiGameRenderer.m_SurfaceCreatedCount = 0;
		PiGameRenderer renderer = game.m_GLSurface.m_Renderer;
		game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// A height and width swapped against the landscape screen are ignored: no size, no surface
		// count, no orientation lock, no sound.
		renderer.onSurfaceChanged(Gl(), Host.HEIGHT, Host.WIDTH);
		assertEquals(0, renderer.m_Width);
		assertEquals(0, PiGameRenderer.m_SurfaceCreatedCount);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, game.getRequestedOrientation());
		assertNull(game.m_sfxSystem.m_SoundPool);

		// The matching 1280x720 size locks landscape, picks the 960x640 pack, and creates sound
		// and music from the asset wads and expansion file.
		host.PlayGlThread();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		assertEquals(960, renderer.m_TexturePackResolution.Width);
		assertEquals(640, renderer.m_TexturePackResolution.Height);
		// Placing the file again is only a way to get its path for the checks below.
		String obb = Host.PlaceExpansionFile(game).getAbsolutePath();
		assertNotNull(game.m_sfxSystem.m_SoundPool);
		assertSame(game.m_AssetWadFileDescriptorSfx, game.m_sfxSystem.m_AssetWad);
		assertTrue(game.m_sfxSystem.m_ExpansionFiles.contains(obb));
		assertNotNull(game.m_musicSystem.m_Player);
		assertSame(game.m_AssetWadFileDescriptorMusic, game.m_musicSystem.m_AssetWad);
		assertTrue(game.m_musicSystem.m_ExpansionFiles.contains(obb));

		game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		// A later matching change leaves the requested orientation alone, so the lock happens only
		// on the first change.
		renderer.onSurfaceChanged(Gl(), Host.WIDTH, Host.HEIGHT);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
	}

	static void AssertPack(PiGame game, int width, int height, int packWidth, int packHeight)
	{
		// The failure message starts with the screen size, so a failing case names its input.
		Resolution pack = PiGameHelper.AscertainBestTexturePack(game, width, height);
		assertEquals(width + "x" + height, packWidth + "x" + packHeight, pack.Width + "x" + pack.Height);
	}

	// Texture pack rules, from the downloader list, the raw list, and no candidates
	@Test
	public void TexturePackRules() throws Exception
	{
		PiGame game = Start(TofuHunter.class).m_Game;
		// The same pack can serve different screens, for example 1280x720 and 2048x1400 both get
		// 960x640. A portrait 1536x2048 gets the landscape 2048x1536.
		AssertPack(game, 1280, 720, 960, 640);
		AssertPack(game, 1536, 2048, 2048, 1536);
		AssertPack(game, 2048, 1400, 960, 640);
		AssertPack(new NoPacks(), 720, 1280, 1280, 720);
		// The list is static, so it is copied before being cleared and restored in finally,
		// leaving later tests unaffected.
		Vector<PiGame.ExpansionFile> files = new Vector<PiGame.ExpansionFile>(PiGame.m_ExpansionFiles);
		PiGame.m_ExpansionFiles.clear();
		try
		{
			// Without expansion files the raw list is used: 1280x720 → 480x320, 800x1280 →
			// 1024x768, 400x300 → 480x320.
			AssertPack(game, 1280, 720, 480, 320);
			AssertPack(game, 800, 1280, 1024, 768);
			AssertPack(game, 400, 300, 480, 320);
		}
		finally
		{
			PiGame.m_ExpansionFiles.addAll(files);
		}
	}

	// Pause and resume complete the engine's handshakes, music follows, frames carry on
	@Test(timeout = 30000)
	public void PauseResume() throws Exception
	{
		Host<TofuHunter> host = Start(TofuHunter.class);
		PiGame game = host.m_Game;
		PiGameRenderer renderer = host.PlayGlThread();
		MediaPlayer player = game.m_musicSystem.m_Player;
		// ShadowMediaPlayer must know a data source before prepare. Here it lasts 60 s with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("music.ogg"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		player.setDataSource("music.ogg");
		player.prepare();
		player.start();
		// Pause must render a frame with the sleep flag set and stop the music. The test timeout
		// bounds the wait in case the handshake blocks.
		host.m_Controller.pause();
		assertEquals(1, LastFrame()[2]);
		assertFalse(player.isPlaying());
		host.m_Controller.resume();
		// Resume sets the resume flag on a frame and restarts the music.
		assertEquals(1, LastFrame()[3]);
		assertTrue(player.isPlaying());
		renderer.onDrawFrame(Gl());
		// The next ordinary frame carries neither flag, so each handshake is sent once.
		assertEquals(0, LastFrame()[2] + LastFrame()[3]);
		// No permits left means each sleep and resume signal was taken exactly once.
		for (Semaphore s : new Semaphore[] { game.m_SleepSignal, game.m_SleepProcessed, game.m_ResumeSignal, game.m_ResumeProcessed })
			assertEquals(0, s.availablePermits());
	}

	// Destroy releases sound, music and the surface, and unregisters the connectivity receiver
	@Test(timeout = 30000)
	public void Destroy() throws Exception
	{
		Host<TofuHunter> host = Start(TofuHunter.class);
		PiGame game = host.m_Game;
		host.PlayGlThread();
		PiGameSfx sfx = game.m_sfxSystem;
		PiGameMusic music = game.m_musicSystem;
		PiGameOnline online = game.m_onlineSystem;
		Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		host.m_App.sendBroadcast(connectivity);
		Host.Idle();
		// Read through reflection because the field is private; the first broadcast marks the game
		// online.
		assertTrue((Boolean) ReflectionHelpers.getField(online, "m_ConnectedToInternet"));
		host.m_Controller.pause().stop().destroy();
		// Destroy nulls the game's references, and the released objects null their own players.
		assertNull(game.m_sfxSystem);
		assertNull(game.m_musicSystem);
		assertNull(game.m_GLSurface);
		assertNull(sfx.m_SoundPool);
		assertNull(music.m_Player);
		// After destroy, a no-connectivity broadcast leaves the flag true, which shows the
		// receiver is gone.
		host.m_App.sendBroadcast(connectivity.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		Host.Idle();
		assertTrue((Boolean) ReflectionHelpers.getField(online, "m_ConnectedToInternet"));
	}

	// UNSPECIFIED is ignored, other orientations pass; a configuration change keeps the activity
	@Test(timeout = 30000)
	public void OrientationAndConfigChange() throws Exception
	{
		Host<TofuHunter> host = Start(TofuHunter.class);
		PiGame game = host.m_Game;
		host.PlayGlThread();
		game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		// UNSPECIFIED is dropped, so the reverse-landscape request stays in force.
		game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, game.getRequestedOrientation());
		PiGameGLSurface surface = game.m_GLSurface;
		Configuration config = new Configuration(game.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		// Swapping the dp sizes together with the orientation makes the change look like a real
		// rotation.
		config.screenWidthDp = game.getResources().getConfiguration().screenHeightDp;
		config.screenHeightDp = game.getResources().getConfiguration().screenWidthDp;
		host.m_Controller.configurationChange(config);
		// The same activity and surface show that the change was handled in place instead of
		// recreating the activity.
		assertSame(game, host.m_Controller.get());
		assertSame(surface, game.m_GLSurface);
		assertFalse(game.isFinishing());
	}

	// Issue 4: a new intent becomes the activity's intent; its push placement reaches the engine only after 3 s
	@Test
	public void NewIntentWithPlacement() throws Exception
	{
		Host<TofuHunter> host = Start(TofuHunter.class);
		s_PushContent = 0;
		Intent intent = new Intent(host.m_App, TofuHunter.class).putExtra("PlayHavenPlacement", new Placement("push"));
		host.m_Controller.newIntent(intent);
		assertSame(intent, host.m_Game.getIntent());
		// At 2.9 s nothing has been delivered yet; the next 100 ms reaches 3 s and delivers
		// exactly once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(0, s_PushContent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, s_PushContent);
	}

	// Issue 4: focus regained after the offer wall is handed to the engine once by the next frame
	@Test
	public void FocusAfterOfferWall() throws Exception
	{
		Host<TapJoy> host = Start(TapJoy.class);
		PiGameRenderer renderer = host.PlayGlThread();
		// The offer wall must be shown first. Losing focus alone sets nothing; only regaining it
		// raises the flag.
		host.m_Game.m_onlineSystem.FromNativeShowOfferWall();
		host.m_Controller.windowFocusChanged(false);
		assertFalse(renderer.m_NeedToSendReturnFromOfferWallEvent);
		host.m_Controller.windowFocusChanged(true);
		assertTrue(renderer.m_NeedToSendReturnFromOfferWallEvent);
		renderer.onDrawFrame(Gl());
		// The first frame carries the return event and clears the flag, so the next frame sends 0.
		assertEquals(1, LastFrame()[1]);
		assertFalse(renderer.m_NeedToSendReturnFromOfferWallEvent);
		renderer.onDrawFrame(Gl());
		assertEquals(0, LastFrame()[1]);
		// A second focus cycle with no new offer wall does not raise the flag again.
		host.m_Controller.windowFocusChanged(false);
		host.m_Controller.windowFocusChanged(true);
		assertFalse(renderer.m_NeedToSendReturnFromOfferWallEvent);
	}
}
