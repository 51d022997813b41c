/*
 * Replaces the scanner viewfinder's look with bitmaps: a frame image stretched over the framing
 * rectangle, a laser image that slides down and wraps to the top, and an optional caption centred
 * below. Images and caption come from XML attributes; draw derives its rectangles lazily from the
 * base class's framingRect and requests a redraw of that region each frame, which drives the
 * animation.
 */
package com.sylanex.app.merchant.components.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.utils.AppUtils;
import com.journeyapps.barcodescanner.ViewfinderView;

public class MyViewFinderView extends ViewfinderView {
    protected int frameResId;
    protected int laserResId;

    protected int insetDp = 15;

    protected int textColor = Color.TRANSPARENT;
    private String captionText = "";

    private Bitmap frameBitmap, laserBitmap;
    private Rect frameRect;
    protected Rect laserRect;

    @SuppressLint("WrongViewCast")
    public MyViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyViewFinderView, 0, 0);

        frameResId = a.getResourceId(R.styleable.MyViewFinderView_frame_drawable, -1);
        laserResId = a.getResourceId(R.styleable.MyViewFinderView_laser_drawable, -1);
        // A missing frame_text gives null, which TextUtils.isEmpty in draw treats as empty, so no
        // caption is drawn.
        captionText = a.getString(R.styleable.MyViewFinderView_frame_text);

        a.recycle();

        frameBitmap = BitmapFactory.decodeResource(getResources(), frameResId);
        laserBitmap = BitmapFactory.decodeResource(getResources(), laserResId);

        textColor = getResources().getColor(R.color.white_FFFEFE);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (framingRect != null) {
            if (frameRect == null) {
                // Adding 1 stretches the bitmap over the framing rect's edge row and column too,
                // since Rect right and bottom are exclusive; it is computed once, from the first
                // non-null framingRect.
                frameRect = new Rect(framingRect.left, framingRect.top, framingRect.right + 1, framingRect.bottom + 1);
            }

            // Draw the frame image over the framing rect
            if (frameBitmap != null) {
                // The paint is shared with the base class's drawing, so alpha is reset to opaque
                // before the frame is drawn.
                paint.setAlpha(0xFF);
                canvas.drawBitmap(frameBitmap, null, frameRect, paint);
            }

            // 绘制激光部分
            if (laserBitmap != null) {
                int inset = (int) AppUtils.dpToPx(getContext(), insetDp);
                if (laserRect == null) {
                    laserRect = new Rect(framingRect.left + inset, framingRect.top + inset, framingRect.right - inset, framingRect.top + inset + laserBitmap.getHeight());
                }
                canvas.drawBitmap(laserBitmap, null, laserRect, paint);

                // With top 100, bottom 400 and a 30-pixel inset, the laser starts at 130, moves 5
                // pixels per frame, reaches 375 after 49 frames, passes 370 and jumps back to 130.
                laserRect.top += 5;
                laserRect.bottom += 5;
                if (laserRect.top > framingRect.bottom - inset) {
                    laserRect.top = framingRect.top + inset;
                    laserRect.bottom = framingRect.top + inset + laserBitmap.getHeight();
                }
            }

            if (!TextUtils.isEmpty(captionText)) {
                paint.setColor(textColor);
                paint.setTextSize(AppUtils.dpToPx(getContext(), 15));

                float textWidth = paint.measureText(captionText);
                // Centred horizontally on the frame, with the baseline 20 dp below its bottom
                // edge.
                float textX = frameRect.centerX() - (textWidth / 2);
                float textY = frameRect.bottom + AppUtils.dpToPx(getContext(), 20);

                canvas.drawText(captionText, textX, textY, paint);
            }

            // Request another update at the animation interval, repainting only the framing rect.
            postInvalidateDelayed(ANIMATION_DELAY, framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
        }
        scannerAlpha = 0;
    }
}
