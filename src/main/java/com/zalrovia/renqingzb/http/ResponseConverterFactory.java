/*
 * Reads each server answer into a JSON tree first, so the code can be checked before Gson maps the
 * whole object onto the call's declared type. Request bodies are written as JSON with the same
 * Gson instance.
 */
package com.zalrovia.renqingzb.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The app's only converter, on Gson. An answer is read as {"code","msg","data"}: code 1 is parsed
 * whole into the call's type; any other code is thrown as a ResultException carrying code, msg and
 * the raw data, so BaseSubscriber can toast code 0, re-login on -1 and hand on the rest (2, 3).
 * A @Body is sent as JSON.
 */
public class ResponseConverterFactory extends Converter.Factory {

    /**
     * The media type given to every request body this factory builds.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                String body;
                try {
                    // The body is read fully into one string and closed in finally, so the
                    // connection is released even if reading fails. Every check below works on
                    // that string.
                    body = value.string();
                } finally {
                    value.close();
                }
                JsonObject root;
                try {
                    JsonElement element = new JsonParser().parse(body);
                    // A top-level array or plain value has no code field, so it fails as an
                    // IOException, just like text that is not JSON.
                    if (!element.isJsonObject()) {
                        throw new IOException("Answer is not a JSON object");
                    }
                    root = element.getAsJsonObject();
                } catch (JsonParseException e) {
                    throw new IOException("Answer is not JSON", e);
                }
                JsonElement code = root.get("code");
                // A missing, null, object or array code is rejected here. A string such as "1"
                // passes, because getAsInt parses numeric strings; a non-numeric one throws and
                // becomes the IOException below.
                if (code == null || !code.isJsonPrimitive()) {
                    throw new IOException("Answer has no code");
                }
                int codeValue;
                try {
                    codeValue = code.getAsInt();
                } catch (NumberFormatException e) {
                    throw new IOException("Answer code is not a number", e);
                }
                if (codeValue != 1) {
                    JsonElement msg = root.get("msg");
                    // msg is taken only when it is a primitive, so a missing or object-valued msg
                    // gives a null message instead of a parse error.
                    String msgValue = msg != null && msg.isJsonPrimitive() ? msg.getAsString() : null;
                    // data is read as Object, which gives Gson's generic tree. A missing data
                    // field gives null.
                    Object data = gson.fromJson(root.get("data"), Object.class);
                    throw new ResultException(codeValue, msgValue, data);
                }
                // On success the whole root is mapped, not just data, which fits call types
                // declared as BaseResponse<T>. For example, {"code":1,"msg":"ok","data":{...}}
                // fills code, msg and data.
                return gson.fromJson(root, type);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final Type bodyType = type;
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Serializes with the declared parameter type rather than the runtime class, so
                // generic body types keep their type information.
                return RequestBody.create(JSON, gson.toJson(value, bodyType));
            }
        };
    }
}
