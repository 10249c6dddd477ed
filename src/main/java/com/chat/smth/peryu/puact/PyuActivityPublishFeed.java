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
import java.util.Arrays;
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

@Route(path = "/PublishFeedAct/ActivityUrl_PublishFeedAct")
public final class PyuActivityPublishFeed extends PyuBaseActivity implements AlbumImageAdapter.AlbumListener {
    public static final Companion Companion = new Companion();
    public final Items items = new Items();
    public MultiTypeAdapter multiTypeAdapter;
    public LoadingDialog progressDialog;
    public FeedService feedApi;
    public ItemTouchHelper mediaAdapter;

    public TextView rightText;
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public final PyuAddPictureBean addPicture = new PyuAddPictureBean();
    public final int maxPictures = 3;
    public final int maxLength = 99;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public final void confirmExit() {
        EditText pryu_txtv2 = (EditText) findViewCached(ViewIds.pryu_id_content);
        boolean textBoolean = TextUtils.isEmpty(pryu_txtv2 == null ? null : pryu_txtv2.getText());
        // With no text and no pictures there is nothing to lose, so the screen closes without
        // asking.
        if (textBoolean && selectedPaths.size() == 0) {
            onBackPressed();
            return;
        }
        MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleRes(R.string.i0);
        dialog.setContentRes(R.string.i1);
        dialog.setNegativeRes(R.string.i4);
        // The negative choice leaves the screen, and the positive choice tries to publish what has
        // been entered.
        dialog.setNegativeCallback(() -> backPressed(PyuActivityPublishFeed.this));
        dialog.setPositiveRes(R.string.ig);
        dialog.setPositiveCallback(() -> publishFromDialog(PyuActivityPublishFeed.this));
    }

    public final void requestPermissions() {
        PermissionBuilder permissionRequest = PermissionX.init(PyuActivityPublishFeed.this)
                .permissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE");
        permissionRequest.onExplainRequestReason((scope, deniedList) -> showCameraDeniedDialog(PyuActivityPublishFeed.this, scope, deniedList));
        permissionRequest.onForwardToSettings((scope, deniedList) -> showStorageDeniedDialog(PyuActivityPublishFeed.this, scope, deniedList));
        permissionRequest.request((allGranted, grantedList, deniedList) -> onPermissionResult(PyuActivityPublishFeed.this, allGranted, grantedList, deniedList));
    }

    public final void updateItems(ArrayList<String> list) {
        Items arrayList = new Items();
        arrayList.addAll(list);
        // This keeps the caller's list itself, not a copy, so later edits to selectedPaths change
        // this same list.
        selectedPaths = list;
        // The add-picture tile is appended only while there are free slots, so a full selection of
        // 3 shows no tile.
        if (arrayList.size() < maxPictures) {
            arrayList.add(addPicture);
        }
        Items originalItems = items;
        MultiTypeAdapter typeAdapter = Objects.requireNonNull(multiTypeAdapter);
        // The diff must compare the old contents with the new ones before items is overwritten.
        // items stays the same instance because the adapter was built around it in onCreate.
        ListDiffCallback.dispatchUpdates(originalItems, arrayList, typeAdapter);
        items.clear();
        items.addAll(arrayList);
    }

