package app.ui.paint;

import android.graphics.Paint;

import theme.AppSettings;

/**
 * Paint that updates default stroke cap when initialized.
 */
public class StrokeCapPaint extends Paint {

    public StrokeCapPaint() {
        this(ANTI_ALIAS_FLAG | DITHER_FLAG);

        updateStrokeCap();
    }

    public StrokeCapPaint(int flags) {
        super(flags);

        updateStrokeCap();
    }

    /**
     * Update stroke cap based on the current theme.
     */
    private void updateStrokeCap() {
        // Corner sizes of 16 or more give round caps; anything smaller keeps butt caps.
        setStrokeCap(AppSettings.getInstance().getTheme().getCornerSize() >= 16
            ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }
}
