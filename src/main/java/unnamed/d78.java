/*
 * Turns a purchase entry's JSON text into a JSONObject, and fails with the checked b68 when that
 * text cannot be parsed.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

// A parsed purchase (TaggedHolder's unreached purchase role).
public class d78 {

    public final JSONObject json;

    public d78(o68 entry) throws b68 {
        try {
            json = new JSONObject(entry.b);
        } catch (JSONException | NullPointerException e) {
            // Both caught exceptions become b68, and the message quotes the raw text.
            throw new b68("Unparsable purchase: " + entry.b);
        }
    }
}
