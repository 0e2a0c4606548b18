package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import okhttp3.ResponseBody;
import retrofit2.Response;
import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.net.entities.Section;
import ru.pelvaFen.net.responses.ImagesResponse;
import unnamed.ApiDefinitions;
import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.DeviceUtils;
import unnamed.HttpClientHolder;
import unnamed.ImageInfo;
import unnamed.ResponseCallback;
import unnamed.RetrofitFactory;
import unnamed.UpdateInfo;

/** The app's API layer (Retrofit over OkHttp and Gson) against the stand-in server: what the server computed comes back. */
public class ApiTest extends AppTestSupport {

    /**
     * The shared definitions held by the HttpClientHolder singleton, so requests go through the
     * same client the app uses.
     */
    static ApiDefinitions api() {
        return HttpClientHolder.getInstance().api;
    }

    /**
     * Endpoints outside the shared definitions get their own Retrofit interface, built on
     * AppConfig.baseUrl and the singleton's OkHttp client so they reach the same server.
     */
    static <T> T service(Class<T> type) {
        return RetrofitFactory.create(type, AppConfig.baseUrl, HttpClientHolder.getInstance().httpClient);
    }

    /**
     * Sids in the order the server returned them, so one list equality checks both content and
     * sorting.
     */
    static List<String> sids(ImagesResponse page) {
        return page.getImages().stream().map(ImgObj::getSid).collect(Collectors.toList());
    }

    /** A list page as the grid asks for it (section, offset, tab, search text, colour). */
    static Response<ImagesResponse> list(int nrzr, int offset, int tab, String query, String color) throws IOException {
        // The three empty strings and three nulls fill the parameters these tests never vary; only
        // section, offset, tab, query and colour change.
        return api().getImages(DeviceUtils.buildListParams(nrzr, offset, tab, query, "", "", color, null, null, null)).execute();
    }

    /**
     * Device parameters go in first, so tip and id, put afterwards, replace any same-named keys.
     */
    static ImageInfo info(String sid) throws IOException {
        Map<String, String> params = new HashMap<>();
        DeviceUtils.addDeviceParams(params);
        params.put("tip", "info");
        params.put("id", sid);
        return api().getImageInfo(params).execute().body().getInfo();
    }

    @Test
    public void sectionsAndPagesOfFilteredSortedListsComeFromTheServer() throws IOException {
        // Nature's count of 3 agrees with the three sids its own page returns below.
        List<Section> sections = api().loadSections(DeviceUtils.buildLanguageParams("", "en")).execute().body();
        assertEquals("Nature", sections.get(0).getTitle());
        assertEquals(3, sections.get(0).getCount());

        ImagesResponse nature = list(1, 0, 0, "", "").body();
        assertEquals(3, nature.getCount());
        assertEquals(List.of("100003", "100002", "100001"), sids(nature)); // newest first
        // Offset 1 drops the newest item, 100003, and keeps the other two in the same order.
        assertEquals(List.of("100002", "100001"), sids(list(1, 1, 0, "", "").body())); // the page from offset 1
        assertEquals("100004", sids(list(0, 0, 2, "", "").body()).get(0)); // most downloaded
        // Section 0 with a search text returns 100008 and 100005, neither of which is among
        // Nature's three.
        assertEquals(List.of("100008", "100005"), sids(list(0, 0, 0, "orange", "").body()));
        assertEquals(List.of("100004"), sids(list(0, 0, 0, "", "200.40.40").body()));

        // a section the server does not know: an error answer, which the grid takes as a failed load
        Response<ImagesResponse> unknown = list(9, 0, 0, "", "");
        // Retrofit gives a null body on a non-2xx status, so a failure shows up as an unsuccessful
        // response and not as an exception.
        assertFalse(unknown.isSuccessful());
        assertNull(unknown.body());
    }

