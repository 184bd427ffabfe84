/*
 * Plays music through one MediaPlayer, taking it either from an asset wad or from expansion files,
 * as ClassInit sets. OnPause pauses only music that is playing and remembers doing so, which lets
 * OnResume restart just that music. ClassDestroy stops and releases the player and closes the wad;
 * after it, OnPause and OnResume do nothing because the player is null.
 */
package com.qualario.pigame;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Vector;

public class PiGameMusic
{
	// Where the music comes from: the asset wad, or the expansion files when it is null
	AssetFileDescriptor m_AssetWad;
	Vector<String> m_ExpansionFiles;
	MediaPlayer m_Player;
	/**
	 * True only from an OnPause that paused playing music until the next OnResume or ClassDestroy.
	 */
	private boolean m_PausedBySystem = false;

	public void ClassInit(AssetFileDescriptor assetWad, Vector<String> expansionFiles)
	{
		m_AssetWad = assetWad;
		m_ExpansionFiles = expansionFiles;
		m_Player = new MediaPlayer();
	}

	public void ClassInit(Vector<String> expansionFiles)
	{
		// Expansion-only form: the wad is left null.
		ClassInit(null, expansionFiles);
	}

	public void OnPause()
	{
		if(m_Player != null && m_Player.isPlaying())
		{
			m_Player.pause();
			m_PausedBySystem = true;
		}
	}

	// Resumes only music that OnPause paused
	public void OnResume()
	{
		if(m_PausedBySystem && m_Player != null)
			m_Player.start();
		// Cleared even when nothing was restarted, so a later resume cannot restart stale music.
		m_PausedBySystem = false;
	}

	public void ClassDestroy(PiGame context)
	{
		if(m_Player != null)
		{
			if(m_Player.isPlaying())
				m_Player.stop();
			m_Player.release();
			m_Player = null;
		}
		m_PausedBySystem = false;
		// A failure to close the wad is ignored, and the field is cleared either way.
		try
		{
			if(m_AssetWad != null)
				m_AssetWad.close();
		}
		catch(IOException e)
		{
		}
		m_AssetWad = null;
	}
}
