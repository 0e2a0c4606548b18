package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;
import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;

/**
 * Sends likes to the server (tip=like, act add or del; the user is this installation, and the account
 * when one is signed in). Mode 0: the like of one sid is taken back. Mode 2 (at sign-out, with the
 * user id): the like changes made here and not yet sent go up. Mode 1 (after sign-in, with
 * the user id): those and every favourite kept here go up, then the account's favourites on the server come
 * into the local store (and the download folder, when the sync-favourites setting keeps them on the device).
 */
public final class LikeSyncTask extends AsyncTask<Void, Void, List<ImgObj>> {
    public final String id;
    public final int mode;
    public final String email;
    public final String auth;

    public LikeSyncTask(String id, int mode) {
        this.id = id;
        this.mode = mode;
        PreferenceStore prefs = new PreferenceStore(FonApplication.instance);
        UserProfile user = FonApplication.instance.userInfo;
        // At sign-out the stored account is cleared before this task starts; userInfo still holds it.
        if (prefs.getString("auch", "").isEmpty() && user != null && user.authToken != null) {
            this.email = user.email;
            this.auth = user.authToken;
        } else {
            this.email = prefs.getString("email", "");
            this.auth = prefs.getString("auch", "");
        }
    }

    public HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user", FonApplication.instance.installId);
        if (!auth.isEmpty()) {
            params.put("email", String.valueOf(email));
            params.put("auch", auth);
        }
        return params;
    }

    /** Sends one like or unlike; true when the server took it. */
    public boolean send(String sid, boolean liked) throws IOException {
        HashMap<String, String> params = params();
        params.put("id", sid);
        params.put("act", liked ? "add" : "del");
        return HttpClientHolder.getInstance().api.like(params).execute().isSuccessful();
    }

    @Override
    public List<ImgObj> doInBackground(Void... voids) {
        List<ImgObj> fromServer = new ArrayList<>();
        try {
            if (mode == 0) {
                send(id, false);
                return fromServer;
            }
            QueryBuilder query = new QueryBuilder(ImgObj.class, new QueryOptions());
            // After sign-in the account also gets the favourites kept here (sent before as this installation's).
            List<ImgObj> pending = mode == 1 ? query.whereArgs("(like_sync_status = ? OR is_liked = ?)", 2, 1).list()
                    : query.whereArgs("like_sync_status = ?", 2).list();
            for (ImgObj img : pending) {
                if (send(img.getSid(), img.is_liked())) {
                    img.updateDb("like_sync_status = ?", 1);
                }
            }
            if (mode == 1) {
                Response<List<String>> response = HttpClientHolder.getInstance().api.favorites(params()).execute();
                if (response.isSuccessful() && response.body() != null) {
                    for (String sid : response.body()) {
                        if (!FavoriteManager.likedImages.containsKey(sid)) {
                            ImgObj img = new ImgObj();
                            img.setSid(sid);
                            img.setIs_liked(true);
                            img.setLike_sync_status(1);
                            img.setUser();
                            img.save();
                            fromServer.add(img);
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return fromServer;
    }

    @Override
    public void onPostExecute(List<ImgObj> fromServer) {
        if (fromServer.isEmpty()) {
            return;
        }
        Context context = FonApplication.instance;
        for (ImgObj img : fromServer) {
            FavoriteManager.likedImages.put(img.getSid(), img);
            FavoriteManager.keepOnDevice(context, img);
        }
        context.sendBroadcast(new Intent("ru.pelvaFen.ACTION.UPDATED_FAVORITE_BADGE"));
    }
}
