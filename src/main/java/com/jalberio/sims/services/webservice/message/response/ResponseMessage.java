/*
 * Marker interface with no methods, shared by the success, error and data response types so one
 * deserializer can return any of them.
 */
package com.jalberio.sims.services.webservice.message.response;

public interface ResponseMessage {
}
