// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry serves.
// Only the members the project calls; the stand-in has no ad server client, so an ad request ends
// in an "empty response" ad error and the content plays without ads.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in's ads loader. It cannot fetch ads, so every request is answered, on the main
 * thread as the SDK answers, with a LOAD error: VAST_EMPTY_RESPONSE ("no ads") for a request that
 * names a tag URL or response, UNKNOWN_ERROR for one that names neither.
 */
final class StandInAdsLoader implements AdsLoader {
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean released;

    @Override
    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    @Override
    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    @Override
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public void requestAds(AdsRequest adsRequest) {
        if (released) {
            return;
        }
        boolean hasSource = !isEmpty(adsRequest.getAdTagUrl()) || !isEmpty(adsRequest.getAdsResponse());
        final AdError error = hasSource
                ? new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "No ads: this build has no ad server client")
                : new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.UNKNOWN_ERROR, "Ad request names neither an ad tag URL nor an ads response");
        handler.post(() -> {
            if (released) {
                return;
            }
            AdErrorEvent event = () -> error;
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(event);
            }
        });
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        loadedListeners.clear();
        errorListeners.clear();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
