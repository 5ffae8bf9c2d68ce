/*
 * Glide bitmap transformation that center-crops an image to the target size and then draws it
 * through a shader onto a same-sized bitmap as a rounded rectangle. The corner radius is converted
 * from dp to pixels once, in the constructor.
 */
package com.brisatix.voicepacket.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 变换：居中裁剪后切圆角，圆角半径以 dp 给出
 */
public class GlideCornerTransform extends BitmapTransformation {

    private float mRadius;

    public GlideCornerTransform(Context context, int radiusDp) {
        super(context);
        // Radius in pixels: on a screen with density 3.0, 8 dp gives 24 px.
        mRadius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // The pool may hold no bitmap of this size, so a new one is made.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the id, so transforms with different radii are cached apart.
        return getClass().getName() + mRadius;
    }
}
