// Stand-in for the Tapjoy SDK's TapjoyEarnedPointsNotifier: told when the player earns points.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier
{
	void earnedTapPoints(int amount);
}
