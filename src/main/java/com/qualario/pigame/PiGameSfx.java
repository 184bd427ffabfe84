/*
 * Plays sound effects through one SoundPool, from an asset wad or from expansion files as
 * ClassInit sets. OnPause and OnResume pause and resume every active stream at once through
 * autoPause and autoResume. ClassDestroy releases the pool and closes the wad, after which the
 * pause and resume calls do nothing.
 */
package com.qualario.pigame;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.io.IOException;
import java.util.Vector;

public class PiGameSfx
{
	/**
	 * Most streams the pool plays at the same time.
	 */
	private final static int MAX_STREAMS = 16;

	// Where the effects come from: the asset wad, or the expansion files when it is null
	AssetFileDescriptor m_AssetWad;
	Vector<String> m_ExpansionFiles;
	SoundPool m_SoundPool;

	public void ClassInit(AssetFileDescriptor assetWad, Vector<String> expansionFiles)
	{
		m_AssetWad = assetWad;
		m_ExpansionFiles = expansionFiles;
		m_SoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();
	}

	public void ClassInit(Vector<String> expansionFiles)
	{
		ClassInit(null, expansionFiles);
	}

	public void OnPause()
	{
		if(m_SoundPool != null)
			m_SoundPool.autoPause();
	}

	public void OnResume()
	{
		if(m_SoundPool != null)
			m_SoundPool.autoResume();
	}

	public void ClassDestroy()
	{
		if(m_SoundPool != null)
		{
			m_SoundPool.release();
			m_SoundPool = null;
		}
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
