/*
 * Gson-mapped program entry: a name string and a start Date, which the Gson instance reading it
 * converts from the "start" JSON value.
 */
package app.model.back;

import com.pelsatro.goddess.live.bean.Model;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ProgramSlot extends Model {
    @SerializedName("name")
    private String name;

    public Date getStart() {
        return start;
    }

    public String getName() {
        return name;
    }

    @SerializedName("start")
    private Date start;
}
