/* Stand-in for the ad network's interstitial, which can not be had here: a request never fills, so it shows nothing. */
package adnetwork;

import android.content.Context;

public class InterstitialAd {
    private int requestCount;

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
        requestCount++;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
