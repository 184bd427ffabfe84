// Stand-in for the PlayHaven/Upsight SDK's Placement: named content with dimensions; preloading reports it loaded.
// Serializable so it can travel in an Intent extra; the listener stays behind.
package com.playhaven.android;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;

public class Placement implements Serializable
{
	private final String mTag;
	private final HashMap<String, String> mDimensions = new HashMap<String, String>();
	private transient PlacementListener mListener;

	public Placement(String tag) { mTag = tag; }

	public String getPlacementTag() { return mTag; }

	public void addDimension(String key, String value) { mDimensions.put(key, value); }

	public void setListener(PlacementListener listener) { mListener = listener; }

	public void preload(Context context)
	{
		Log.d("PlayHaven", "preload " + mTag + " " + mDimensions);
		if (mListener != null)
			mListener.contentLoaded(this);
	}
}
