/*
 * Turns an error code into a display message with a single switch.
 */
package com.jalberio.sims.services.webservice.util;

public class ErrorMessageProvider {

    public static String getErrorMessage(int errorCode) {
        String errorMessage;
        switch (errorCode) {
            case 400:
                errorMessage = "Error code 400";
                break;
            default:
                // Every code except 400 lands here, including 0 and negatives; e.g. 503 gives
                // "Unknown error. Error code : 503".
                errorMessage = "Unknown error. Error code : " + errorCode;
                break;
        }
        return errorMessage;
    }
}
