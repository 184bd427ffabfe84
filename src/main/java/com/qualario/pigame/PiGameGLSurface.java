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

	// PiGame.onDestroy has already destroyed the engine and released the renderer
	public void onDestroy()
	{
	}
}
