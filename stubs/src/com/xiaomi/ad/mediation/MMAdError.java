// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the error a failed ad load reports.
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** The stand-in's only error: no ad is available. */
    public static final int NO_FILL = 204;

    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The error every stand-in load answers with. */
    public static MMAdError noFill() {
        return new MMAdError(NO_FILL, "no fill: ads are not available in this build");
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
