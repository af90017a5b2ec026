/*
 * Converts the body of a failed Retrofit call into an ErrorResponse, using the response-body
 * converter that ServiceGenerator.retrofit() supplies for that type. Both methods look the
 * converter up again on every call and catch any exception from conversion, returning an empty
 * ErrorResponse whose error field is null. parseError reads the body from a whole Response, while
 * parseErrorBody takes an already extracted ResponseBody.
 */
package com.jalberio.sims.services.webservice.util;

import com.jalberio.sims.services.webservice.message.response.ErrorResponse;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {

    /**
     * Any exception while converting response.errorBody(), such as malformed JSON, yields an empty
     * ErrorResponse, so callers must still check its error field for null.
     */
    public static ErrorResponse parseError(Response<?> response) {
        Converter<ResponseBody, ErrorResponse> converter =
                ServiceGenerator.retrofit()
                        .responseBodyConverter(ErrorResponse.class, new Annotation[0]);

        ErrorResponse error;

        try {
            error = converter.convert(response.errorBody());
        } catch (Exception e) {
            return new ErrorResponse();
        }

        // A converter may return null, so an empty ErrorResponse is substituted and this method
        // never returns null.
        return error != null ? error : new ErrorResponse();
    }

    /**
     * Passes the annotations declared on ErrorResponse to the converter lookup; on an exception it
     * prints the stack trace and returns an empty ErrorResponse, but a null result from the
     * converter is returned as is.
     */
    public static ErrorResponse parseErrorBody(ResponseBody responseBody) {
        Converter<ResponseBody, ErrorResponse> converter =
                ServiceGenerator.retrofit()
                        .responseBodyConverter(ErrorResponse.class, ErrorResponse.class.getAnnotations());
        ErrorResponse errorResponse;
        try {
            errorResponse = converter.convert(responseBody);
        } catch (Exception e) {
            e.printStackTrace();
            errorResponse = new ErrorResponse();
        }
        return errorResponse;
    }

}
