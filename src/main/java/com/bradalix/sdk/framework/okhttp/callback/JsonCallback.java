/*
 * Unwraps the {code, msg, data} envelope and converts data to T by reading the type argument of
 * the directly extended JsonCallback. It must therefore be subclassed with a concrete type, as in
 * new JsonCallback<Object>() {}.
 */
package com.bradalix.sdk.framework.okhttp.callback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The server's envelope {code, msg, data}: code 0 gives data as T, any other code onError.
 */
public abstract class JsonCallback<T> extends Callback<T> {

    @Override
    public void parse(String body) {
        T data;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            int code = json.get("code").getAsInt();
            if (code != 0) {
                onError(code, json.has("msg") ? json.get("msg").getAsString() : "");
                return;
            }
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            data = new Gson().fromJson(json.get("data"), type);
        } catch (RuntimeException e) {
            // An unparsable body, a missing code, or a superclass without type arguments all end
            // here as code -1.
            onError(-1, "数据解析失败：" + e.getMessage());
            return;
        }
        // Called outside the try, so an exception thrown by onResponse is not turned into onError.
        onResponse(data);
    }
}
