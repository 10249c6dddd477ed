/*
 * Activity that shows the signed-in user's profile and lets them edit avatar, nickname, birthday,
 * introduction and interests. onCreate fills the header from the cached UserSession user, wires
 * the row click handlers, subscribes to LiveEventBus events posted by the editor screens, and
 * calls loadUserExtra, whose decrypted response fills interests, birthday and introduction and
 * sets `loaded`, which gates three of the editors. An avatar change runs permission request,
 * bottom sheet, album picker, onActivityResult, uploadAvatars with its AsyncTask and uploader
 * listener, then updateAvatar, which saves the URL and broadcasts it. A birthday chosen in the
 * date picker is saved through editUserInfo and shown only after the server accepts it.
 */
package com.chat.smth.peryu.puact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuErrorCodeEnum;
import com.chat.peryu.base.pbeanu.enums.PyuGenderEnum;
import com.chat.peryu.base.pbeanu.http.PyuUserInfoParams;
import com.chat.peryu.base.pbeanu.user.PyuAuthToken;
import com.chat.peryu.base.pbeanu.user.PyuSettingInterest;
import com.chat.peryu.base.pbeanu.user.PyuUserExtraBean;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.smth.peryu.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui.base.AesUtil;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.chat.base.common.bootstrap.AlbumImageEngine;
import app.storage.AuthTokenStore;
import app.chat.core.CommonUtils;
import app.chat.core.DateFormatter;
import app.chat.core.OssImageUploader;
import app.chat.core.UserSession;
import app.chat.base.common.picker.PhotoPicker;
import app.discover.feed.InterestTagAdapter;
import app.network.api.UserService;
import com.huantansheng.easyphotos.EasyPhotos;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.observers.DisposableObserver;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.JustifyContent;


public class PyuActUserInfo extends PyuBaseActivity {

    public PyuViewHeadImage headImage;
    public TextView nickNameView;
    public TextView introView;
    public TextView birthdayView;
    /**
     * Birthday in epoch milliseconds; stays 0 until loadUserExtra or saveBirthday succeeds, and
     * showBirthdayPicker treats 0 as "no birthday".
     */
    public long birthday;
    public PyuUserInfo userInfo;
    /**
     * Interest names last passed to showInterests; null until then, and handed to PyuActInterest
     * when the interest row is clicked.
     */
    public List<String> topics;
    public RecyclerView interestView;
    public UserService userService;
    public int pickType = 1;
    /**
     * Set only after loadUserExtra succeeds; until then the interest, birthday and introduction
     * rows show a toast instead of opening their editors.
     */
    public boolean loaded = false;

    public int getPickType() {
        return pickType;
    }

    public void setPickType(int type) {
        this.pickType = type;
    }

    public static void start() {
        Intent intent = new Intent(PyuApp.appContext, PyuActUserInfo.class);
        // The Intent is started from the application context, not an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PyuApp.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fe);
        // Must run before loadUserExtra below, which uses userService.
        initService();
        PyuTitleBar bar = findViewById(R.id.a1h);
        bar.setListener((view, action, content) -> {
            // Only title bar action 2 is handled; it behaves like the back button.
            if (action == 2) {
                onBackPressed();
            }
        });
        userInfo = UserSession.getInstance().getUserInfo();
        headImage = (PyuViewHeadImage) findViewById(R.id.oe);
        headImage.setAvatarFrame(userInfo.getAvatarFrameId());
        userInfo.setAvatar(userInfo.getAvatar());
        headImage.loadAvatar(userInfo.getAvatar());
        introView = findViewById(R.id.a45);
        birthdayView = findViewById(R.id.a2g);
        interestView = findViewById(R.id.x0);
        nickNameView = findViewById(R.id.a4n);
        nickNameView.setText(userInfo.getNickName());
        TextView genderView = findViewById(R.id.a3x);
        // FEMALE gets one label; every other gender value gets the second.
        genderView.setText(PyuGenderEnum.valueOf(userInfo.getGender()) == PyuGenderEnum.FEMALE ? R.string.ix : R.string.iy);
        // These three events are posted by the editor screens after a successful save, so this
        // screen updates without reloading; interests arrive as one '#'-joined string.
        LiveEventBus.get("yu_setting_interest_success", String.class).observe(this, this::onInterestsSaved);
        LiveEventBus.get("yu_setting_nick_name_success", String.class).observe(this, this::refreshNickName);
        LiveEventBus.get("yu_setting_introduction_success", String.class).observe(this, this::refreshIntro);
        findViewById(R.id.a4a).setOnClickListener(this::onAvatarClick);
        findViewById(R.id.a48).setOnClickListener(this::onInterestClick);
        findViewById(R.id.a4_).setOnClickListener(this::onNickNameClick);
        findViewById(R.id.a46).setOnClickListener(this::onBirthdayClick);
        findViewById(R.id.a49).setOnClickListener(this::onIntroClick);
        loadUserExtra();
        // The photo picker opens here only when pickType equals 87.
        if (getPickType() == 87) openPhotoPicker();
    }

