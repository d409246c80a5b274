// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry serves.
// Only the members the project calls; the stand-in has no ad server client, so an ad request ends
// in an "empty response" ad error and the content plays without ads.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

/** Plays the ads of one ad response. */
public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void removeAdEventListener(AdEvent.AdEventListener listener);

    void init(AdsRenderingSettings settings);

    void start();

    void pause();

    void resume();

    void skip();

    void discardAdBreak();

    void destroy();

    /** Ad break times in seconds; -1 is the post-roll. */
    List<Float> getAdCuePoints();
}
