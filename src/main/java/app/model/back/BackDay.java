/*
 * Gson-mapped model for one day of replay data. The date and timestamp stay raw strings, and the
 * separate JSON arrays "children" and "program" each fill their own List<SingleSet>.
 */
package app.model.back;

import com.pelsatro.goddess.live.bean.Model;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackDay extends Model {
    @SerializedName("date")
    private String date;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("children")
    private List<SingleSet> children;

    public List<SingleSet> getChildren() {
        return children;
    }

    public String getDate() {
        return date;
    }

    public String getTimestamp() {
        return timestamp;
    }

    @SerializedName("program")
    private List<SingleSet> program;

    public List<SingleSet> getProgram() {
        return program;
    }

    /**
     * Prints only the date; timestamp and both lists are left out of the text.
     */
    @Override
    public String toString() {
        return "BackDateGroup{" +
                "date='" + date + '\'' +
                '}';
    }
}
