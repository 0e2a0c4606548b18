package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * Reads a saved list of images: a JSON array of image objects, or an object holding it as "items".
 * An empty text gives an empty list.
 */
public final class ImageListParser {
    public static ImageList parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new ImageList(new ImgObj[0]);
        }
        Gson gson = new Gson();
        if (json.trim().startsWith("[")) {
            return new ImageList(gson.fromJson(json, ImgObj[].class));
        }
        return new ImageList(gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get("items"), ImgObj[].class));
    }
}