    @SuppressLint({"InflateParams"})
    public final void showPhotoSourceDialog() {
        // The sheet is not shown once the activity is finishing or destroyed.
        if (!this.isFinishing() && !this.isDestroyed()) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            View inflate = getLayoutInflater().inflate(R.layout.gr, null);
            bottomSheetDialog.setContentView(inflate);
            View findViewById = bottomSheetDialog.findViewById(R.id.a50);
            if (findViewById != null) {
                findViewById.setOnClickListener(view2 -> openPhotoPicker(PyuActivityPublishFeed.this, bottomSheetDialog, view2));
            }
            View findViewById2 = bottomSheetDialog.findViewById(R.id.a51);
            if (findViewById2 != null) {
                findViewById2.setOnClickListener(view2 -> dismissDialog(bottomSheetDialog, view2));
            }
            bottomSheetDialog.show();
        }
    }

    public final void publish() {
        EditText findViewCached = (EditText) findViewCached(ViewIds.pryu_id_content);
        Editable textContent = findViewCached == null ? null : findViewCached.getText();
        if (textContent != null) {
            int contentLength = textContent.length();
            // Text over 99 characters blocks publishing. Empty text is allowed; only the picture
            // count is required.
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
                    // Disabling the title bar action keeps a second tap from starting another
                    // upload while this one runs.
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

    @Override
    public void onAddClick() {
        requestPermissions();
    }

    @SuppressLint({"StaticFieldLeak"})
    public final void startPublishTask(final String str, final List<String> list, String str2) {
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        if (progressDialog != null) {
            String string = getString(R.string.ia);
            // The dialog starts at 0% until the first upload progress arrives.
            String format = String.format(string, Arrays.copyOf(new Object[]{"0%"}, 1));
            progressDialog.setMessage(format);
        }
        // The count must equal the number of images, because UploadCallback counts down once per
        // image result.
        CountDownLatch countDownLatch = new CountDownLatch(list.size());
        new PublishTask(list, this, str2, countDownLatch, str).execute(new Void[0]);
    }

    @Override
    public void onPhotoClick(int position) {
        // Positions outside the selected paths, such as the add-picture tile that sits right after
        // them, are ignored.
        if (position >= 0 && position < selectedPaths.size()) {
            selectedPaths.remove(position);
            updateItems(selectedPaths);
        }
    }

    @Override
    public void onPhotoLongClick(AlbumImageAdapter.ImageHolder imageHolder) {
        ItemTouchHelper it = Objects.requireNonNull(mediaAdapter);
        it.startDrag(Objects.requireNonNull(imageHolder));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 != -1) {
            return;
        }
        if (intent == null) {
            CommonUtils.showToastResId(R.string.h0);
            return;
        }
        // Only results carrying the request code set in openPhotoPicker are handled. A result code
        // of -1 is Activity.RESULT_OK.
        if (i == 9999) {
            List<Photo> list = Objects.requireNonNull(intent.<Photo>getParcelableArrayListExtra("keyOfEasyPhotosResult"));
            if (!CommonUtils.isListEmpty(list)) {
                ArrayList<String> arrayList = new ArrayList<>();
                Iterator<Photo> it = list.iterator();
                while (it.hasNext()) {
                    arrayList.add(it.next().path);
                }
                // Already selected paths go first and new picks follow them, so the existing order
                // is kept.
                arrayList.addAll(0, selectedPaths);
                updateItems(arrayList);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fc);
        feedApi = HttpClient.getInstance().create(FeedService.class);
        // three pictures per row
        int width = (PyuApp.screenWidth - CommonUtils.dpToPx(this, 20.0f)) / maxPictures;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, width);
        rightText = ((PyuTitleBar) findViewCached(ViewIds.title_bar)).getTitle_bar_right_text();

        ((PyuTitleBar) findViewCached(ViewIds.title_bar)).setListener((view2, type, content) -> onTitleBarAction(PyuActivityPublishFeed.this, view2, type, content));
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
                // the overflow is shown in another color. For example, 105 characters gives i =
                // -6, and 6 is displayed.
                int i = maxLength - s.length();
                Resources resources = getResources();
                if (i >= 0) {
                    ((TextView) findViewCached(ViewIds.pryu_id_txtv5)).setTextColor(resources.getColor(R.color.si));
                    String string = getString(R.string.i7);
                    String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
                    ((TextView) findViewCached(ViewIds.pryu_id_txtv5)).setText(format);
                    return;
                }
                ((TextView) findViewCached(ViewIds.pryu_id_txtv5)).setTextColor(resources.getColor(R.color.b3));
                String string2 = getString(R.string.i2);
                String format2 = String.format(string2, Arrays.copyOf(new Object[]{Integer.valueOf(Math.abs(i))}, 1));
                ((TextView) findViewCached(ViewIds.pryu_id_txtv5)).setText(format2);
            }
        });
        multiTypeAdapter = new MultiTypeAdapter(items);
        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(multiTypeAdapter, false, true);
        mediaAdapter = new ItemTouchHelper(swipeDragCallback);
        ItemTouchHelper it = mediaAdapter;
        if (it != null) {
            it.attachToRecyclerView((RecyclerView) findViewCached(ViewIds.pryu_id_rview));
        }
        MultiTypeAdapter it2 = multiTypeAdapter;
        if (it2 != null) {
            it2.register(String.class, new AlbumImageAdapter(this, layoutParams));
        }
        MultiTypeAdapter it3 = multiTypeAdapter;
        if (it3 != null) {
            it3.register(PyuAddPictureBean.class, new AddPictureAdapter(this, layoutParams));
        }
        ((RecyclerView) findViewCached(ViewIds.pryu_id_rview)).setAdapter(multiTypeAdapter);
        ((RecyclerView) findViewCached(ViewIds.pryu_id_rview)).setLayoutManager(new GridLayoutManager(this, 3));
        ((RecyclerView) findViewCached(ViewIds.pryu_id_rview)).stopScroll();
        ArrayList<String> emptyList = new ArrayList<>();
        // Starting from an empty list leaves only the add-picture tile in the grid.
        updateItems(emptyList);
        // Non-VIP users are shown the confirm dialog at once. publish checks VIP status again
        // before uploading.
        if (!UserSession.getInstance().isVip()) {
            MessageDialog.showConfirm(this, R.string.id, R.string.mw, R.string.mr, () -> onLoginRequiredCancel());
        }
    }

    public static final void backPressed(PyuActivityPublishFeed pyuActivityPublishFeed) {
        pyuActivityPublishFeed.onBackPressed();
    }

    public static final void publishFromDialog(PyuActivityPublishFeed pyuActivityPublishFeed) {
        pyuActivityPublishFeed.publish();
    }

    public static final void showCameraDeniedDialog(PyuActivityPublishFeed pyuActivityPublishFeed, ExplainScope scope, List<String> list) {
        String string = pyuActivityPublishFeed.getString(R.string.ih);
        String string2 = pyuActivityPublishFeed.getString(R.string.ms);
        scope.showRequestReasonDialog(list, string, string2, pyuActivityPublishFeed.getString(R.string.qf));
    }

    public static final void showStorageDeniedDialog(PyuActivityPublishFeed pyuActivityPublishFeed, ForwardScope scope, List<String> list) {
        String string = pyuActivityPublishFeed.getString(R.string.ih);
        String string2 = pyuActivityPublishFeed.getString(R.string.ms);
        scope.showForwardToSettingsDialog(list, string, string2);
    }

    public static final void onPermissionResult(PyuActivityPublishFeed pyuActivityPublishFeed, boolean z, List<String> list, List<String> list2) {
        if (z) {
            pyuActivityPublishFeed.showPhotoSourceDialog();
        } else {
            MessageDialog.showTip(pyuActivityPublishFeed, R.string.ih);
        }
    }

    public static final void onTitleBarAction(PyuActivityPublishFeed pyuActivityPublishFeed, View view, int i, String str) {
        // Type 2 runs the exit check and type 3 publishes. Any other type is ignored.
        if (i == 2) {
            pyuActivityPublishFeed.confirmExit();
        } else if (i == 3) {
            pyuActivityPublishFeed.publish();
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

    public View findViewCached(int i) {
        // Only views that were found are cached. An id with no view is looked up again on every
        // call.
        View view = viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                viewCache.put(i, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public static final void restartActivity() {
        Companion.startActivity();
    }

    public static final void dismissDialog(BottomSheetDialog aVar, View view) {
        aVar.dismiss();
    }

    public static final void openPhotoPicker(PyuActivityPublishFeed pyuActivityPublishFeed, BottomSheetDialog aVar, View view) {
        com.huantansheng.easyphotos.Builder.AlbumBuilder d2 = EasyPhotos.createAlbum(pyuActivityPublishFeed, false, false, AlbumImageEngine.getInstance());
        d2.setGif(false);
        d2.setVideo(false);
        // Only the free slots can be picked. For example, with 1 picture already selected the
        // picker allows 2 more.
        d2.setCount(pyuActivityPublishFeed.maxPictures - pyuActivityPublishFeed.selectedPaths.size());
        d2.start(9999);
        aVar.dismiss();
    }

    public static final void onPublishLoginCancel() {
        RouteNavigator.openVipCenter();
    }

    public static final class PublishTask extends AsyncTask<Void, Integer, List<String>> {
        public final List<String> imagePaths;
        public final PyuActivityPublishFeed activity;
        public final String accessToken;
        public final CountDownLatch latch;
        public final String content;

        public PublishTask(List<String> list, PyuActivityPublishFeed pyuActivityPublishFeed, String str, CountDownLatch countDownLatch, String str2) {
            this.imagePaths = list;
            this.activity = pyuActivityPublishFeed;
            this.accessToken = str;
            this.latch = countDownLatch;
            this.content = str2;
        }

        public static final void updateProgress(PublishTask publishTask, Integer... numArr) {
            publishTask.publishProgress(numArr);
        }

        @Override
        public List<String> doInBackground(Void... params) {
            // Callers only start this task with 1 to 3 paths, because publish rejects an empty
            // list and an empty list would make this divide by zero. Each image gets an equal
            // share of 0..99, e.g. 3 images give 33 each, and 100 is kept for the finished publish
            // call.
            int weight = 99 / imagePaths.size();
            ArrayList<String> arrayList = new ArrayList<>(imagePaths.size());
            OssImageUploader.getInstance().uploadImages(activity, imagePaths, "feed_image", accessToken, new UploadCallback(weight, this, arrayList, latch));
            try {
                // Every image counts the latch down once, on success or on failure. So this
                // returns when all images have reported or after 60 seconds, whichever comes
                // first.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            // Only URLs that were reported as uploaded are in this list. If none arrived, nothing
            // is published, and onPostExecute shows the failure tip.
            if (CommonUtils.isListEmpty(arrayList)) {
                return arrayList;
            }
            StringBuilder sb = new StringBuilder();
            int size = arrayList.size();
            // The URLs are joined with a trailing "#" after each one, e.g. "u1#u2#". If only some
            // uploads succeeded, only those URLs are sent.
            for (int i = 0; i < size; i++) {
                sb.append(arrayList.get(i));
                sb.append("#");
            }
            PyuFeedParams feedParams = new PyuFeedParams();
            feedParams.setRole(UserSession.getInstance().getUserInfo().getRole());
            feedParams.setContent(content);
            feedParams.setType(0);
            feedParams.setResUrl(sb.toString());

            try {
                FeedService it = activity.feedApi;
                if (it != null) {
                    Call<ResponseBody> call = it.publishFeed(feedParams);
                    if (call != null) {
                        Response<ResponseBody> response = call.execute();
                        ResponseBody body = response.body();
                        if (body != null) {
                            body.close();
                        }
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            errorBody.close();
                        }
                        if (!response.isSuccessful()) {
                            return new ArrayList<>();
                        }
                    }
                }
                // This is reached only when the call above did not throw and did not return an
                // error status. A failed publish returns an empty list, so onPostExecute shows the
                // failure tip.
                publishProgress(100);
            } catch (Exception e22) {
                e22.printStackTrace();
                return new ArrayList<>();
            }
            return arrayList;
        }

        public static final void finishActivity(PyuActivityPublishFeed pyuActivityPublishFeed) {
            pyuActivityPublishFeed.finish();
        }

        @Override
        public void onPostExecute(List<String> urls) {
            // On failure the tip's action closes the screen. On success the progress dialog is
            // dismissed before finishing.
            if (CommonUtils.isListEmpty(urls)) {
                PyuActivityPublishFeed feed = activity;
                MessageDialog.showTipWithAction(feed, R.string.mq, () -> finishActivity(feed));
                return;
            }

            Dialog dialog = activity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            CommonUtils.showToast(activity.getString(R.string.i_));
            activity.finish();
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            Integer p = numArr[0];
            if (activity.progressDialog != null) {
                LoadingDialog progressDialog = activity.progressDialog;
                String message = activity.getString(R.string.ia);
                String loadingMessage = String.format(message, Arrays.copyOf(new Object[]{p + "%"}, 1));
                progressDialog.setMessage(loadingMessage);
            }
        }

        public static final class UploadCallback implements OssImageUploader.UploadCallback {
            public final int weight;
            public final PublishTask task;
            public final List<String> uploadedUrls;
            public final CountDownLatch latch;

            public UploadCallback(int weight, PublishTask publishTask, List<String> list, CountDownLatch countDownLatch) {
                this.weight = weight;
                this.task = publishTask;
                this.uploadedUrls = list;
                this.latch = countDownLatch;
            }

            @Override
            public void onUploaded(String str) {
                uploadedUrls.add(str);
                latch.countDown();
            }

            @Override
            public void onProgress(int i, long j, long j2) {
                int weight = this.weight;
                // The formula treats i as the 1-based index of the image being sent. Earlier
                // images count as a full weight each, and the current image adds its sent
                // fraction. For example, weight 33, i=2 and half the bytes sent gives (int)(33 +
                // 16.5) = 49.
                updateProgress(task, (int) ((i - 1) * weight + weight * ((double) j / j2)));
            }

            @Override
            public void onUploadFailed(String str) {
                // Failures must count down too, or await would always run the full 60 seconds.
                latch.countDown();
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final void startActivity() {
            // Intent.FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the
            // application context rather than from an activity.
            PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuActivityPublishFeed.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
