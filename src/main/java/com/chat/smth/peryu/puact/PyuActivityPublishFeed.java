/*
 * Lets the user write a short text post, attach up to three photos and publish it as a feed entry.
 * Text length and the picture count are checked first, and the user must have an auth token and
 * VIP status. The photo grid is a MultiTypeAdapter over the shared items list. It holds the
 * selected paths plus an add tile, and changes to it flow through updateItems. Adding photos runs
 * a permission request, then a bottom sheet, then the photo picker, then onActivityResult.
 * Publishing starts PublishTask, which uploads the images on a background thread and waits on a
 * CountDownLatch for them. It then posts the feed and reports the result back on the UI thread.
 */
package com.chat.smth.peryu.puact;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbeanu.common.PyuAddPictureBean;
import com.chat.peryu.base.pbeanu.http.PyuFeedParams;
import com.chat.peryu.base.pbeanu.user.PyuAuthToken;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.bootstrap.RouteNavigator;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.ListDiffCallback;
import app.chat.core.OssImageUploader;
import app.chat.core.UserSession;
import app.chat.base.core.analytics.AnalyticsHelper;
import app.storage.AuthTokenStore;
import app.chat.base.common.bootstrap.AlbumImageEngine;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.discover.ViewIds;
import app.discover.feed.AddPictureAdapter;
import app.discover.feed.AlbumImageAdapter;
import app.list.SwipeDragCallback;
import app.network.api.FeedService;

import com.huantansheng.easyphotos.EasyPhotos;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;

/**
 * Registered as a routing target, and also startable from the application context through
 * Companion.
 */
@Route(path = "/PublishFeedAct/ActivityUrl_PublishFeedAct")
public final class PyuActivityPublishFeed extends PyuBaseActivity implements AlbumImageAdapter.AlbumListener {
    public static final Companion Companion = new Companion();
    /**
     * The adapter is built over this instance, so updateItems clears and refills it rather than
     * replacing it, and the adapter keeps seeing the current list.
     */
    public final Items items = new Items();
    public MultiTypeAdapter multiTypeAdapter;
    public LoadingDialog progressDialog;
    public FeedService feedApi;
    /**
     * Despite its name this is the ItemTouchHelper that drives drag reordering of grid cells,
     * started from onPhotoLongClick.
     */
    public ItemTouchHelper mediaAdapter;

    public TextView rightText;
    /**
     * Holds the image file paths in grid order. updateItems stores the list it is given here, so
     * this field and the caller's list are the same object.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * A single tile instance that is appended after the photos whenever fewer than maxPictures are
     * selected.
     */
    public final PyuAddPictureBean addPicture = new PyuAddPictureBean();
    public final int maxPictures = 3;
    public final int maxLength = 99;

    /**
     * Caches views by id after the first successful findViewById.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * If the text box is empty and no photos are chosen, it goes straight back. Otherwise it
     * builds a message dialog whose negative action goes back and whose positive action runs
     * publish.
     */
    public final void confirmExit() {
        EditText contentInput = (EditText) findViewCached(ViewIds.pryu_id_content);
        boolean isTextEmpty = TextUtils.isEmpty(contentInput == null ? null : contentInput.getText());
        if (isTextEmpty && selectedPaths.size() == 0) {
            onBackPressed();
            return;
        }
        MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleRes(R.string.i0);
        dialog.setContentRes(R.string.i1);
        dialog.setNegativeRes(R.string.i4);
        dialog.setNegativeCallback(() -> backPressed(PyuActivityPublishFeed.this));
        dialog.setPositiveRes(R.string.ig);
        dialog.setPositiveCallback(() -> publishFromDialog(PyuActivityPublishFeed.this));
    }

    /**
     * Asks for camera and storage access through PermissionX. The explain and forward-to-settings
     * hooks each show a dialog built from string resources. Only an all-granted result leads on to
     * the photo source sheet.
     */
    public final void requestPermissions() {
        PermissionBuilder permissionRequest = PermissionX.init(PyuActivityPublishFeed.this)
                .permissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE");
        permissionRequest.onExplainRequestReason((scope, deniedList) -> showCameraDeniedDialog(PyuActivityPublishFeed.this, scope, deniedList));
        permissionRequest.onForwardToSettings((scope, deniedList) -> showStorageDeniedDialog(PyuActivityPublishFeed.this, scope, deniedList));
        permissionRequest.request((allGranted, grantedList, deniedList) -> onPermissionResult(PyuActivityPublishFeed.this, allGranted, grantedList, deniedList));
    }

