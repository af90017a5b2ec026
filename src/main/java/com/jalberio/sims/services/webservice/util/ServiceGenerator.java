/*
 * Lazily builds one Retrofit instance bound to the application's server URL, with a Gson converter
 * that sends every ResponseMessage subtype through ResponseMessageDeserializer.
 */
package com.jalberio.sims.services.webservice.util;

import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.services.webservice.message.response.ResponseMessage;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared Retrofit that reads the server's answers, error bodies included, through
 * ResponseMessageDeserializer.
 */
public class ServiceGenerator {

    private static Retrofit sRetrofit;

    /**
     * Synchronized so concurrent first calls build a single instance; the base URL is read on that
     * first call only, so a later change to getPathUrl is not picked up while the static field
     * holds the instance.
     */
    public static synchronized Retrofit retrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(SimsApplication.getInstance().getPathUrl())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeHierarchyAdapter(ResponseMessage.class, new ResponseMessageDeserializer())
                            .create()))
                    .build();
        }
        return sRetrofit;
    }
}
