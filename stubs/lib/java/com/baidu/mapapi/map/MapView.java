// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (no registry here serves the SDK and
// its map tiles come from Baidu's servers): a plain grey area with a red dot at the centre and the
// centre's coordinates "lat, lng" written under it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LatLng mCenter;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDotPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
    }

    public void setCenter(LatLng latLng) {
        mCenter = latLng;
        invalidate();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, 8 * density, mDotPaint);
        canvas.drawText(mCenter.latitude + ", " + mCenter.longitude, cx, cy + 30 * density, mTextPaint);
    }
}
