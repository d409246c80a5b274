// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry serves.
// Only the members the project calls; the stand-in has no ad server client, so an ad request ends
// in an "empty response" ad error and the content plays without ads.
package com.google.ads.interactivemedia.v3.api.player;

/** A playback position and duration in milliseconds. */
public final class VideoProgressUpdate {
    /** Position and duration are not known yet. */
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1L, -1L);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }

    public long getCurrentTimeMs() {
        return currentTimeMs;
    }

    public long getDurationMs() {
        return durationMs;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VideoProgressUpdate)) {
            return false;
        }
        VideoProgressUpdate other = (VideoProgressUpdate) o;
        return currentTimeMs == other.currentTimeMs && durationMs == other.durationMs;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(currentTimeMs) * 31 + Long.hashCode(durationMs);
    }

    @Override
    public String toString() {
        return "VideoProgressUpdate [currentTimeMs=" + currentTimeMs + ", durationMs=" + durationMs + "]";
    }
}
