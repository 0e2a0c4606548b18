package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The app's copy of MaterialScrollBar's CustomIndicator: the bubble beside the fast scroller's handle
 * that shows the text of the tile the drag has reached.
 */
public class SectionBubble extends RelativeLayout {
    public Activity activity;
    public TextView textView;
    public int textSize = 25;

    public SectionBubble(Context context) {
        super(context);
    }

    public int getIndicatorWidth() {
        return 100;
    }

    public int getIndicatorHeight() {
        return 75;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColour(int color) {
        textView.setTextColor(color);
    }
}
