// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry serves.
// Only the members the project calls; the stand-in has no ad server client, so an ad request ends
// in an "empty response" ad error and the content plays without ads.
package com.google.ads.interactivemedia.v3.api;

/** Where an ad sits: its 1-based position in the pod, the pod index (-1 for a post-roll) and the pod size. */
public interface AdPodInfo {
    int getAdPosition();

    int getPodIndex();

    int getTotalAds();
}
