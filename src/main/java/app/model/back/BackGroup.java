/*
 * Gson-mapped wrapper holding two lists of BackDay read from the separate JSON keys "list" and
 * "data". A key missing from the JSON leaves its field null, and the getters return that null as
 * is.
 */
package app.model.back;

import com.pelsatro.goddess.live.bean.Model;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackGroup extends Model {
    @SerializedName("list")
    private List<BackDay> list;
    @SerializedName("data")
    private List<BackDay> data;

    public List<BackDay> getData() {
        return data;
    }

    public List<BackDay> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "BackGroup{" +
                "list=" + data +
                '}';
    }
}
