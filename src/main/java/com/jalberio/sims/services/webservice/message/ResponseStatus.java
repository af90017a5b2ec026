/*
 * Two-valued outcome shared by the register, login and socket response events.
 */
package com.jalberio.sims.services.webservice.message;

public enum ResponseStatus {
    SUCCESS,
    ERROR
}
