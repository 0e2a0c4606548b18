/*
 * Declares the server endpoints as Retrofit methods: each returns a Call that the caller must
 * execute or enqueue before anything is sent. Query-map methods put their map into the URL, while
 * form methods send their fields as a form-encoded POST body. The nested interfaces group the
 * endpoints of other services, each with its own response type.
 */
package unnamed;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import ru.pelvaFen.net.entities.Section;
import ru.pelvaFen.net.responses.BaseResponse;
import ru.pelvaFen.net.responses.ImagesResponse;
import ru.pelvaFen.net.responses.UserResponse;

/**
 * The wallpaper server's API (Retrofit). Every call goes to the one script at the base URL; the
 * "tip" parameter names the action.
 */
public interface ApiDefinitions {

    /**
     * The caller's map is added after the fixed tip=config, and the answer is left as an untyped
     * JsonObject.
     */
    @GET("?tip=config")
    Call<JsonObject> loadConfig(@QueryMap Map<String, String> params);

    @GET("?tip=sections")
    Call<List<Section>> loadSections(@QueryMap Map<String, String> params);

    @GET("?tip=list")
    Call<ImagesResponse> getImages(@QueryMap Map<String, String> params);

    /**
     * The "." path keeps the base URL's own path and adds no tip, so the map itself must carry the
     * action.
     */
    @GET(".")
    Call<ImageSource> getImageInfo(@QueryMap Map<String, String> params);

    /**
     * Every field, tip included, comes from the map.
     */
    @FormUrlEncoded
    @POST(".")
    Call<List<String>> postInfo(@FieldMap Map<String, String> params);

    /**
     * Here tip is a caller argument and not part of the path, so the same form can serve more than
     * one action.
     */
    @FormUrlEncoded
    @POST(".")
    Call<UserResponse> login(@Field("tip") String tip, @Field("email") String email, @Field("pass") String password,
                             @Field("user") String user);

    @FormUrlEncoded
    @POST(".")
    Call<UserResponse> register(@Field("tip") String tip, @Field("email") String email, @Field("pass") String password,
                                @Field("pass2") String password2, @Field("user") String user, @Field("lang") String lang);

    /**
     * The captcha is sent as a decimal form field.
     */
    @FormUrlEncoded
    @POST(".")
    Call<BaseResponse> authorize(@Field("tip") String tip, @Field("email") String email, @Field("captcha") int captcha,
                                 @Field("user") String user, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("?tip=mess")
    Call<BaseResponse> sendFeedback(@Field("name") String name, @Field("email") String email,
                                    @Field("mess") String message, @Field("user") String user);

    /**
     * The auth token goes in the field named "auch", the same key the like and fav calls list.
     */
    @FormUrlEncoded
    @POST("?tip=del")
    Call<BaseResponse> deleteUser(@Field("email") String email, @Field("auch") String auth, @Field("user") String user);

    /** tip=like: id, user, [email, auch], act = add or del. */
    @FormUrlEncoded
    @POST("?tip=like")
    Call<BaseResponse> like(@FieldMap Map<String, String> params);

    /** tip=vote: id, user, vote (1 to 5). */
    @FormUrlEncoded
    @POST("?tip=vote")
    Call<BaseResponse> vote(@FieldMap Map<String, String> params);

    /** tip=fav: user, [email, auch]; answers the sids the user likes. */
    @GET("?tip=fav")
    Call<List<String>> favorites(@QueryMap Map<String, String> params);

    /** The best image of the day, week or month. */
    interface BestImageApi {
        /**
         * The caller's appId is sent as "app", after the fixed tip and period.
         */
        @GET("?tip=best&period=day")
        Call<ImageResponse> getBestDay(@Query("app") String appId);

        @GET("?tip=best&period=week")
        Call<ImageResponse> getBestWeek(@Query("app") String appId);

        @GET("?tip=best&period=month")
        Call<ImageResponse> getBestMonth(@Query("app") String appId);
    }

    /**
     * An answer is parsed as a BaseResponse.
     */
    interface DownloadService {
        @GET(".")
        Call<BaseResponse> reportDownload(@QueryMap Map<String, String> params);
    }

    /**
     * ResponseBody leaves the answer unparsed, so the caller must read and close it.
     */
    interface WallpaperApi {
        @GET(".")
        Call<ResponseBody> fetch(@QueryMap Map<String, String> params);
    }

    interface NewAppApi {
        @GET(".")
        Call<AppInfo> newApp(@QueryMap Map<String, String> params);
    }

    interface UpdateApi {
        @GET(".")
        Call<UpdateInfo> checkUpdate(@QueryMap Map<String, String> params);
    }
}
