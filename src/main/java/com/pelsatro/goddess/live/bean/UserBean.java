/*
 * Gson-mapped account answer: the JSON key "data" fills userData, and every other field takes its
 * JSON key by name. Only getters are exposed, so the object is read-only once parsed.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * User data answer: the user's packages ("data"), stream servers ("fips") and batch.
 */
public class UserBean extends Model {

    /**
     * Held as text, unlike the int code in Parent, so checks against it need string comparison.
     */
    private String code;
    private String dataCode;
    private String username;
    @SerializedName("data")
    private List<UserDataBean> userData;
    private List<FipsBean> fips;
    private Batch batch;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getUsername() {
        return username;
    }

    public List<UserDataBean> getUserData() {
        return userData;
    }

    public List<FipsBean> getFips() {
        return fips;
    }

    public Batch getBatch() {
        return batch;
    }

    @Override
    public String toString() {
        // Leaves dataCode and batch out of the printed form.
        return "UserBean{code='" + code + "', username='" + username + "', userData=" + userData
                + ", fips=" + fips + '}';
    }
}
