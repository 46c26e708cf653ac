/*
 * Gson model of an activation reply. It holds string code and dataCode values, a nested UserBean
 * with account fields read from the keys acc and pwd, and a list of PklistBean entries, each with
 * a name and an integer taken from the key use.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivateUser extends Model {

    /**
     * The key matches the field name, so this annotation and the one on code do not change the
     * mapping.
     */
    @SerializedName("dataCode")
    private String dataCode;
    @SerializedName("code")
    private String code;
    private UserBean user;
    private List<PklistBean> pklist;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public List<PklistBean> getPklist() {
        return pklist;
    }

    public UserBean getUser() {
        return user;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setPklist(List<PklistBean> pklist) {
        this.pklist = pklist;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // user and pklist may be null; a null one is printed as "null".
        // dataCode is not included.
        return "ActivateUser{" +
                "user=" + user +
                ", mPklist=" + pklist +
                ", code='" + code + '\'' +
                '}';
    }

    /**
     * A different class from the top-level UserBean in this package that RechargeActivity uses;
     * inside this file, the name refers to this nested one.
     */
    public static class UserBean {


        private String name;
        @SerializedName("pwd")
        private String password;
        @SerializedName("acc")
        private String userName;

        public String getName() {
            return name;
        }

        /**
         * getPssword and setPssword read and write the field filled from the JSON key pwd.
         */
        public String getPssword() {
            return password;
        }

        public String getUserName() {
            return userName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPssword(String pssword) {
            this.password = pssword;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    public static class PklistBean {

        /**
         * The JSON key use fills this int, and a missing key leaves it at 0.
         */
        @SerializedName("use")
        private int time;
        @SerializedName("name")
        private String comboName;

        public String getComboName() {
            return comboName;
        }

        public int getTime() {
            return time;
        }

        public void setComboName(String comboName) {
            this.comboName = comboName;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "pklist{" +
                    "time=" + time +
                    ", comboName='" + comboName + '\'' +
                    '}';
        }
    }
}
