/*
 * Wraps a raw Gson JsonElement so a response payload can be carried as untyped JSON.
 */
package com.jalberio.sims.services.webservice.message.response;

import com.google.gson.JsonElement;

public class Data {
    public JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