    /**
     * Rebuilds the grid from the given paths, adding the add tile when there is room. For example,
     * 2 paths give 3 items (2 strings and the tile), while 3 paths give 3 items and no tile. The
     * diff between the old and new contents is dispatched before items is overwritten, because the
     * callback compares against the old list.
     */
    public final void updateItems(ArrayList<String> list) {
        Items newItems = new Items();
        newItems.addAll(list);
        selectedPaths = list;
        if (newItems.size() < maxPictures) {
            newItems.add(addPicture);
        }
        Items originalItems = items;
        // The adapter is created in onCreate before the first updateItems call, so it must not be
        // null here.
        MultiTypeAdapter typeAdapter = Objects.requireNonNull(multiTypeAdapter);
        ListDiffCallback.dispatchUpdates(originalItems, newItems, typeAdapter);
        items.clear();
        items.addAll(newItems);
    }

    @SuppressLint({"InflateParams"})
    public final void showPhotoSourceDialog() {
        // Showing a dialog on an activity that is finishing or destroyed would fail, so the sheet
        // is skipped in that state.
        if (!this.isFinishing() && !this.isDestroyed()) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            View contentView = getLayoutInflater().inflate(R.layout.gr, null);
            bottomSheetDialog.setContentView(contentView);
            View albumButton = bottomSheetDialog.findViewById(R.id.a50);
            // The layout may lack either button, so each listener is attached only when its view
            // exists.
            if (albumButton != null) {
                albumButton.setOnClickListener(view -> openPhotoPicker(PyuActivityPublishFeed.this, bottomSheetDialog, view));
            }
            View cancelButton = bottomSheetDialog.findViewById(R.id.a51);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(view -> dismissDialog(bottomSheetDialog, view));
            }
            bottomSheetDialog.show();
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its tip and stops. The order is:
     * text longer than maxLength; no photos or more than maxPictures; no auth token; not VIP,
     * which offers the VIP center instead. Nothing happens if the text view or its text is null.
     */
    public final void publish() {
        EditText contentInput = (EditText) findViewCached(ViewIds.pryu_id_content);
        Editable textContent = contentInput == null ? null : contentInput.getText();
        if (textContent != null) {
            int contentLength = textContent.length();
            if (contentLength > maxLength) {
                MessageDialog.showTip(this, R.string.i8);
            } else if (CommonUtils.isListEmpty(selectedPaths) || selectedPaths.size() > maxPictures) {
                MessageDialog.showTip(this, R.string.i9);
            } else {
                PyuAuthToken authToken = AuthTokenStore.getAuthToken();
                if (authToken == null) {
                    MessageDialog.showTip(this, R.string.n0);
                } else if (!UserSession.getInstance().isVip()) {
                    MessageDialog.showConfirm(this, R.string.id, R.string.mw, R.string.mr, () -> onPublishLoginCancel());
                } else {
                    // The right title text is disabled before the task starts, so further taps on
                    // it do not reach publish while the upload runs.
                    if (rightText != null) {
                        rightText.setEnabled(false);
                    }
                    String content = textContent.toString();
                    ArrayList<String> arrayList = selectedPaths;
                    String accessToken = authToken.getAccessToken();
                    startPublishTask(content, arrayList, accessToken);
                }
            }
        }
    }

    /**
     * The add tile's click starts the permission flow that leads to the photo picker.
     */
    @Override
    public void onAddClick() {
        requestPermissions();
    }

    @SuppressLint({"StaticFieldLeak"})
    public final void startPublishTask(final String content, final List<String> imagePaths, String accessToken) {
        // The dialog starts at 0% and PublishTask moves it forward through onProgressUpdate.
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        if (progressDialog != null) {
            progressDialog.setMessage(String.format(getString(R.string.ia), "0%"));
        }
        // The latch counts one per image. UploadCallback counts it down on each success or
        // failure, so doInBackground waits until every image has reported or the timeout passes.
        // publish only gets here with 1 to 3 paths.
        CountDownLatch countDownLatch = new CountDownLatch(imagePaths.size());
        new PublishTask(imagePaths, this, accessToken, countDownLatch, content).execute();
    }

