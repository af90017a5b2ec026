/*
 * Success variant of ResponseMessage, wrapping one Success.
 */
package com.jalberio.sims.services.webservice.message.response;

public class SuccessResponse implements ResponseMessage {
    public Success success;
}
