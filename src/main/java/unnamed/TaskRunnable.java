/*
 * run opens both files' URIs through the app's ContentResolver and copies the bytes in 8 KB
 * chunks. Both streams are closed when the copy ends or fails.
 */
package unnamed;

import android.content.ContentResolver;

import androidx.documentfile.provider.DocumentFile;

import java.io.InputStream;
import java.io.OutputStream;

import ru.pelvaFen.FonApplication;

// Copies a downloaded image file to another file (kind 22) on a background executor.
public final class TaskRunnable implements Runnable {

    public final DocumentFile source;
    public final int kind;
    public final DocumentFile target;

    public TaskRunnable(DocumentFile source, int kind, DocumentFile target) {
        this.source = source;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ContentResolver resolver = FonApplication.instance.getContentResolver();
        // try-with-resources closes the output before the input. A null stream would throw inside
        // the block and be logged.
        try (InputStream in = resolver.openInputStream(source.getUri());
             OutputStream out = resolver.openOutputStream(target.getUri())) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Throwable t) {
            // Any failure is logged and not rethrown, so the target may be left partly written.
            ExceptionLogger.logError(t, t);
        }
    }
}
