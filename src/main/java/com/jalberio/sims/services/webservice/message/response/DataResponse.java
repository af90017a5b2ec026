/*
 * Pairs a raw data payload with its metadata as one ResponseMessage variant.
 */
package com.jalberio.sims.services.webservice.message.response;

public class DataResponse implements ResponseMessage {
    public Data data;
    public Meta meta;
}
