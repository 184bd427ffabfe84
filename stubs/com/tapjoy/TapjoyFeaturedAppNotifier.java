// Stand-in for the Tapjoy SDK's TapjoyFeaturedAppNotifier: the answer to a featured application request.
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier
{
	void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp);
	void getFeaturedAppResponseFailed(String error);
}
