/*
 * Failure variant of ResponseMessage; error stays null when built with no arguments.
 */
package com.jalberio.sims.services.webservice.message.response;

public class ErrorResponse implements ResponseMessage{
    public Error error;
}
