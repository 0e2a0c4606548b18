/*
 * Handles one scan. The constructor builds a connection with this object as its client. The
 * connected callback scans the stored path and type, and the completion callback closes the
 * connection.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** Has the media scanner add one file to the gallery once connection.connect() is called. */
public final class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
    public final MediaScannerConnection connection;
    public final String path;
    public final String mimeType;

    public MediaScannerClient(Context context, String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
        this.connection = new MediaScannerConnection(context, this);
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // This disconnects after the single scan so the connection is not left open.
        connection.disconnect();
    }
}
