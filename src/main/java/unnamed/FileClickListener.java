package unnamed;

import android.view.View;

/** A tap on a folder row (mode 0) or on the parent row (mode 1): the chooser opens that folder. */
public final class FileClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final DirectorySelectedEvent event;
    public final int mode;

    public FileClickListener(FileListAdapter adapter, DirectorySelectedEvent event, int mode) {
        this.adapter = adapter;
        this.event = event;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onDirectorySelected(event);
    }
}
