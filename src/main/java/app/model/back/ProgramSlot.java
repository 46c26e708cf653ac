package app.model.back;

import com.pelsatro.goddess.live.bean.Model;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills both fields from the keys "name" and "start". Either stays null when its key is
 * absent.
 */
public class ProgramSlot extends Model {
    @SerializedName("name")
    private String name;

    public String getStart() {
        return start;
    }

    public String getName() {
        return name;
    }

    @SerializedName("start")
    private String start;
}
