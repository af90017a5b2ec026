/*
 * Names server error status codes as interface constants; two names share 422, so a 422 alone
 * cannot tell those two cases apart.
 */
package com.jalberio.sims.services.webservice.util;

public interface ErrorResponseCodes {
    int INVALID_PHONE_NUMBER = 422;
    int INCORRECT_VERIFICATION_CODE = 422;
    int USER_ALREADY_REPORTED = 404;
}
