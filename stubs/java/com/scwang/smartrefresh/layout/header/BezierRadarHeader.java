// Stand-in for the SmartRefreshLayout library: a plain header, a band in the primary colour with
// an accent ring in the middle.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Fills the view with the primary colour and strokes an accent ring of radius height / 5 at the
 * centre; the library's header instead animates a bezier wave and a radar while pulling and
 * refreshing.
 */
public class BezierRadarHeader extends View implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int primaryColor = 0xFFEEEEEE;
    private int accentColor = 0xFF888888;
    private boolean primarySet, accentSet;

    public BezierRadarHeader(Context context) {
        this(context, null);
    }

    public BezierRadarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public BezierRadarHeader setAccentColorId(int colorId) {
        accentColor = ContextCompat.getColor(getContext(), colorId);
        accentSet = true;
        invalidate();
        return this;
    }

    public BezierRadarHeader setPrimaryColorId(int colorId) {
        primaryColor = ContextCompat.getColor(getContext(), colorId);
        primarySet = true;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0 && !primarySet) primaryColor = colors[0];
        if (colors.length > 1 && !accentSet) accentColor = colors[1];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(primaryColor);
        paint.setColor(accentColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getHeight() / 5f, paint);
    }
}
