package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.pelvaFen.net.entities.Section;

/**
 * Answer to the menu's section list request (11: MenuFragment.changeLanguage). A non-empty list
 * replaces the stored sections, stamps "menu_last_updated" and reloads the menu; otherwise the menu
 * keeps what it shows and only its progress overlay goes.
 */
public final class LanguageCallback implements Callback<List<Section>> {
    public final int mode;
    public final MenuFragment fragment;

    public LanguageCallback(int mode, MenuFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<Section>> call, Response<List<Section>> response) {
        List<Section> sections = response.body();
        if (!response.isSuccessful() || sections == null || sections.isEmpty()) {
            fragment.hideProgress();
            return;
        }
        SQLiteDatabase db = Bootstrap.getDatabase();
        db.beginTransaction();
        try {
            db.delete("Section", null, null);
            for (Section section : sections) {
                section.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        fragment.prefs.putLong("menu_last_updated", System.currentTimeMillis());
        if (fragment.getActivity() != null) {
            new BackgroundTask(2, fragment).execute();
        }
    }

    @Override
    public void onFailure(Call<List<Section>> call, Throwable t) {
        fragment.hideProgress();
    }
}
