// Stand-in for the PlayHaven/Upsight SDK's FullScreen: the activity that shows a placement's content. The stand-in
// has no content to show: it logs the placement and closes.
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.playhaven.android.Placement;

public class FullScreen extends Activity
{
	public static Intent createIntent(Context context, Placement placement, int displayOptions)
	{
		return new Intent(context, FullScreen.class).putExtra("placement", placement).putExtra("displayOptions", displayOptions);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Placement placement = (Placement) getIntent().getSerializableExtra("placement");
		Log.d("PlayHaven", "show " + (placement != null ? placement.getPlacementTag() : null));
		finish();
	}
}
