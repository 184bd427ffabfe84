/*
 * Filled by IabHelper's query methods through the package-private maps; each getter returns null
 * for a sku that has no entry.
 */
package com.qualario.pigame.util;

import java.util.HashMap;
import java.util.Map;

// Owned purchases and item details, by sku.
public class Inventory
{
	/**
	 * Keyed by the sku parsed from each entry, so a repeated sku keeps the last one.
	 */
	Map<String, SkuDetails> m_Details = new HashMap<String, SkuDetails>();
	Map<String, Purchase> m_Purchases = new HashMap<String, Purchase>();

	public boolean hasDetails(String sku)
	{
		return m_Details.containsKey(sku);
	}

	public SkuDetails getSkuDetails(String sku)
	{
		return m_Details.get(sku);
	}

	public Purchase getPurchase(String sku)
	{
		return m_Purchases.get(sku);
	}
}
