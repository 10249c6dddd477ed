package com.chat.peryu.base.tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading through Glide: a URL, a URL with rounded corners, a local drawable or mipmap (GIFs play).
 */
public final class PyuImageLoadUtil {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * Centre-cropped, corners rounded by radius pixels (at least 1).
     */
    public static void loadRoundedImage(Context context, String url, ImageView view, int radius) {
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(view);
    }

    public static void loadResource(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    // The same loads under the names some screens call them by.
    public static void loadUrl(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadWithCorner(Context context, String url, ImageView view, int radius) {
        loadRoundedImage(context, url, view, radius);
    }

    public static void loadLocalResource(Context context, int resId, ImageView view) {
        loadResource(context, view, resId);
    }
}
