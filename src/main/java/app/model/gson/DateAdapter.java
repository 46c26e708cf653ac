/*
 * Converts dates for Gson. write emits the fixed pattern or JSON null. read tries, in order, JSON
 * null, empty text, an all-digit epoch value and finally the pattern.
 */
package app.model.gson;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gson adapter for java.util.Date: reads epoch seconds or milliseconds, or "yyyy-MM-dd HH:mm:ss"; writes the latter.
 */
public class DateAdapter extends TypeAdapter<Date> {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // A new SimpleDateFormat on each call, since instances keep parse state and must not
            // be shared across threads; the device's default time zone applies.
            out.value(new SimpleDateFormat(PATTERN, Locale.ENGLISH).format(value));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString also accepts a JSON number, so 90 and "90" read the same, both as 90 seconds.
        String s = in.nextString();
        if (s.isEmpty()) return null;
        // 13 位为毫秒时间戳，其余数字按秒处理（同 DateUtils.parseTimestamp）
        if (s.matches("\\d+")) return new Date(s.length() == 13 ? Long.parseLong(s) : Long.parseLong(s) * 1000);
        try {
            return new SimpleDateFormat(PATTERN, Locale.ENGLISH).parse(s);
        } catch (ParseException e) {
            // Text that is neither all digits nor in the pattern, including a negative number,
            // fails with a JsonParseException that carries the text.
            throw new JsonParseException(s, e);
        }
    }
}
