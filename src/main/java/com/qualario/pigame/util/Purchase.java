/*
 * Parses the JSON once at construction: invalid JSON throws JSONException, while a missing field
 * becomes an empty string through optString. The raw JSON is kept as given and is what toString
 * shows.
 */
package com.qualario.pigame.util;

import org.json.JSONException;
import org.json.JSONObject;

// A purchase as Google Play reports it: its JSON and the signature over that JSON.
public class Purchase
{
	private String m_Json;
	private String m_Signature;
	private String m_Sku;
	private String m_Token;
	private String m_DeveloperPayload;

	public Purchase(String json, String signature) throws JSONException
	{
		JSONObject o = new JSONObject(json);
		m_Json = json;
		m_Signature = signature;
		m_Sku = o.optString("productId");
		m_Token = o.optString("purchaseToken");
		m_DeveloperPayload = o.optString("developerPayload");
	}

	public String getSku()
	{
		return m_Sku;
	}

	public String getToken()
	{
		return m_Token;
	}

	public String getDeveloperPayload()
	{
		return m_DeveloperPayload;
	}

	public String toString()
	{
		return "Purchase: " + m_Json;
	}
}
