// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry serves.
// Only the members the project calls; the stand-in has no ad server client, so an ad request ends
// in an "empty response" ad error and the content plays without ads.
package com.google.ads.interactivemedia.v3.api;

/** Requests ads and reports the loaded ads manager, or an ad error. */
public interface AdsLoader {

    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    void addAdsLoadedListener(AdsLoadedListener listener);

    void removeAdsLoadedListener(AdsLoadedListener listener);

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void requestAds(AdsRequest adsRequest);

    void release();
}
