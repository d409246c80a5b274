// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry serves.
// Only the members the project calls; the stand-in has no ad server client, so an ad request ends
// in an "empty response" ad error and the content plays without ads.
package com.google.ads.interactivemedia.v3.api;

/** SDK-wide settings of an ads loader. */
public final class ImaSdkSettings {
    private boolean debugMode;
    private String playerType;
    private String playerVersion;
    private String language = "en";

    public boolean getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    /** Language of the ad UI, as an ISO 639-1 code. */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
