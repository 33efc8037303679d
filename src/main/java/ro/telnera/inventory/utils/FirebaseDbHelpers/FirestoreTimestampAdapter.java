/*
 * A Gson adapter for Date that writes epoch milliseconds and accepts several input shapes on read:
 * null, a number, a numeric string, or an object with seconds and nanoseconds fields. Unparseable
 * strings and objects missing either field read as null instead of failing. Other tokens, such as
 * arrays or booleans, throw JsonParseException.
 */
package ro.telnera.inventory.utils.FirebaseDbHelpers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

public class FirestoreTimestampAdapter extends TypeAdapter<Date> {
    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Write Date as epoch millis
        out.value(value.getTime());
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                return null;

            case NUMBER:
                // A number is taken as epoch milliseconds, so 1500 gives a Date 1.5 seconds after
                // the epoch.
                return new Date(in.nextLong());

            case STRING:
                // Try parsing string as epoch millis
                try {
                    // Only whole-number strings parse; formatted date text throws
                    // NumberFormatException and yields null.
                    return new Date(Long.parseLong(in.nextString()));
                } catch (NumberFormatException e) {
                    return null;
                }

            case BEGIN_OBJECT:
                // The whole object is consumed even when its fields are missing, so the reader
                // stays positioned after it.
                JsonObject obj = new JsonParser().parse(in).getAsJsonObject();
                if (obj.has("seconds") && obj.has("nanoseconds")) {
                    long seconds = obj.get("seconds").getAsLong();
                    long nanos = obj.get("nanoseconds").getAsLong();
                    // For seconds=12 and nanoseconds=345678901 this gives 12000 + 345 = 12345 ms;
                    // the sub-millisecond part is dropped.
                    return new Date(seconds * 1000L + nanos / 1000000L);
                }
                return null;

            default:
                throw new JsonParseException("Unexpected token: " + in.peek());
        }
    }
}
