/*
 * Holds the status code, message and optional raw payload of a successful response; data stays
 * null when no JSON object was given.
 */
package com.jalberio.sims.services.webservice.message.response;

public class Success {
    public int code;
    public String message;
    public Data data;
}
