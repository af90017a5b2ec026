/*
 * Holds response metadata as a Gson JsonObject; its accessors getData and setData read and write
 * the meta field.
 */
package com.jalberio.sims.services.webservice.message.response;

import com.google.gson.JsonObject;

public class Meta {
    public JsonObject meta;

    public JsonObject getData() {
        return meta;
    }

    public void setData(JsonObject meta) {
        this.meta = meta;
    }
}
