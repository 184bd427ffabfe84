/*
 * Launches the game once and prints what its first screen holds, choosing the game-screen or the
 * downloader-screen branch from the obb system property. Each branch ends with asserts on views it
 * has just printed.
 */
package com.qualario.pigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualario.tofuhunter.adultswim.TofuHunter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game as Android does and prints what the screen shows. Without the main
 * expansion file that is the downloader screen; with -Dobb=present the file is placed first, as Google
 * Play delivers it at install, and the game screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TofuHunterStart
{
	@Test
	public void Start() throws Exception
	{
		Host<TofuHunter> host = new Host<TofuHunter>();
		// Only the exact value "present" selects the game screen; an unset property or any other
		// value gives the downloader screen.
		boolean obbPresent = "present".equals(System.getProperty("obb"));
		if (obbPresent)
			Host.PlaceExpansionFile(host.m_App);
		PiGame game = host.Launch(TofuHunter.class);
		System.out.println("== " + game.GetAppTitle() + " ==");
		if (obbPresent)
		{
			// The screen size and texture pack are read from the renderer once the GL thread has
			// run.
			PiGameRenderer renderer = host.PlayGlThread();
			View content = game.findViewById(android.R.id.content);
			System.out.println("Content view: " + ((android.view.ViewGroup) content).getChildAt(0).getClass().getSimpleName());
			System.out.println("Full screen: " + ((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
			System.out.println("Screen " + renderer.m_Width + "x" + renderer.m_Height + ", texture pack " + renderer.m_TexturePackResolution.Width + "x" + renderer.m_TexturePackResolution.Height);
			// Prints which subsystems exist after start; a null field means that system was not
			// created.
			System.out.println("Systems: sound " + (game.m_sfxSystem != null) + ", music " + (game.m_musicSystem != null) + ", online " + (game.m_onlineSystem != null) + ", analytics " + (game.m_analyticsSystem != null) + ", native gui " + (game.m_nativeGuiSystem != null) + ", notifications " + (game.m_Notifications != null) + ", ads " + (game.m_UnityAds != null));
			// The GL surface is looked up by view id 1 within the content view.
			assertTrue(content.findViewById(1) instanceof PiGameGLSurface);
		}
		else
		{
			TextView status = (TextView) game.findViewById(R.id.statusText);
			System.out.println("Status: " + status.getText());
			System.out.println("Progress dashboard shown: " + (game.findViewById(R.id.downloaderDashboard).getVisibility() == View.VISIBLE));
			// Each downloader button is printed with whether it is currently shown.
			for (int id : new int[] { R.id.pauseButton, R.id.retryButton, R.id.wifiSettingsButton, R.id.resumeOverCellular })
			{
				Button button = (Button) game.findViewById(id);
				System.out.println("Button [" + button.getText() + "] " + (button.isShown() ? "shown" : "hidden"));
			}
			// Without the file, the status text is the state_failed_unlicensed string and the
			// retry button is visible.
			assertEquals(game.getString(R.string.state_failed_unlicensed), status.getText().toString());
			assertTrue(game.findViewById(R.id.retryButton).isShown());
		}
	}
}
