/*
 * Parsed once at construction; a missing field reads as an empty string and invalid JSON throws
 * JSONException. The price stays the text Play sent, not a number.
 */
package com.qualario.pigame.util;

import org.json.JSONException;
import org.json.JSONObject;

// An item for sale, from the details JSON that Google Play returns.
public class SkuDetails
{
	private String m_Sku;
	private String m_Title;
	private String m_Description;
	private String m_Price;

	public SkuDetails(String json) throws JSONException
	{
		JSONObject o = new JSONObject(json);
		m_Sku = o.optString("productId");
		m_Title = o.optString("title");
		m_Description = o.optString("description");
		m_Price = o.optString("price");
	}

	public String getSku()
	{
		return m_Sku;
	}

	public String getTitle()
	{
		return m_Title;
	}

	public String getDescription()
	{
		return m_Description;
	}

	public String getPrice()
	{
		return m_Price;
	}
}