    private void onInterestsSaved(String interests) {
        // Splits the joined string, e.g. "music#travel" becomes [music, travel]; the ArrayList
        // copy gives a resizable list, unlike the fixed-size one from Arrays.asList.
        showInterests(new ArrayList<>(Arrays.asList(interests.split("#"))));
    }

    private void refreshNickName(String name) {
        nickNameView.setText(name); // the posted name; this screen's copy of the user can be stale
    }

    private void refreshIntro(String intro) {
        introView.setText(intro);
    }

    private void onAvatarClick(View v) {
        requestPickPermissions();
    }

    private void onInterestClick(View v) {
        // Guards against opening the editor before the extra profile data has loaded, when topics
        // is still null.
        if (!loaded) {
            CommonUtils.showToast(getString(R.string.n2));
            return;
        }
        PyuActInterest.start(topics);
    }

    private void onNickNameClick(View v) {
        PyuActNickname.launch(userInfo.getNickName());
    }

    private void onBirthdayClick(View v) {
        if (!loaded) {
            CommonUtils.showToast(getString(R.string.n2));
            return;
        }
        showBirthdayPicker();
    }

    private void onIntroClick(View v) {
        if (!loaded) {
            CommonUtils.showToast(getString(R.string.n2));
            return;
        }
        // Read from the view rather than a field so the editor receives the latest text, including
        // any set by refreshIntro.
        String intro = introView.getText().toString();
        PyuActIntroduction.launch(intro);
    }

    /**
     * Shown by PermissionX before asking again; the two trailing strings label the confirm and
     * cancel buttons.
     */
    private void showPermissionRationale(ExplainScope scope, List<String> permissions) {
        scope.showRequestReasonDialog(permissions, getString(R.string.ih),
                getString(R.string.ms), getString(R.string.qf));
    }

