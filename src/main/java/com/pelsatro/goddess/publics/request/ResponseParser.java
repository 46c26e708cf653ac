/*
 * Turns a Parent response into a ResponseResult of the type captured by the TypeToken parameter.
 * Code 4030 parses dataCode as plain JSON. Code 2000 decrypts dataCode with the stored comm_str,
 * parses it and adds the code back as a string field. Any other code builds a JSON object from
 * code, dataCode and msg. Each branch maps the JSON onto getType() with a fresh Gson, and the 4030
 * and other-code branches report the parent to the application.
 */
package com.pelsatro.goddess.publics.request;

import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huishi.auxc.assist.helperSharedPreferences;
import app.model.gson.DateAdapter;
import app.model.gson.ModelTypeAdapterFactory;
import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import java.util.Date;

/**
 * Extending TypeToken means an instance must be created as an anonymous subclass, e.g. new
 * ResponseParser<Foo>(){}, so that getType() can resolve T to a concrete type.
 */
public class ResponseParser<T> extends TypeToken<T> {

    public ResponseParser() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ModelTypeAdapterFactory())
                .registerTypeAdapter(Date.class, new DateAdapter())
                .create();
    }

    public ResponseResult<T> parseResponse(Parent response) {
        // A null response yields null rather than a result object, so callers must check for null
        // before calling getData.
        if (response == null) return null;
        Logger.log("parent=" + response);
        ensureBasis("" + response.getCode(), "" + 200);
        if (response.getCode() == 4030) {
            JsonObject jsonObject = new Gson().fromJson(response.getDataCode(), JsonObject.class);
            Logger.log(jsonObject.toString());
            T data = new Gson().fromJson(jsonObject, this.getType());
            ResponseResult<T> result = new ResponseResult<>(data);
            TVApplication.getInstance().reportParentError(response);
            recordResponse(response.getCode() + "," + response.getDataCode(), jsonObject.toString());
            return result;
        }
        if (response.getCode() == 2000) {
            // the payload is encrypted with the negotiated comm_str
            String commStr = helperSharedPreferences.f("comm_str", TVApplication.getInstance());
            String decryptData = CryptoUtil.decrypt(response.getDataCode(), commStr);
            JsonObject jsonObject = new Gson().fromJson(decryptData, JsonObject.class);
            // The code is added as a string here, e.g. "2000", whereas the other-code branch adds
            // it as a number.
            jsonObject.addProperty("code", response.getCode() + "");
            Logger.log(jsonObject.toString() + ":" + jsonObject.get("data"));
            // The application is notified only when the decrypted object has a data member.
            if (jsonObject.get("data") != null) {
                TVApplication.getInstance().reportObjectError(jsonObject);
                recordResponse(response.getCode() + "", jsonObject.toString());
            }
            T data = new Gson().fromJson(jsonObject, this.getType());
            ResponseResult<T> result = new ResponseResult<>(data);
            return result;
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("code", response.getCode());
            jsonObject.addProperty("dataCode", response.getDataCode());
            jsonObject.addProperty("msg", response.getMsg());
            Logger.log(jsonObject);
            T data = new Gson().fromJson(jsonObject, this.getType());
            ResponseResult<T> result = new ResponseResult<>(data);
            TVApplication.getInstance().reportParentError(response);
            recordResponse(response.getCode() + "," + response.getDataCode(), jsonObject.toString());
            return result;
        }
    }

    private void recordResponse(String des, String data) {
    }
    private void ensureBasis(String code, String msg) {
        String basis = helperSharedPreferences.f("basis", TVApplication.getInstance());
    }

    public static class ResponseResult<T> {
        private T data;

        public ResponseResult(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
