// Stand-in for com.todddavies.components.progressbar.ProgressWheel (the ProgressWheel view library,
// not served here): a ring with a thin contour on each side and a bar arc over it. The bar shows
// the progress in degrees (0 to 360) clockwise from the top, or, while spinning, a short segment
// that goes round.
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

    private static final int BAR_LENGTH = 60;
    private static final int SPIN_SPEED = 2;
    private static final long FRAME_MILLIS = 16;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;
    private boolean isSpinning = false;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        // The attrs go only to View here: the library reads its bar and rim settings from them,
        // while this stub always starts from the fixed values below.
        super(context, attrs);
        float barWidth = 4 * getResources().getDisplayMetrics().density;
        barPaint.setColor(0xAA000000);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(0xAADDDDDD);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        contourPaint.setColor(0xAA000000);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(0);
    }

    public void setBarColor(int barColor) {
        barPaint.setColor(barColor);
        invalidate();
    }

    public void setContourColor(int contourColor) {
        contourPaint.setColor(contourColor);
        invalidate();
    }

    /** Starts the bar going round. */
    public void spin() {
        isSpinning = true;
        postInvalidate();
    }

    /** Stops the spin and sets the progress back to nothing. */
    public void stopSpinning() {
        isSpinning = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = barPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half + 1, getPaddingTop() + half + 1,
                getWidth() - getPaddingRight() - half - 1, getHeight() - getPaddingBottom() - half - 1);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        RectF inner = new RectF(bounds);
        inner.inset(half, half);
        canvas.drawArc(inner, 0, 360, false, contourPaint);
        RectF outer = new RectF(bounds);
        outer.inset(-half, -half);
        canvas.drawArc(outer, 0, 360, false, contourPaint);
        if (isSpinning) {
            canvas.drawArc(bounds, progress - 90, BAR_LENGTH, false, barPaint);
            progress = (progress + SPIN_SPEED) % 360;
            postInvalidateDelayed(FRAME_MILLIS);
        } else {
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
    }
}
