/*
 * Draws a light grey filled circle and a three-stroke downward arrow into an offscreen ARGB bitmap
 * on every onDraw, then copies that bitmap onto the view's canvas at the origin. The circle's
 * radius is half the smaller side, while the arrow's points are fractions of the full width and
 * height.
 */
package cn.mivofen.xiuparty.widget.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Grey circle with a downward arrow drawn over it.
 */
public class ArrowCircleView extends View {

    public ArrowCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ArrowCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowCircleView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int mH=getHeight();
        int mW=getWidth();

        // A zero-sized view has nothing to draw, and Bitmap.createBitmap rejects zero dimensions.
        if (mW == 0 || mH == 0) {
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        float min = Math.min(mW, mH) / 2f;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.LTGRAY);

        Canvas canvas2 = new Canvas(bitmap);

        canvas2.drawCircle(getWidth()/2, getHeight()/2, min, paint);

        Path path = new Path();

        // Arrow points for a 100x100 view: the shaft runs from (50, 12.5) to (50, 87.5), and the
        // barbs run from the tip to (25, 66.7) and (75, 66.7).
        float w0 = mW / 2f;
        float h0 = mH / 4f / 2;
        float h3 = mH / 4f *3+h0;
        float h2 = mH / 3f*2;

        path.moveTo(w0, h0);
        path.lineTo(w0, h3);
        path.lineTo(mW / 4f, h2);

        path.moveTo(w0, h3);
        path.lineTo(mW / 4f*3, h2);

       Paint paint4 = new Paint();
       paint4.setAntiAlias(true);
       paint4.setColor(Color.BLACK);

         // The arrow reuses the circle's grey paint, switched to a 2-pixel stroke that multiplies
         // with the pixels already in the bitmap.
         paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
         paint.setStyle(Paint.Style.STROKE);
         paint.setStrokeWidth(2);
       canvas2.drawPath(path,paint);
      canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
