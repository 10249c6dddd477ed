/*
 * Full-screen image pager opened through the ARouter path in @Route. The caller supplies
 * pr_images, pr_image_index and optionally pr_userId as extras. initPager builds one zoomable
 * PhotoView per url through PhotoPagerAdapter and keeps a position/total counter in step with the
 * pager. initUserAction stores userId and shows a more-options button only for other users. The
 * window keeps the screen on and is marked secure, and custom animations play on entry and in
 * finish.
 */
package com.chat.smth.peryu.puact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.library.PhotoView;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puview.PyuHackyViewPager;

import app.chat.base.common.dialog.UserActionDialog;
import app.chat.base.core.analytics.AnalyticsHelper;
import app.chat.core.UserSession;

import java.util.List;
import java.util.Locale;

@Route(path = "/PhotoViewAct/ActivityUrl_PhotoViewAct")
public class PyuActPhotoView extends PyuBaseActivity {

    /**
     * Set by initUserAction during onCreate, then read by onResume and onUserClick; 0 when no user
     * was passed.
     */
    public long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE makes Android block screenshots of this window and keep it off non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.fb);
        // Enter animation for this screen; finish below sets the matching exit animation.
        overridePendingTransition(R.anim.ao, R.anim.aq);
        initPager();
        initUserAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackSession(this);
        UserActionDialog.checkOnResume(this, userId, this::closeActivity);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied in finish itself, so every path that ends in finish, including a tap on a photo,
        // gets the same exit animation.
        overridePendingTransition(R.anim.ap, R.anim.ar);
    }

    public final void initPager() {
        final TextView textView = findViewById(R.id.a4z);
        final PyuHackyViewPager viewPager = findViewById(R.id.a7d);
        final int index = getIntent().getIntExtra("pr_image_index", 0);
        // pr_images must be present, because urls.size() on the next line throws a
        // NullPointerException for a null list.
        final List<String> urls = getIntent().getStringArrayListExtra("pr_images");
        // Shows a 1-based position. For example, index 2 with 5 urls reads "3/5".
        textView.setText(String.format(Locale.US, "%s/%s", index+1, urls.size()));
        viewPager.setAdapter(new PhotoPagerAdapter(this, urls));
        // Selected after the adapter is attached, so the requested page exists when the pager
        // jumps to it.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                textView.setText(String.format(Locale.US, "%s/%s", position+1, urls.size()));
            }
        });
    }

    // The user action button is hidden for the own profile or when no user is given.
    public final void initUserAction() {
        final View userView = findViewById(R.id.h8);
        userId = getIntent().getLongExtra("pr_userId", 0L);
        // Compared against the signed-in uid from UserSession. INVISIBLE hides the button but
        // keeps its space in the layout.
        if (userId == 0 || userId == UserSession.getInstance().getUserInfo().getUid()) {
            userView.setVisibility(View.INVISIBLE);
            return;
        }
        userView.setVisibility(View.VISIBLE);
        userView.setOnClickListener(this::onUserClick);
    }

    private void onUserClick(View view) {
        UserActionDialog.showMoreOptions(this, userId, this::closeIfAlive);
    }

    private void closeIfAlive() {
        // The more-options action may finish after the activity has already ended, so closing is
        // skipped in that case.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        closePage();
    }

    private void closeActivity() {
        closePage();
    }

    public static class PhotoPagerAdapter extends PagerAdapter {

        public Activity activity;
        public List<String> urls;

        public PhotoPagerAdapter(Activity activity, List<String> urls) {
            this.activity = activity;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the data set is reported
            // changed.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String url = urls.get(position);
            PhotoView view = new PhotoView(activity);
            // Turns on zoom gestures, with a scale cap of 2.5 and the image fitted inside the
            // page.
            view.enable();
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setMaxScale(2.5f);
            PyuImageLoadUtil.loadImage(activity, url, view);
            // A tap on any photo finishes the hosting activity.
            view.setOnClickListener(this::closeOnTap);
            container.addView(view);
            return view;
        }

        private void closeOnTap(View view) {
            activity.finish();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added, so pages that leave the pager's
            // window are dropped.
            container.removeView((View) object);
        }
    }
}
