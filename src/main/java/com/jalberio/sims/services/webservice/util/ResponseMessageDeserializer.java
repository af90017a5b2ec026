/*
 * Gson deserializer that chooses the ResponseMessage subtype from the numeric RESPONSE_STATUS
 * field of a JSON object. Status 0 gives a SuccessResponse and any other value gives an
 * ErrorResponse. Both paths copy the status as the code and RESPONSE_MESSAGE as the text. The
 * success path also keeps a nested RESPONSE_DATA object as raw JSON. The parseData and
 * parseDataResponse helpers wrap JSON trees without copying them, so results share nodes with the
 * parsed input.
 */
package com.jalberio.sims.services.webservice.util;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.services.webservice.message.response.Data;
import com.jalberio.sims.services.webservice.message.response.DataResponse;
import com.jalberio.sims.services.webservice.message.response.ErrorResponse;
import com.jalberio.sims.services.webservice.message.response.Meta;
import com.jalberio.sims.services.webservice.message.response.ResponseMessage;
import com.jalberio.sims.services.webservice.message.response.Success;
import com.jalberio.sims.services.webservice.message.response.SuccessResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ResponseMessageDeserializer implements JsonDeserializer<ResponseMessage> {

    @Override
    public ResponseMessage deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws IllegalStateException when the top-level JSON is not an object,
        // for example an array.
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        // The status key must be present and numeric: a missing key makes get return null and
        // getAsInt throw. For example, status 0 goes to parseSuccessMessage, while 422 or -1 go to
        // parseErrorResponse.
        return jsonObject.get(AppConstants.RESPONSE_STATUS).getAsInt() == 0 ? parseSuccessMessage(jsonObject) : parseErrorResponse(jsonObject);
    }

    private ResponseMessage parseSuccessMessage(JsonObject responseObject) {
        Success success = new Success();
        // Only status 0 reaches this method, so the code stored here is always 0.
        success.code = responseObject.get(AppConstants.RESPONSE_STATUS).getAsInt();
        // The message key is required; if it is absent, get returns null and getAsString throws.
        success.message = responseObject.get(AppConstants.RESPONSE_MESSAGE).getAsString();
        // Data is optional: an absent key, JSON null, an array or a primitive all leave
        // success.data null, and only an object payload is kept.
        if (responseObject.has(AppConstants.RESPONSE_DATA) && responseObject.get(AppConstants.RESPONSE_DATA).isJsonObject()) {
            success.data = parseData(responseObject.getAsJsonObject(AppConstants.RESPONSE_DATA));
        }
        SuccessResponse successResponse = new SuccessResponse();
        successResponse.success = success;
        return successResponse;
    }

    private ResponseMessage parseSuccessMessageWithPoints(JsonObject responseObject) {
        SuccessResponse successResponse = new SuccessResponse();
        return successResponse;
    }

    private ResponseMessage parseErrorResponse(JsonObject responseObject) {
        com.jalberio.sims.services.webservice.message.response.Error error = new com.jalberio.sims.services.webservice.message.response.Error();
        // Copies the nonzero status unchanged as the error code; for example, 422 stays 422.
        error.code = responseObject.get(AppConstants.RESPONSE_STATUS).getAsInt();
        error.message = responseObject.get(AppConstants.RESPONSE_MESSAGE).getAsString();

        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.error = error;
        return errorResponse;
    }

    /**
     * Stores the object itself, not a copy, so later changes to either tree are visible in both.
     */
    private Data parseData(JsonObject dataElement) {
        Data data = new Data();
        data.data = dataElement;
        return data;
    }

    /**
     * Accepts any JsonElement, object or not, and leaves the resulting DataResponse's meta field
     * null.
     */
    private ResponseMessage parseDataResponse(JsonElement dataElement) {
        Data data = new Data();
        data.data = dataElement;

        DataResponse dataResponse = new DataResponse();
        dataResponse.data = data;
        return dataResponse;
    }

    /**
     * Same as the one-argument form, but also wraps metaElement in a Meta and attaches it.
     */
    private ResponseMessage parseDataResponse(JsonElement dataElement, JsonObject metaElement) {
        Data data = new Data();
        data.data = dataElement;

        Meta meta = new Meta();
        meta.meta = metaElement;

        DataResponse dataResponse = new DataResponse();
        dataResponse.data = data;
        dataResponse.meta = meta;

        return dataResponse;
    }
}
