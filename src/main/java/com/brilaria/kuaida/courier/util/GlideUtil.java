/*
 * Loads an image from a local path or a URL into an ImageView through Glide, either as it is, cut
 * to a circle, or center-cropped with rounded corners. The two shapes are BitmapTransformation
 * subclasses. Each paints the source bitmap through a BitmapShader onto a bitmap taken from
 * Glide's pool, or newly allocated when the pool has none. Their getId strings are the keys under
 * which Glide caches the transformed results.
 */
package com.brilaria.kuaida.courier.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.brilaria.kuaida.courier.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 图片加载，path可以是本地文件路径或网络地址
 */
public class GlideUtil {

    /**
     * Loads with no placeholder or transform.
     */
    public static void load(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void loadCircle(Context context, String path, ImageView imageView) {
        // The default head image shows until the load finishes; no CenterCrop is needed first
        // because CircleTransform crops its own square.
        Glide.with(context).load(path)
                .placeholder(R.mipmap.ic_default_head)
                .transform(new CircleTransform(context))
                .into(imageView);
    }

    /**
     * 圆角图片
     */
    public static void loadCorners(Context context, String path, ImageView imageView) {
        // CenterCrop first fills the target size, then the corners are rounded with a 6 dp radius.
        Glide.with(context).load(path)
                .placeholder(R.mipmap.ic_default_head)
                .transform(new CenterCrop(context), new CornersTransform(context, 6))
                .into(imageView);
    }

    /**
     * Cuts the largest centered square of the source and keeps only the circle inside it.
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The diameter is the shorter side, and x and y center the square: a 400x300 bitmap
            // gives size 300, x 50, y 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            // outWidth and outHeight are not used; the output is always size x size.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Shifting the shader by (-x, -y) puts source pixel (x, y) at the result's origin, so
            // the circle shows the central square.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            float r = size / 2f;
            // The radius is half the size, so the circle touches all four edges; only pixels
            // inside it are drawn.
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // A fixed id is enough because the transform has no parameters, so every circle result
            // shares one cache key.
            return "GlideUtil.CircleTransform";
        }
    }

    private static class CornersTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels, converted from dp once when the transform is built.
         */
        private float radius;

        CornersTransform(Context context, int radiusDp) {
            super(context);
            // dp to px: radiusDp 6 on a density-3 screen gives 18 px.
            radius = context.getResources().getDisplayMetrics().density * radiusDp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Draws the whole source at its own size with rounded corners; in loadCorners it
            // receives the bitmap that CenterCrop already produced.
            new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so different radii are cached apart; 18 px gives
            // "GlideUtil.CornersTransform18.0".
            return "GlideUtil.CornersTransform" + radius;
        }
    }
}
