/*
 * Holds a parameter map and, on construction, serializes it to JSON with Gson and hands that
 * string to the application's savePostJson, so each instance records its params once; getParams
 * returns the same map reference it was given.
 */
package com.pelsatro.goddess.publics.request;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import app.common.util.log.Logger;

import java.util.Map;

public class SignedParams {
    private Map<String, String> params;

    public SignedParams(Map<String, String> params) {
        this.params = params;
        saveParams();
    }

    private void saveParams() {
        String param_json = new Gson().toJson(params);
        Logger.log("json==" + param_json);
        TVApplication.getInstance().savePostJson(param_json);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
