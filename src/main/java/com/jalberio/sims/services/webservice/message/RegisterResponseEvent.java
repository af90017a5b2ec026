/*
 * Carries the outcome of a register request to bus subscribers: a SUCCESS or ERROR status, a
 * numeric code and a message.
 */
package com.jalberio.sims.services.webservice.message;

/**
 * Result of a register request, posted on the bus.
 */
public class RegisterResponseEvent {
    public ResponseStatus status;
    public int code;
    public String message;

    public RegisterResponseEvent(ResponseStatus status, int code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }
}
