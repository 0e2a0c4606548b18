package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * Merges a saved list of liked images into a saved list of downloads: every download is marked
 * downloaded, a download that is also liked is marked liked, and the liked images that are not
 * downloads are added to the list.
 */
public final class ImageListMerger {
    public static void merge(ImgObj[] liked, ImageList downloads) {
        HashMap<String, ImgObj> bySid = new HashMap<>();
        ArrayList<ImgObj> merged = new ArrayList<>(Arrays.asList(downloads.items));
        for (ImgObj img : merged) {
            img.setIs_downloaded(true);
            bySid.put(img.getSid(), img);
        }
        for (ImgObj img : liked) {
            ImgObj download = bySid.get(img.getSid());
            if (download != null) {
                download.setIs_liked(true);
            } else {
                img.setIs_liked(true);
                merged.add(img);
            }
        }
        downloads.items = merged.toArray(new ImgObj[0]);
    }
}
