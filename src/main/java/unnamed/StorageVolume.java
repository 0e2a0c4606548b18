package unnamed;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import ru.pelvaFen.FonApplication;

/** A download folder that is a storage-access document tree (a content:// tree URI). */
public final class StorageVolume extends ImageFileStore {
    public final DocumentFile tree;

    public StorageVolume(String path) {
        super(path);
        this.tree = DocumentFile.fromTreeUri(FonApplication.instance, Uri.parse(path));
    }

    /** The tree's name as the user sees it, or the URI when the tree cannot be read. */
    public String getDisplayName() {
        String name = tree == null ? null : tree.getName();
        return name != null ? name : path;
    }

    @Override
    public DocumentFile getFolder() {
        return tree;
    }

    @Override
    public DocumentFile getFile(String name) {
        return tree == null ? null : tree.findFile(name);
    }

    @Override
    public DocumentFile getOrCreateFile(String name) {
        DocumentFile file = getFile(name);
        if (file == null && tree != null) {
            file = tree.createFile("image/jpeg", name);
        }
        return file;
    }
}
