package com.qualario.pigame;

import android.opengl.GLSurfaceView;

public class PiGameGLSurface extends GLSurfaceView
{
	public PiGameRenderer m_Renderer;

	public PiGameGLSurface(PiGame context)
	{
		super(context);
		m_Renderer = new PiGameRenderer(context);
		setRenderer(m_Renderer);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void onDestroy()
	{
		if(m_Renderer != null)
		{
			PiGameRenderer.nativeDestroy();
			m_Renderer.onDestroy();
			m_Renderer = null;
		}
	}
}
