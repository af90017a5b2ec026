/*
 * Retrofit interface: each method describes one POST to the server, on a path built from
 * AppConstants, and returns a Call that AppService executes synchronously.
 */
package com.jalberio.sims.services.webservice;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.services.webservice.message.model.DataRecord;
import com.jalberio.sims.services.webservice.message.response.ResponseMessage;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The SIMS server's web service calls.
 */
public interface AppAPI {

    @FormUrlEncoded
    @POST(AppConstants.APP_API + AppConstants.REQUEST_LOGIN)
    Call<ResponseMessage> login(@Field("uid") String uid, @Field("fingerprint") String fingerprint,
                                @Field("mcc") String mcc, @Field("mnc") String mnc);

    @FormUrlEncoded
    @POST(AppConstants.APP_API + AppConstants.REQUEST_REGISTER)
    Call<ResponseMessage> register(@Field("uid") String uid, @Field("cnum") String cnum,
                                   @Field("mcc") String mcc, @Field("mnc") String mnc);

    /**
     * The list is sent as the request body, serialized by the converter the Retrofit instance was
     * built with.
     */
    @POST(AppConstants.APP_API + AppConstants.Path.SEND_CDR)
    Call<ResponseMessage> sendCdr(@Body List<DataRecord> records);
}
