// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry serves.
// Only the members the project calls; the stand-in has no ad server client, so an ad request ends
// in an "empty response" ad error and the content plays without ads.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

/** How an ads manager plays its ads. */
public final class AdsRenderingSettings {
    private boolean enablePreloading;
    private List<String> mimeTypes;
    private int loadVideoTimeout = -1;

    public boolean getEnablePreloading() {
        return enablePreloading;
    }

    public void setEnablePreloading(boolean enablePreloading) {
        this.enablePreloading = enablePreloading;
    }

    /** Media MIME types the player can play; null for any. */
    public List<String> getMimeTypes() {
        return mimeTypes;
    }

    public void setMimeTypes(List<String> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    /** Ad media load timeout in milliseconds; -1 for the SDK default. */
    public int getLoadVideoTimeout() {
        return loadVideoTimeout;
    }

    public void setLoadVideoTimeout(int loadVideoTimeout) {
        this.loadVideoTimeout = loadVideoTimeout;
    }
}
