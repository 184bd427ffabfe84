// Stand-in for the PlayHaven/Upsight SDK's Reward: a reward (tag, quantity) that content hands back in a Parcel.
package com.playhaven.android.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Reward implements Parcelable
{
	private final String mTag;
	private final int mQuantity;

	public Reward(Parcel in)
	{
		mTag = in.readString();
		mQuantity = in.readInt();
	}

	public String getTag() { return mTag; }

	public int getQuantity() { return mQuantity; }

	public int describeContents() { return 0; }

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(mTag);
		out.writeInt(mQuantity);
	}

	public static final Creator<Reward> CREATOR = new Creator<Reward>()
	{
		public Reward createFromParcel(Parcel in) { return new Reward(in); }
		public Reward[] newArray(int size) { return new Reward[size]; }
	};
}