    @Test
    public void imageInfoAndTheCountsThatDownloadsVotesAndLikesChange() throws IOException {
        // Read before any change, so 60 downloads is the fixture value.
        ImageInfo info = info("100004");
        assertEquals("Red car", info.title);
        assertEquals("Cars", info.category);
        assertEquals(60, info.downloads);
        assertEquals(4.8f, info.top, 0.001f);

        // The same map is reused: first with img=no to report the download, then with img removed
        // and res added to fetch the file.
        Map<String, String> down = new HashMap<>();
        down.put("tip", "down");
        down.put("id", "100004");
        down.put("img", "no");
        down.put("user", FonApplication.instance.installId);
        assertTrue(ResponseCallback.isOk(service(ApiDefinitions.DownloadService.class).reportDownload(down).execute().body()));
        down.remove("img");
        down.put("res", "720x1280");
        Response<ResponseBody> file = service(ApiDefinitions.WallpaperApi.class).fetch(down).execute();
        // The server echoes the requested resolution in this header, and the decoded bitmap is 720
        // pixels wide.
        assertEquals("720x1280", file.headers().get("Image-size"));
        Bitmap bitmap = BitmapFactory.decodeStream(file.body().byteStream());
        assertEquals(720, bitmap.getWidth());
        // After the report and the fetch above, the count has gone from 60 to 62.
        assertEquals(62, info("100004").downloads);

        Map<String, String> vote = new HashMap<>();
        vote.put("id", "100003");
        vote.put("user", FonApplication.instance.installId);
        vote.put("vote", "2");
        // After a vote of 2 on 100003, the image's vote and top figures both read 2.
        assertTrue(ResponseCallback.isOk(api().vote(vote).execute().body()));
        assertEquals(2f, info("100003").vote, 0.001f);
        assertEquals(2f, info("100003").top, 0.001f);

        Map<String, String> like = new HashMap<>();
        like.put("id", "100003");
        like.put("user", FonApplication.instance.installId);
        like.put("act", "add");
        assertTrue(ResponseCallback.isOk(api().like(like).execute().body()));
        Map<String, String> user = new HashMap<>();
        user.put("user", FonApplication.instance.installId);
        // Favourites for the same install id list only the image just liked, and its like count
        // becomes 2.
        assertEquals(List.of("100003"), api().favorites(user).execute().body());
        assertEquals(2, info("100003").likes);

        assertEquals("100006", service(ApiDefinitions.BestImageApi.class).getBestDay("app").execute().body().getImage().getSid());
    }

    @Test
    public void configUpdateNewAppAndResolutionsAnswers() throws IOException {
        JsonObject config = api().loadConfig(new HashMap<>()).execute().body();
        assertEquals("iphone.pelvaFen", config.get("app_id").getAsString());
        // the hosts the config names are the server itself
        assertEquals(server.authority(), config.get("servers").getAsJsonArray().get(0).getAsString());

        Map<String, String> up = new HashMap<>();
        up.put("tip", "up");
        UpdateInfo update = service(ApiDefinitions.UpdateApi.class).checkUpdate(up).execute().body();
        assertEquals(1, update.getVersion());

        Map<String, String> newApp = new HashMap<>();
        newApp.put("tip", "new");
        newApp.put("app", "iphone.pelvaFen");
        // Given the current app id, the server offers the .live package with a Base64 icon that
        // decodes to a non-empty bitmap.
        AppInfo app = service(ApiDefinitions.NewAppApi.class).newApp(newApp).execute().body();
        assertEquals("iphone.pelvaFen.live", app.getPackage());
        byte[] icon = Base64.decode(app.iconBase64, Base64.DEFAULT);
        assertTrue(BitmapFactory.decodeByteArray(icon, 0, icon.length).getWidth() > 0);
        newApp.put("app", "iphone.pelvaFen.live"); // already installed: nothing to offer
        // Passing the offered package itself yields an empty package string.
        assertEquals("", service(ApiDefinitions.NewAppApi.class).newApp(newApp).execute().body().getPackage());

        Map<String, String> res = new HashMap<>();
        res.put("tip", "res");
        res.put("wd", "800");
        res.put("hd", "1280");
        // For 800x1280, the given size comes first in the list and 1080x1920 is also offered.
        List<String> resolutions = api().postInfo(res).execute().body();
        assertEquals("800x1280", resolutions.get(0));
        assertTrue(resolutions.contains("1080x1920"));
    }
}
