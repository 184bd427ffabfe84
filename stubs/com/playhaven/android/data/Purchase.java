// Stand-in for the PlayHaven/Upsight SDK's Purchase: a purchase to track, or one that content hands back in a Parcel.
package com.playhaven.android.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Purchase implements Parcelable
{
	public enum Result { Bought, Cancelled, Error }

	private String mSku;
	private String mTitle;
	private double mPrice;
	private String mStore;
	private String mPayload;
	private String mOrderId;
	private int mQuantity;
	private Result mResult;

	public Purchase() {}

	public Purchase(Parcel in)
	{
		mSku = in.readString();
		mTitle = in.readString();
		mPrice = in.readDouble();
		mStore = in.readString();
		mPayload = in.readString();
		mOrderId = in.readString();
		mQuantity = in.readInt();
		mResult = (Result) in.readSerializable();
	}

	public void setSKU(String sku) { mSku = sku; }
	public void setPrice(double price) { mPrice = price; }
	public void setStore(String store) { mStore = store; }
	public void setPayload(String payload) { mPayload = payload; }
	public void setOrderId(String orderId) { mOrderId = orderId; }
	public void setQuantity(int quantity) { mQuantity = quantity; }
	public void setResult(Result result) { mResult = result; }
	public String getSKU() { return mSku; }
	public String getTitle() { return mTitle; }

	@Override
	public String toString()
	{
		return "sku " + mSku + " title " + mTitle + " price " + mPrice + " store " + mStore + " payload " + mPayload
			+ " order " + mOrderId + " quantity " + mQuantity + " result " + mResult;
	}

	public int describeContents() { return 0; }

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(mSku);
		out.writeString(mTitle);
		out.writeDouble(mPrice);
		out.writeString(mStore);
		out.writeString(mPayload);
		out.writeString(mOrderId);
		out.writeInt(mQuantity);
		out.writeSerializable(mResult);
	}

	public static final Creator<Purchase> CREATOR = new Creator<Purchase>()
	{
		public Purchase createFromParcel(Parcel in) { return new Purchase(in); }
		public Purchase[] newArray(int size) { return new Purchase[size]; }
	};
}