    /**
     * Shown when permissions were permanently denied and can only be granted from system settings.
     */
    private void showPermissionDenied(ForwardScope scope, List<String> permissions) {
        scope.showForwardToSettingsDialog(permissions, getString(R.string.ih),
                getString(R.string.ms));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without a message; only an OK result with no data shows the
        // error toast.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            CommonUtils.showToastResId(R.string.h0);
            return;
        }
        // Matches the request code that openImagePicker passes to albumBuilder.start.
        if (requestCode == 9999) {
            // Only the first picked photo is uploaded, wrapped as a one-element path list.
            List<Photo> result = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (!CommonUtils.isListEmpty(result)) {
                List<String> paths = Collections.singletonList(result.get(0).path);
                uploadAvatars(paths);
            }
        }

    }

    /**
     * The calendar is the one built in showBirthdayPicker, so only year, month and day are
     * replaced and its time of day is kept; the month is 0-based, so picking 5 March 2001 arrives
     * as dpMonth 2.
     */
    private void onDateSet(Calendar calendar, DatePicker datePicker, int dpYear, int dpMonth, int dayOfMonth) {
        calendar.set(Calendar.YEAR, dpYear);
        calendar.set(Calendar.MONTH, dpMonth);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date date = calendar.getTime();
        saveBirthday(date.getTime());
    }

    private void onPermissionResult(boolean permitted, List<String> result, List<String> reject) {
        // PermissionX reports permitted as true only when every requested permission was granted.
        if (permitted) {
            // Showing a dialog on a finishing or destroyed activity would fail, so the sheet is
            // skipped in that case.
            if (!isFinishing() && !isDestroyed()) {
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
                View view = getLayoutInflater().inflate(R.layout.gr, null);
                bottomSheetDialog.setContentView(view);
                try {
                    ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bottomSheetDialog.findViewById(R.id.a50).setOnClickListener(v -> openImagePicker(bottomSheetDialog, v));
                bottomSheetDialog.findViewById(R.id.a51).setOnClickListener(v -> bottomSheetDialog.dismiss());
                bottomSheetDialog.show();
            }
        } else {
            MessageDialog.showMessage(PyuActUserInfo.this, R.string.ih);
        }
    }

    private void openImagePicker(BottomSheetDialog bottomSheetDialog, View v) {
        // Gif and video selection are turned off below, so only still images can be chosen; 9999
        // is the request code checked in onActivityResult.
        com.huantansheng.easyphotos.Builder.AlbumBuilder albumBuilder = EasyPhotos.createAlbum(this, false, false, AlbumImageEngine.getInstance());
        albumBuilder.setGif(false);
        albumBuilder.setVideo(false);
        albumBuilder.start(9999);
        bottomSheetDialog.dismiss();
    }

    public final void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens on the stored birthday, or on today's date when none is stored.
        if (birthday > 0)
            calendar.setTimeInMillis(birthday);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(this, R.style.a3j, (datePicker, selectedYear, selectedMonth, selectedDay) ->
                onDateSet(calendar, datePicker, selectedYear, selectedMonth, selectedDay), year, month, day);
        // Selectable dates run from 1 January 1971 up to the current moment.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.getDatePicker().setMinDate(getMinBirthday());
        picker.show();
    }

    public final void saveBirthday(Long birthday) {
        LoadingDialog loadingDialog = new LoadingDialog(PyuActUserInfo.this);
        loadingDialog.show();
        PyuUserInfoParams params = new PyuUserInfoParams();
        params.setBirthday(birthday);
        // The loading dialog is dismissed in onError or onComplete, whichever ends the stream.
        subscribeObserver(userService.editUserInfo(params), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onNext(PyuHttpBase<Boolean> response) {
                if (response.yuSuccessOk()) {
                    CommonUtils.showToastResId(R.string.ja);
                    // The parameter shadows the field, so the field is written through
                    // PyuActUserInfo.this; the field and label change only after the server
                    // reports success.
                    PyuActUserInfo.this.birthday = birthday;
                    birthdayView.setText(DateFormatter.formatWithPattern(birthday, DateFormatter.fullDateFormat));
                } else {
                    // An invalid token prompts a re-login; any other failure shows the server's
                    // message.
                    if (response.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(PyuActUserInfo.this);
                    } else {
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                CommonUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onComplete() {
                CommonUtils.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * Builds one tag item per topic with color and icon cycling by position; an empty or null list
     * leaves the current adapter in place and stores an empty list so later callers get a non-null
     * topics.
     */
    public final void showInterests(List<String> topics) {
        if (!CommonUtils.isListEmpty(topics)) {
            List<Object> objects = new ArrayList<>();
            for (int i = 0; i < topics.size(); i++) {
                String topic = topics.get(i);
                PyuSettingInterest interest = new PyuSettingInterest();
                // Index 4 gives 4 % 3 = 1, so that tag uses the same color and icon as index 1.
                interest.setNormalColor(getInterestColor(i));
                interest.setChooseIcon(getInterestIcon(i));
                interest.setInterest(topic);
                objects.add(interest);
            }
            MultiTypeAdapter adapter = new MultiTypeAdapter(objects);
            adapter.register(PyuSettingInterest.class, new InterestTagAdapter());
            interestView.setLayoutManager(createFlexLayoutManager(this));
            interestView.setAdapter(adapter);
        }else {
            topics= Collections.emptyList();
        }
        this.topics = topics;
    }

    /**
     * Lays tags out in rows that wrap to a new line when full, packed toward the start.
     */
    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return flexboxLayoutManager;
    }

    public final void requestPickPermissions() {
        // Camera and both storage permissions are requested together; the result callback receives
        // whether all were granted.
        PermissionBuilder request = PermissionX.init(this).permissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        );
        request.onExplainRequestReason((scope, permissions) -> showPermissionRationale(scope, permissions));
        request.onForwardToSettings((scope, permissions) -> showPermissionDenied(scope, permissions));
        request.request((permitted, result, reject) ->
                onPermissionResult(permitted, result, reject)
        );
    }

    @SuppressLint("StaticFieldLeak")
    public final void uploadAvatars(List<String> paths) {
        final PyuAuthToken token = AuthTokenStore.getAuthToken();
        // Without a stored auth token no upload is attempted and a message is shown instead.
        if (token == null) {
            MessageDialog.showMessage(PyuActUserInfo.this, R.string.n0);
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setMessage(String.format(getString(R.string.jb), "0%"));
        // One count per file; AvatarUploadListener counts down once for each upload that succeeds
        // or fails.
        CountDownLatch latch = new CountDownLatch(paths.size());
        new AvatarUploadTask(this, paths, token, latch, loadingDialog).execute();

    }

    /**
     * Midnight on 1 January 2000 in the device's default time zone, used when the server returns
     * no birthday; a parse failure falls back to the current time.
     */
    public final long getDefaultBirthday() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date date;
        try {
            date = df.parse("01/01/2000");
        } catch (ParseException e) {
            date = new Date();
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Lower bound for the date picker, parsed the same way as getDefaultBirthday.
     */
    public final long getMinBirthday() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date date;
        try {
            date = df.parse("01/01/1971");
        } catch (ParseException e) {
            date = new Date();
            e.printStackTrace();
        }
        return date.getTime();
    }

    public final int getInterestColor(int index) {
        int res = R.color.qt;
        // For a non-negative index the remainder is 0, 1 or 2, so one case always matches; a
        // negative index gives a negative remainder and keeps the initial value.
        switch (index % 3) {
            case 0:
                res = R.color.qx;
                break;
            case 1:
                res = R.color.qt;
                break;
            case 2:
                res = R.color.qy;
                break;
        }
        return res;
    }

    public final int getInterestIcon(int index) {
        int res = R.drawable.mg;
        switch (index % 3) {
            case 0:
                res = R.drawable.mi;
                break;
            case 1:
                res = R.drawable.mg;
                break;
            case 2:
                res = R.drawable.mk;
                break;
        }
        return res;
    }

    /**
     * Static nested class holding the activity explicitly; runs the uploads in the background and
     * reports progress and results on the main thread.
     */
    private static class AvatarUploadTask extends AsyncTask<Void, Integer, List<String>> {

        private final PyuActUserInfo activity;
        private final List paths;
        private final CountDownLatch latch;
        private final LoadingDialog loadingDialog;
        private final PyuAuthToken token;

        AvatarUploadTask(PyuActUserInfo activity, List paths, PyuAuthToken token, CountDownLatch latch, LoadingDialog loadingDialog) {
            this.activity = activity;
            this.paths = paths;
            this.token = token;
            this.latch = latch;
            this.loadingDialog = loadingDialog;
        }

        /**
         * Gives AvatarUploadListener a way to reach publishProgress, which AsyncTask declares
         * protected.
         */
        static void postProgress(AvatarUploadTask task, Integer... values) {
            task.publishProgress(values);
        }

        @Override
        public List<String> doInBackground(Void... voids) {
            // Each file gets an equal share of the 0-99 progress range.
            int weight = 99 / paths.size();
            List<String> urls = new ArrayList<>(paths.size());
            OssImageUploader.getInstance().uploadImages(activity, paths, "user_avatar",
                    token.getAccessToken(), new AvatarUploadListener(this, weight, urls));
            return urls;
        }

        @Override
        public void onPostExecute(List<String> urls) {
            // No URL means every upload failed; the confirm dialog closes this screen when
            // accepted.
            if (CommonUtils.isListEmpty(urls)) {
                CommonUtils.dismissDialog(loadingDialog);
                MessageDialog.showConfirm(activity, R.string.mq, this::finishActivity);
            } else {
                // Only the first URL is saved, matching the single path sent from
                // onActivityResult.
                activity.updateAvatar(urls.get(0));
                CommonUtils.dismissDialog(loadingDialog);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // values[0] is a whole percentage computed by AvatarUploadListener.onProgress.
            int progress = values[0];
            loadingDialog.setMessage(String.format(activity.getString(R.string.jb), progress + "%"));
        }

        private void finishActivity() {
            activity.finish();
        }
    }

    /**
     * Receives uploader callbacks, collects uploaded URLs into the list the task returns, and
     * converts byte counts into overall progress.
     */
    private static class AvatarUploadListener implements OssImageUploader.UploadCallback {

        private final AvatarUploadTask task;
        private final List uploadedUrls;
        private final int progressWeight;

        AvatarUploadListener(AvatarUploadTask task, int weight, List uploadedUrls) {
            this.task = task;
            this.progressWeight = weight;
            this.uploadedUrls = uploadedUrls;
        }

        @Override
        public void onUploaded(String url) {
            uploadedUrls.add(url);
            // Counted down on both success and failure so the latch reaches zero once every file
            // has reported.
            task.latch.countDown();
        }

        @Override
        public void onProgress(int index, long currentSize, long maxSize) {
            // index is treated as 1-based: with three files (weight 33), file 2 at 50 of 100 bytes
            // gives 33 + 16.5 = 49.5, which the int cast below truncates to 49.
            double progress = (index - 1) * progressWeight + (progressWeight * ((double) currentSize / maxSize));
            AvatarUploadTask.postProgress(task, (int) progress);
        }

        @Override
        public void onUploadFailed(String reason) {
            task.latch.countDown();
        }
    }

    public final void loadUserExtra() {
        subscribeObserver(userService.getUserExtra(), new DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onNext(PyuHttpBase<String> response) {
                if (response.yuSuccessOk()) {
                    // The payload is AES-encrypted; if decryption yields null nothing is shown and
                    // loaded stays false.
                    PyuUserExtraBean bean = AesUtil.decrypt(response.getData(), PyuUserExtraBean.class);
                    if (bean == null) return;
                    showInterests(bean.getTopics());
                    // A birthday of 0 or less is replaced by 1 January 2000 so the label and
                    // picker always have a date.
                    long birth = bean.getBirthday() > 0 ? bean.getBirthday() : getDefaultBirthday();
                    birthday = birth;
                    birthdayView.setText(DateFormatter.formatWithPattern(birthday, DateFormatter.fullDateFormat));
                    // A null introduction leaves the label as laid out.
                    if (bean.getIntro() != null) {
                        introView.setText(bean.getIntro());
                    }
                    // Set last, after all three fields are filled, so the editors never see
                    // half-loaded data.
                    loaded = true;
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Saves the uploaded avatar URL, then refreshes every copy of it once the server accepts.
     */
    public final void updateAvatar(String url) {
        PyuUserInfoParams params = new PyuUserInfoParams();
        params.setAvatar(url);
        subscribeObserver(userService.editUserInfo(params), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onNext(PyuHttpBase<Boolean> response) {
                if (response.yuSuccessOk()) {
                    CommonUtils.showToastResId(R.string.ja);
                    // Both this screen's user object and the session's user are updated, then the
                    // URL is broadcast so other screens listening for this event can refresh their
                    // avatars.
                    userInfo.setAvatar(url);
                    headImage.loadAvatar(url);
                    UserSession.getInstance().getUserInfo().setAvatar(url);
                    LiveEventBus.get("yu_setting_avatar_success").post(url);
                } else {
                    if (response.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(PyuActUserInfo.this);
                    } else {
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Unlike saveBirthday, a failed request here shows an error toast.
                CommonUtils.showToastResId(R.string.mq);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void initService() {
        // Creates the Retrofit service used by loadUserExtra, saveBirthday and updateAvatar; it
        // must be assigned before any of them run.
        userService = app.chat.core.HttpClient.getRetrofit().create(app.network.api.UserService.class);
    }
    public final void openPhotoPicker() {
        // Changes pickType to 14 before attaching, preparing and starting the picker, in that
        // order.
        setPickType(14);
        PhotoPicker selector = new PhotoPicker();
        selector.attach(this);
        selector.prepare();
        selector.start();
    }

}
