package ru.pelvaFen.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// The round spinner a preview page shows while its image loads.
public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
