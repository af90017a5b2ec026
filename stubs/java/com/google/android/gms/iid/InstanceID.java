/*
 * Stand-in for Google's instance ID (play-services-gcm is not served here): the token is made on
 * the device, a new one on each call, for the sender and scope asked.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private InstanceID() {
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        // Throws no IOException, unlike the library, whose server request can fail.
        return authorizedEntity + "-" + scope + "-" + UUID.randomUUID();
    }
}
