/*
 * Single-field bus event whose status receivers read; SocketManager sends SUCCESS on each connect,
 * and tests post it directly.
 */
package com.jalberio.sims.services.websocket.object;

import com.jalberio.sims.services.webservice.message.ResponseStatus;

/**
 * Posted on the bus when the socket connection is made.
 */
public class SocketResponseEvent {
    public ResponseStatus status;

    public SocketResponseEvent(ResponseStatus status) {
        this.status = status;
    }
}
