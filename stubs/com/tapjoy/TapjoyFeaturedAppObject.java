// Stand-in for the Tapjoy SDK's TapjoyFeaturedAppObject: a featured application's details.
package com.tapjoy;

public class TapjoyFeaturedAppObject
{
	public String name;
	public String cost;
	public String description;
	public int amount;
	public String iconURL;
	public String redirectURL;
}
