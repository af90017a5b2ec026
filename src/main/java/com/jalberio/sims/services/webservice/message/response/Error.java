/*
 * Carries the status code and message text of a failed response, as filled by
 * ResponseMessageDeserializer.
 */
package com.jalberio.sims.services.webservice.message.response;

public class Error {
    public int code;
    public String message;
}