    @Override
    public void onPhotoClick(int position) {
        // A tap on a photo removes it. The bounds check ignores positions from stale holders, such
        // as one that still reports a position after removal.
        if (position >= 0 && position < selectedPaths.size()) {
            selectedPaths.remove(position);
            updateItems(selectedPaths);
        }
    }

    @Override
    public void onPhotoLongClick(AlbumImageAdapter.ImageHolder imageHolder) {
        // Starts the drag gesture on the pressed cell through the ItemTouchHelper attached in
        // onCreate.
        Objects.requireNonNull(mediaAdapter).startDrag(Objects.requireNonNull(imageHolder));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        // A missing intent on a success result shows a toast instead of being treated as no
        // selection.
        if (intent == null) {
            CommonUtils.showToastResId(R.string.h0);
            return;
        }
        // 9999 is the request code that openPhotoPicker passes to the album builder.
        if (requestCode == 9999) {
            List<Photo> photos = Objects.requireNonNull(intent.<Photo>getParcelableArrayListExtra("keyOfEasyPhotosResult"));
            if (!CommonUtils.isListEmpty(photos)) {
                ArrayList<String> paths = new ArrayList<>();
                Iterator<Photo> iterator = photos.iterator();
                while (iterator.hasNext()) {
                    paths.add(iterator.next().path);
                }
                // Already selected paths are put in front, so earlier picks keep their places and
                // new ones follow. For example, [a] plus picked [b, c] gives [a, b, c].
                paths.addAll(0, selectedPaths);
                updateItems(paths);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fc);
        // feedApi must be set before any PublishTask runs, since doInBackground reads it from the
        // activity.
        feedApi = HttpClient.getInstance().create(FeedService.class);
        // three pictures per row
        int width = (PyuApp.screenWidth - CommonUtils.dpToPx(this, 20.0f)) / maxPictures;
        // Each grid cell is a square: for example, a 1080 px wide screen with a 60 px padding
        // result gives (1080 - 60) / 3 = 340 px per side.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, width);
        rightText = ((PyuTitleBar) findViewCached(ViewIds.title_bar)).getTitle_bar_right_text();

        ((PyuTitleBar) findViewCached(ViewIds.title_bar)).setListener((view, type, extra) -> onTitleBarAction(PyuActivityPublishFeed.this, view, type, extra));
        ((TextView) findViewCached(ViewIds.pryu_id_txtv5)).setText(String.format(getString(R.string.i7), maxLength));
        ((EditText) findViewCached(ViewIds.pryu_id_content)).addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters are shown in one color. Once the text is over the limit,
                // the overflow is shown in another color. For example, 105 characters gives
                // remaining = -6, and 6 is displayed.
                int remaining = maxLength - s.length();
                Resources resources = getResources();
                if (remaining >= 0) {
                    ((TextView) findViewCached(ViewIds.pryu_id_txtv5)).setTextColor(resources.getColor(R.color.si));
                    ((TextView) findViewCached(ViewIds.pryu_id_txtv5)).setText(String.format(getString(R.string.i7), remaining));
                    return;
                }
                ((TextView) findViewCached(ViewIds.pryu_id_txtv5)).setTextColor(resources.getColor(R.color.b3));
                ((TextView) findViewCached(ViewIds.pryu_id_txtv5)).setText(String.format(getString(R.string.i2), Math.abs(remaining)));
            }
        });
        // The adapter wraps the shared items list. The item types are registered and the
        // RecyclerView is configured before the first updateItems call fills it.
        multiTypeAdapter = new MultiTypeAdapter(items);
        // Drag reordering is hooked to the same adapter, so moves act on the list it shows.
        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(multiTypeAdapter, false, true);
        mediaAdapter = new ItemTouchHelper(swipeDragCallback);
        mediaAdapter.attachToRecyclerView((RecyclerView) findViewCached(ViewIds.pryu_id_rview));
        multiTypeAdapter.register(String.class, new AlbumImageAdapter(this, layoutParams));
        multiTypeAdapter.register(PyuAddPictureBean.class, new AddPictureAdapter(this, layoutParams));
        ((RecyclerView) findViewCached(ViewIds.pryu_id_rview)).setAdapter(multiTypeAdapter);
        ((RecyclerView) findViewCached(ViewIds.pryu_id_rview)).setLayoutManager(new GridLayoutManager(this, 3));
        ((RecyclerView) findViewCached(ViewIds.pryu_id_rview)).stopScroll();
        ArrayList<String> emptyList = new ArrayList<>();
        // Starting from an empty list puts only the add tile in the grid.
        updateItems(emptyList);
        // Non-VIP users are offered the VIP center as soon as the screen opens, and publish checks
        // this again.
        if (!UserSession.getInstance().isVip()) {
            MessageDialog.showConfirm(this, R.string.id, R.string.mw, R.string.mr, () -> onLoginRequiredCancel());
        }
    }

    public static final void backPressed(PyuActivityPublishFeed activity) {
        activity.onBackPressed();
    }

    public static final void publishFromDialog(PyuActivityPublishFeed activity) {
        activity.publish();
    }

    public static final void showCameraDeniedDialog(PyuActivityPublishFeed activity, ExplainScope scope, List<String> deniedList) {
        scope.showRequestReasonDialog(deniedList, activity.getString(R.string.ih), activity.getString(R.string.ms), activity.getString(R.string.qf));
    }

    public static final void showStorageDeniedDialog(PyuActivityPublishFeed activity, ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.ih), activity.getString(R.string.ms));
    }

    public static final void onPermissionResult(PyuActivityPublishFeed activity, boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            activity.showPhotoSourceDialog();
        } else {
            MessageDialog.showTip(activity, R.string.ih);
        }
    }

    /**
     * Title bar events: type 2 runs the exit check and type 3 publishes. Any other type is
     * ignored.
     */
    public static final void onTitleBarAction(PyuActivityPublishFeed activity, View view, int type, String extra) {
        if (type == 2) {
            activity.confirmExit();
        } else if (type == 3) {
            activity.publish();
        }
    }

    public static final void onLoginRequiredCancel() {
        RouteNavigator.openVipCenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackSession(this);
    }

    /**
     * Hits come from viewCache. A miss calls findViewById and caches only a non-null result, so an
     * id not found is searched again on the next call.
     */
    public View findViewCached(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * Starts a fresh instance through Companion, using the application context.
     */
    public static final void restartActivity() {
        Companion.startActivity();
    }

    public static final void dismissDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The picker excludes GIFs and videos and allows only the free slots. For example, with 1 path
     * already chosen, setCount receives 3 - 1 = 2. The result comes back to onActivityResult under
     * 9999.
     */
    public static final void openPhotoPicker(PyuActivityPublishFeed activity, BottomSheetDialog dialog, View view) {
        com.huantansheng.easyphotos.Builder.AlbumBuilder albumBuilder = EasyPhotos.createAlbum(activity, false, false, AlbumImageEngine.getInstance());
        albumBuilder.setGif(false);
        albumBuilder.setVideo(false);
        albumBuilder.setCount(activity.maxPictures - activity.selectedPaths.size());
        albumBuilder.start(9999);
        dialog.dismiss();
    }

    public static final void onPublishLoginCancel() {
        RouteNavigator.openVipCenter();
    }

    /**
     * Runs the upload and the publish call off the main thread. An empty result list means failure
     * and a non-empty one means success, and onPostExecute acts on that.
     */
    public static final class PublishTask extends AsyncTask<Void, Integer, List<String>> {
        public final List<String> imagePaths;
        public final PyuActivityPublishFeed activity;
        public final String accessToken;
        public final CountDownLatch latch;
        public final String content;

        public PublishTask(List<String> imagePaths, PyuActivityPublishFeed activity, String accessToken, CountDownLatch latch, String content) {
            this.imagePaths = imagePaths;
            this.activity = activity;
            this.accessToken = accessToken;
            this.latch = latch;
            this.content = content;
        }

        /**
         * Lets UploadCallback, which is a separate class, reach the protected publishProgress.
         */
        public static final void updateProgress(PublishTask task, Integer... values) {
            task.publishProgress(values);
        }

        @Override
        public List<String> doInBackground(Void... params) {
            // Each image gets an equal share of the first 99 percent, and 100 is sent only after
            // the feed call succeeds. For example, 3 images give 33 each and 2 give 49. The size
            // is at least 1 here, so the divisor is never zero.
            int weight = 99 / imagePaths.size();
            ArrayList<String> urls = new ArrayList<>(imagePaths.size());
            OssImageUploader.getInstance().uploadImages(activity, imagePaths, "feed_image", accessToken, new UploadCallback(weight, this, urls, latch));
            try {
                // Blocks for at most 60 seconds. On timeout or interruption it carries on with
                // whatever URLs have arrived by then.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // No uploaded URL means nothing to publish, so the empty list goes on to onPostExecute
            // as a failure.
            if (CommonUtils.isListEmpty(urls)) {
                return urls;
            }
            StringBuilder sb = new StringBuilder();
            int size = urls.size();
            // URLs are joined in the order onUploaded added them, each followed by '#'. For
            // example, [u1, u2] becomes "u1#u2#".
            for (int i = 0; i < size; i++) {
                sb.append(urls.get(i));
                sb.append("#");
            }
            PyuFeedParams feedParams = new PyuFeedParams();
            feedParams.setRole(UserSession.getInstance().getUserInfo().getRole());
            feedParams.setContent(content);
            feedParams.setType(0);
            feedParams.setResUrl(sb.toString());

            try {
                FeedService feedApi = activity.feedApi;
                if (feedApi != null) {
                    Call<ResponseBody> call = feedApi.publishFeed(feedParams);
                    if (call != null) {
                        // The call runs synchronously, since this is already on a background
                        // thread. Both the body and the error body are closed so the connection is
                        // released, whatever the status.
                        Response<ResponseBody> response = call.execute();
                        ResponseBody body = response.body();
                        if (body != null) {
                            body.close();
                        }
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            errorBody.close();
                        }
                        // A non-2xx status becomes an empty list, which shows the failure tip.
                        if (!response.isSuccessful()) {
                            return new ArrayList<>();
                        }
                    }
                }
                // This is reached only when the call above did not throw and did not return an
                // error status. A failed publish returns an empty list, so onPostExecute shows the
                // failure tip.
                publishProgress(100);
            } catch (Exception e) {
                // Any exception from the request, including I/O errors, is reported as failure in
                // the same way.
                e.printStackTrace();
                return new ArrayList<>();
            }
            return urls;
        }

        public static final void finishActivity(PyuActivityPublishFeed activity) {
            activity.finish();
        }

        @Override
        public void onPostExecute(List<String> urls) {
            // On failure a tip is shown, and its action closes the activity.
            if (CommonUtils.isListEmpty(urls)) {
                PyuActivityPublishFeed feed = activity;
                MessageDialog.showTipWithAction(feed, R.string.mq, () -> finishActivity(feed));
                return;
            }

            // On success the progress dialog is dismissed, a toast is shown, and the screen
            // closes.
            Dialog dialog = activity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            CommonUtils.showToast(activity.getString(R.string.i_));
            activity.finish();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Only the first value is used. The uploader and the final call each pass a single
            // percentage.
            Integer progress = values[0];
            if (activity.progressDialog != null) {
                LoadingDialog progressDialog = activity.progressDialog;
                progressDialog.setMessage(String.format(activity.getString(R.string.ia), progress + "%"));
            }
        }

        /**
         * Collects URLs and counts down the shared latch once per image, whether its upload
         * succeeds or fails. That way doInBackground's await ends as soon as every image has
         * reported.
         */
        public static final class UploadCallback implements OssImageUploader.UploadCallback {
            public final int weight;
            public final PublishTask task;
            public final List<String> uploadedUrls;
            public final CountDownLatch latch;

            public UploadCallback(int weight, PublishTask task, List<String> uploadedUrls, CountDownLatch latch) {
                this.weight = weight;
                this.task = task;
                this.uploadedUrls = uploadedUrls;
                this.latch = latch;
            }

            @Override
            public void onUploaded(String url) {
                // Uploaded URLs go into the list doInBackground reads after the latch wait.
                uploadedUrls.add(url);
                latch.countDown();
            }

            @Override
            public void onProgress(int i, long currentSize, long totalSize) {
                // The overall percentage is the finished images' shares plus the current image's
                // fraction. With weight 33, image 2 at half done gives 33 + 16.5, which is cast to
                // 49. This assumes i counts images from 1.
                updateProgress(task, (int) ((i - 1) * weight + weight * ((double) currentSize / totalSize)));
            }

            @Override
            public void onUploadFailed(String message) {
                // A failure adds no URL but still counts down, so the wait is not held for the
                // full timeout.
                latch.countDown();
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Opens this screen from outside an activity, using the application context held by
         * PyuApp.
         */
        public final void startActivity() {
            // Intent.FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the
            // application context rather than from an activity.
            PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuActivityPublishFeed.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
