/*
 * Clickable text that ends the preview screen with RESULT_OK. Its extras tell the caller to show a
 * section: the flag, the category name and info.nrzr.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import ru.pelvaFen.ui.activities.PreviewImageActivity;

// The category name in the info panel: returns to the main screen, which opens that section.
public final class CategoryClickSpan extends ClickableSpan {

    public final PreviewImageActivity activity;
    public final String category;
    public final ImageInfo info;

    public CategoryClickSpan(PreviewImageActivity activity, String category, ImageInfo info) {
        this.activity = activity;
        this.category = category;
        this.info = info;
    }

    @Override
    public void onClick(View widget) {
        Intent result = new Intent();
        result.putExtra("isShowSection", true);
        result.putExtra("section", category);
        result.putExtra("nrzr", info.nrzr);
        // The result must be set before finish so that it reaches the caller.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
