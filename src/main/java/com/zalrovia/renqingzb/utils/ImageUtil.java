/*
 * Turns drawables into what other code needs: a drawable sized to its own bounds for compound
 * drawables, and PNG bytes for embedding. The shared instance holds no state; only Drawable2Bytes
 * needs it, because getDrawableFromResources is static.
 */
package com.zalrovia.renqingzb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    private static final ImageUtil INSTANCE = new ImageUtil();

    public static ImageUtil getInstance() {
        return INSTANCE;
    }

    /**
     * With its bounds set to its own size, as setCompoundDrawables needs.
     */
    public static Drawable getDrawableFromResources(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A null drawable is returned as it is, without bounds.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * The drawable as PNG bytes (for PDF images). A drawable without a size of its own is drawn at
     * 1x1.
     */
    public byte[] Drawable2Bytes(Drawable drawable) {
        Bitmap bitmap;
        // A bitmap drawable's own bitmap is compressed directly, at the bitmap's full size and not
        // at its bounds.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Shape or colour drawables can report -1 as their intrinsic size; clamping to 1 keeps
            // createBitmap from failing on a zero or negative size.
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // This changes the drawable's own bounds, which stay changed after the call.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
