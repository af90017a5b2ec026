/*
 * Plain mutable holder of a status code and message for an error body.
 */
package com.jalberio.sims.services.webservice.message.response;

public class ErrorBody {
    public int status_code;
    public String message;
}
