package unnamed;

import com.getbase.floatingactionbutton.FloatingActionButton;

// The screen that downloads the shown image (normal or original size) from its buttons.
public interface DownloadListener {
    void downloadImage(FloatingActionButton fab, boolean isFullSize);
}
