/*
 * Configures one variant of the base game by overriding its getters, each returning a fixed
 * string, boolean or this instance. It holds no state and needs no call order.
 */
package com.qualario.tofuhunter.adultswim;

import com.qualario.pigame.PiGame;

public class TofuHunter extends com.qualario.tofuhunter.TofuHunter
{
    @Override
    public Class<?> GetClass()
    {
        // Returns this subclass's class object rather than the base class's, so the concrete
        // variant is the one reported.
        return (TofuHunter.class);
    }

    @Override
    public String GetGooglePlayProjectId()
    {
        return ("YOUR_GOOGLE_PLAY_PROJECT_ID");
    }

    @Override
    public String GetLicenseKey()
    {
        return ("nrryrQzmyTPJSPRt9D8yzjvuzzlxzj0znrryxTpxzjvzT3R4fqNblpguaEy9Y+eEM9teIAXlrzTe34SJ+UKqXJ8HaBtrnVSw1U3MJOUqh8WnvZTo9t7Ogikaw/D5kVz79/G/i8+epabLXM+/3HYdS00VpfXj3uvN95vMsUUMhLhDnMNWz5rBQywrgBCguUQBXizZIwyGloLrh8CyE9JpvZuyl46h/u3DTyyoMWJBIFlVImXaCnhqhuSS4MbuDls1Mray4QtD/9pTe+xvzL4YBpcscygcm/5uRvB8gmck98GwWzKYwGPPlfXy1urziriNEuSleaQBNksroCYDqg6OgSdOZcR2GMO1VS2LnS/H76Dp86GdGyJxEl50Aj16BOBfujrwzjzy");
    }

    @Override
    public PiGame GetThis()
    {
        // Hands back this object typed as PiGame, with no copy made.
        return (this);
    }

    @Override
    public String GetUpsightAnalyticsApiKey()
    {
        return ("YOUR_UPSIGHT_ANALYTICS_API_KEY");
    }

    @Override
    public String GetUpsightMarketingKey()
    {
        return ("YOUR_UPSIGHT_MARKETING_KEY");
    }

    @Override
    public String GetUpsightMarketingSecret()
    {
        return ("YOUR_UPSIGHT_MARKETING_SECRET");
    }

    @Override
    public boolean ShouldUseUpsightMarketing()
    {
        // Constant true, so no runtime condition switches marketing off for this variant.
        return (true);
    }
}
