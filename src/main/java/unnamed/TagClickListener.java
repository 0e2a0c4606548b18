package unnamed;

import android.view.View;

import ru.pelvaFen.ui.activities.PreviewImageActivity;

// A tag chip of the info panel: searches for that tag (the view's tag is its index in tags).
public final class TagClickListener implements View.OnClickListener {

    public final PreviewImageActivity activity;
    public final String[] tags;
    public final String tagsId;

    public TagClickListener(PreviewImageActivity activity, String[] tags, String tagsId) {
        this.activity = activity;
        this.tags = tags;
        this.tagsId = tagsId;
    }

    @Override
    public void onClick(View view) {
        activity.onTagClicked(tags, tagsId, view);
    }
}
