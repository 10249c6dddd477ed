/*
 * Lays out up to three image thumbnails from URLs, inflating a different layout for one, two or
 * three images. setPyuImageList copies at most the first three URLs and rebuilds the layout. Each
 * thumbnail loads its URL with rounded corners and reports taps with its index and the full list.
 * A single image is sized from the width and height numbers at the end of its file name, kept
 * within two thirds of the screen width.
 */
package com.chat.peryu.base.pviewu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.tool.PyuImageLoadUtil;

import java.util.ArrayList;

public class PyuViewMultiImage extends LinearLayout {
    /**
     * Final, so the same list object is handed to click listeners; it is cleared and refilled but
     * never replaced.
     */
    public final ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Longest side allowed for a single image: two thirds of the screen width, read at
     * construction.
     */
    public final int maxWidth = PyuApp.screenWidth * 2 / 3;
    public ItemClickListener itemClickListener;

    public PyuViewMultiImage(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public final void loadImage(ImageView iv, int index) {
        iv.setOnClickListener(v -> onImageClick(iv, index, v));
        // The corner radius scales with the screen at 1/80 of its width, for example 13px on a
        // 1080px screen.
        PyuImageLoadUtil.loadWithCorner(getContext(), imageUrls.get(index), iv, PyuApp.screenWidth / 80);
    }

    @SuppressLint("InflateParams")
    public final void setupDoubleImages() {
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes2.yu_view_media_image_2, null);
        ImageView iv1 = root.findViewById(ViewIdRes.ivImage1);
        ImageView iv2 = root.findViewById(ViewIdRes.ivImage2);
        addView(root);
        loadImage(iv1, 0);
        loadImage(iv2, 1);
    }

    @SuppressLint("InflateParams")
    public final void setupSingleImage() {
        // the file name ends with "_width_height", which sets the aspect ratio
        String imgUrl = imageUrls.get(0);
        // Strips the extension: "a_800_600.jpg" becomes "a_800_600", whose last two "_" parts are
        // 800 and 600.
        String tmp = imgUrl.lastIndexOf(".") < 0 ? imgUrl : imgUrl.substring(0, imgUrl.lastIndexOf("."));
        String[] segments = tmp.split("_");
        Double w, h;
        ConstraintLayout.LayoutParams lp;
        try {
            w = Double.parseDouble(segments[segments.length - 2]);
            h = Double.parseDouble(segments[segments.length - 1]);
            // A landscape image fills the width, so 800x600 with a maxWidth of 720 gives 720x540;
            // otherwise the height is maxWidth and the width scales down.
            if (w > h) {
                lp = new ConstraintLayout.LayoutParams(
                        maxWidth,
                        (int) (maxWidth * h / w));
            } else {
                lp = new ConstraintLayout.LayoutParams(
                        (int) (maxWidth * w / h),
                        maxWidth);
            }
        } catch (Exception e) {
            // Too few parts, or parts that are not numbers, fall back to a square of side
            // maxWidth.
            lp = new ConstraintLayout.LayoutParams(maxWidth, maxWidth);
        }
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes2.yu_view_media_image_1, null);
        ImageView iv = root.findViewById(ViewIdRes.ivImage1);
        root.setLayoutParams(lp);
        addView(root);
        loadImage(iv, 0);
    }

    @SuppressLint("InflateParams")
    public final void setupTripleImages() {
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes2.yu_view_media_image_3, null);
        ImageView iv1 = root.findViewById(ViewIdRes.ivImage1);
        ImageView iv2 = root.findViewById(ViewIdRes.ivImage2);
        ImageView iv3 = root.findViewById(ViewIdRes.ivImage3);
        addView(root);
        loadImage(iv1, 0);
        loadImage(iv2, 1);
        loadImage(iv3, 2);
    }

    public final void refreshLayout() {
        setOrientation(VERTICAL);
        // Old thumbnails are cleared first, so an empty list leaves the view blank.
        removeAllViews();
        if (imageUrls == null || imageUrls.size() == 0) return;
        if (imageUrls.size() == 1) {
            setupSingleImage();
        } else if (imageUrls.size() == 2) {
            setupDoubleImages();
        } else {
            // Three or more images use the triple layout; setPyuImageList caps the list at three.
            setupTripleImages();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    private void onImageClick(ImageView iv, int index, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(iv, imageUrls, index);
        }
    }

    /**
     * A null list hides the view, while any other list, even an empty one, shows it and keeps only
     * its first three URLs.
     */
    public void setPyuImageList(ArrayList<String> newList) throws IllegalArgumentException {
        if (newList == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imageUrls.clear();
        for (int i = 0; i < newList.size(); i++) {
            if (i >= 3) break;
            imageUrls.add(newList.get(i));
        }
        refreshLayout();
    }

    public interface ItemClickListener {
        void onItemClick(View view, ArrayList<String> imgList, int index);
    }
}
