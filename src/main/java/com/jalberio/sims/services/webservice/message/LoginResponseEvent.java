/*
 * Built by AppService with a status, a code from AppConstants.ErrorCodes or the server, and a
 * message that is null on success.
 */
package com.jalberio.sims.services.webservice.message;

/**
 * Result of a login request, posted on the bus.
 */
public class LoginResponseEvent {
    public ResponseStatus status;
    public int code;
    public String message;

    public LoginResponseEvent(ResponseStatus status, int code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }
}
