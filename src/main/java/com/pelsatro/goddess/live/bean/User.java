/*
 * Gson model of a user account reply. It holds an ID, password and alias read from the keys user,
 * pwd and asname, plus msg, code, dataCode and a list of Bindpklist entries. RechargeActivity
 * displays the alias, or the ID when the alias is null or empty.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User extends Model {

    @SerializedName("user")
    private String userID;
    @SerializedName("pwd")
    private String password;
    /**
     * The value= form works the same as the plain annotation: only asname is mapped, with no
     * alternate keys.
     */
    @SerializedName(value = "asname")
    private String alias;
    private String msg;
    private String code;
    private String dataCode;
    private List<Bindpklist> bindpklist;

    /**
     * Java serialization uses this fixed value to check that stored and loaded forms of the class
     * match.
     */
    private static final long serialVersionUID = 2198487492333607874L;

    public String getAlias() {
        return alias;
    }

    public List<Bindpklist> getBindpklist() {
        return bindpklist;
    }

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getPassword() {
        return password;
    }

    public String getUserID() {
        return userID;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBindpklist(List<Bindpklist> bindpklist) {
        this.bindpklist = bindpklist;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Prints every field of the object.
     */
    @Override
    public String toString() {
        return "User{" +
                "userID='" + userID + '\'' +
                ", password='" + password + '\'' +
                ", alias='" + alias + '\'' +
                ", bindpklist=" + bindpklist +
                ", code='" + code + '\'' +
                ", dataCode='" + dataCode + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
