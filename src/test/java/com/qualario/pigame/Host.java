package com.qualario.pigame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.GooglePlayBillingService;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Android's part under Robolectric: starts the game as Android starts it, runs the service it starts,
 * connects the services it binds, idles the main looper and plays the GL thread.
 */
public class Host<T extends PiGame>
{
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;
	public final Application m_App = RuntimeEnvironment.getApplication();
	public ActivityController<T> m_Controller;
	public ServiceController<PiDownloaderService> m_Downloader;
	public T m_Game;

	// Places the main expansion file where Helpers says, with the declared size, as Google Play does at install
	public static File PlaceExpansionFile(Context context) throws Exception
	{
		Resources res = context.getResources();
		String name = Helpers.getExpansionAPKFileName(context, Boolean.parseBoolean(res.getString(R.string.main0)), Integer.parseInt(res.getString(R.string.version0)));
		File file = new File(Helpers.generateSaveFileName(context, name));
		file.getParentFile().mkdirs();
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw"))
		{
			raf.setLength(Long.parseLong(res.getString(R.string.size0)));
		}
		return file;
	}

	// Google Play's billing service, installed on the device as the game expects: the stand-in store, or the given one
	public void InstallGooglePlay(IBinder store) throws Exception
	{
		ComponentName name = new ComponentName("com.android.vending", GooglePlayBillingService.class.getName());
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(m_App.getPackageManager()).addServiceIfNotPresent(name);
		shadowOf(m_App.getPackageManager()).addIntentFilterForService(name, new IntentFilter(bind.getAction()));
		if (store == null)
			store = Robolectric.buildService(GooglePlayBillingService.class).create().get().onBind(bind);
		shadowOf(m_App).setComponentNameAndServiceForBindServiceForIntent(bind.setComponent(name), name, store);
	}

	public T Launch(Class<T> gameClass)
	{
		m_Controller = Robolectric.buildActivity(gameClass).create();
		m_Game = m_Controller.get();
		Intent started = shadowOf(m_App).getNextStartedService();
		m_Downloader = Robolectric.buildService(PiDownloaderService.class, started).create();
		shadowOf(m_App).setComponentNameAndServiceForBindService(new ComponentName(m_App, PiDownloaderService.class), m_Downloader.get().onBind(started));
		if (started != null)
			m_Downloader.startCommand(0, 1);
		m_Controller.start().resume().visible();
		Idle();
		return m_Game;
	}

	// The GL thread's part: the surface comes, takes the screen's size, and draws a frame
	public PiGameRenderer PlayGlThread()
	{
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
		PiGameRenderer renderer = m_Game.m_GLSurface.m_Renderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		renderer.onDrawFrame(gl);
		return renderer;
	}

	public static void Idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
