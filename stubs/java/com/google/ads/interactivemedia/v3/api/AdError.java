// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry serves.
// Only the members the project calls; the stand-in has no ad server client, so an ad request ends
// in an "empty response" ad error and the content plays without ads.
package com.google.ads.interactivemedia.v3.api;

/** An error while loading or playing ads. */
public final class AdError extends Exception {

    public enum AdErrorType {
        LOAD,
        PLAY
    }

    public enum AdErrorCode {
        UNKNOWN_ERROR(-1),
        VIDEO_PLAY_ERROR(400),
        VAST_MEDIA_LOAD_TIMEOUT(402),
        VAST_EMPTY_RESPONSE(1009);

        private final int errorNumber;

        AdErrorCode(int errorNumber) {
            this.errorNumber = errorNumber;
        }

        public int getErrorNumber() {
            return errorNumber;
        }

        static AdErrorCode fromNumber(int number) {
            for (AdErrorCode code : values()) {
                if (code.errorNumber == number) {
                    return code;
                }
            }
            return UNKNOWN_ERROR;
        }
    }

    private final AdErrorType errorType;
    private final int errorCodeNumber;

    public AdError(AdErrorType errorType, int errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCodeNumber = errorCode;
    }

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        this(errorType, errorCode.getErrorNumber(), message);
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    /** The code for [getErrorCodeNumber], UNKNOWN_ERROR when it is none of the known ones. */
    public AdErrorCode getErrorCode() {
        return AdErrorCode.fromNumber(errorCodeNumber);
    }

    public int getErrorCodeNumber() {
        return errorCodeNumber;
    }

    @Override
    public String toString() {
        return "AdError [errorType: " + errorType + ", errorCode: " + errorCodeNumber + ", message: " + getMessage() + "]";
    }
}
