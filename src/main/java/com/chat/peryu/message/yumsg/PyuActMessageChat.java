/*
 * Runs a one-to-one chat screen with the single peer named by uid. It loads Rong IM history into a
 * MultiType list, loads older pages when the user scrolls up, and keeps the list in step with
 * send, error, receive and insert events that arrive over LiveEventBus. Each change copies the
 * list into a new Items, dispatches a diff against messageItems through ListDiffCallback and then
 * refills messageItems, which the adapter renders. Text sending and the picture album need VIP
 * status, a picture also needs a stored auth token, and a video call starts only after a server
 * lookup of the peer. The peer uid "100001" gets a reduced screen with no input bar, more button
 * or video icon.
 */
package com.chat.peryu.message.yumsg;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.chat.peryu.base.pbeanu.gift.PyuGiftSendBean;
import com.chat.peryu.base.pbeanu.http.PyuGiftParams;
import com.chat.peryu.base.pbeanu.msg.PyuCallVideoMessage;
import com.chat.peryu.base.pbeanu.msg.PyuGiftMessage;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtra;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtraResponse;
import com.chat.peryu.base.pbeanu.msg.PyuQuestionAnswerMessage;
import com.chat.peryu.base.pbeanu.msg.PyuSystemVoiceMessage;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.pbeanu.user.PyuAuthToken;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pviewu.PyuViewGiftSelectorLayout;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.peryu.base.pviewu.PyuViewSendGiftContinue;
import com.chat.peryu.message.yuother.PyuMsgChatAnswerView;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.api.CallService;
import app.network.api.UserService;
import app.ui.base.AesUtil;
import app.chat.module.base.dialog.ChatEntryGuard;
import app.dialog.MessageDialog;
import app.dialog.PayChannelDialog;
import app.dialog.VipPrivilegeDialog;
import app.bootstrap.RouteNavigator;
import app.chat.base.common.bootstrap.AlbumImageEngine;
import app.chat.common.core.user.AppLifecycleHelper;
import app.storage.AuthTokenStore;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.DialogQueueManager;
import app.chat.core.HttpClient;
import app.chat.core.ListDiffCallback;
import app.chat.core.LogUtil;
import app.chat.core.MessageHandler;
import app.chat.core.MessageSender;
import app.chat.core.OssImageUploader;
import app.chat.core.RongChatManager;
import app.chat.core.UserSession;
import app.chat.DrawableRes;
import app.chat.LayoutRes;
import app.chat.StringRes;
import app.chat.ViewIds;
import app.chat.module.message.received.ReceivedGiftProvider;
import app.chat.module.message.received.ReceivedImageProvider;
import app.chat.module.message.received.ReceivedTextProvider;
import app.chat.module.message.received.ReceivedVideoCallProvider;
import app.chat.module.message.received.ReceivedVoiceProvider;
import app.chat.provider.GiftMessageProvider;
import app.chat.provider.ImageMessageProvider;
import app.chat.provider.TextMessageProvider;
import app.chat.provider.VideoCallStatusProvider;
import app.chat.message.ActionCallback;
import app.chat.message.AudioPlayer;
import app.chat.module.message.widget.ChatActionSheet;
import app.chat.module.message.widget.EmojiFragment;
import app.chat.module.message.widget.InputPanel;

import androidx.fragment.app.FragmentTransaction;

import com.huantansheng.easyphotos.EasyPhotos;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.observers.DisposableObserver;

import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@Route(path = "/MessageChatAct/ActivityUrl_MessageChatAct")
public class PyuActMessageChat extends PyuBaseActivity
    implements EmojiFragment.Listener, PyuViewSendGiftContinue.SendGiftCallback {

  public FrameLayout panelContainer;
  public LinearLayout bottomLayout;
  public PyuViewGiftSelectorLayout giftSelectorLayout;
  public PyuViewSendGiftContinue sendGiftContinueView;
  public InputPanel inputPanel;
  public MultiTypeAdapter adapter;
  public EmojiFragment emojiFragment;
  public RecyclerView messageList;
  public FrameLayout emojiContainer;
  /**
   * Peer id, read from the intent or from saved state. Many branches compare it with "100001", and
   * the Long.valueOf and parseLong calls on it throw if it is not numeric.
   */
  public String uid;
  public String nickName;
  public String portrait;
  public String avatarFrameId;
  public CallService chatService;
  /**
   * The list the adapter shows. Each change replaces it in whole, only after a diff has been
   * dispatched against it, so any new change must go through a copied Items and ListDiffCallback.
   */
  public Items messageItems = new Items();
  public EditText inputEdit;
  public ImageView voiceButton;
  public ImageView moreButton;
  public ImageView sendButton;
  public ImageView deleteButton;
  public ImageView callButton;
  /**
   * Id of the oldest message used as the anchor of the last history request. The first load in
   * onCreate passes the starting value -1, and a repeat of the same anchor stops a second fetch of
   * that page.
   */
  public int lastMessageId = -1;
  public TextView titleText;
  public PyuMsgChatAnswerView answerView;
  public View maskView;

  /** 展示礼物面板,隐藏其它面板 */
  private void hidePanels(View v) {
    // Nothing changes while the answer view is visible. Otherwise the bottom bar is hidden for any
    // uid other than "100001", the emoji area closes and the input panel is reset.
    if (answerView.getVisibility() == View.VISIBLE) {
      return;
    }
    giftSelectorLayout.show(this);
    if (!"100001".equals(uid)) {
      bottomLayout.setVisibility(View.GONE);
    }
    emojiContainer.setVisibility(View.GONE);
    inputPanel.reset();
  }

  public final void deleteEmoji() {
    int index = inputEdit.getSelectionStart();
    StringBuilder builder = new StringBuilder(inputEdit.getText().toString());
    // A cursor at 0 has nothing before it to delete, and an index past the text length would make
    // the substring calls fail, so both cases end here.
    if (index <= 0 || index > builder.length()) {
      return;
    }
    String preStr = builder.substring(0, index);
    // Counting code points and cutting before the last one removes a whole surrogate pair, so an
    // emoji goes in one tap. Example: for "ab😀c" with the cursor at 4, preStr is "ab😀" with three
    // code points, offsetByCodePoints(0, 2) gives 2, and the text becomes "abc" with the cursor at
    // 2.
    int itemLength = preStr.codePointCount(0, preStr.length());
    String lastStr = builder.substring(index);
    CharSequence cs = preStr.substring(0, preStr.offsetByCodePoints(0, itemLength - 1));
    inputEdit.setText(cs.toString() + lastStr);
    inputEdit.setSelection(cs.length());
  }

  /**
   * Ends the page unless it is already destroyed or finishing. openVideoCall hands it to
   * ChatEntryGuard.guardEntry as the callback.
   */
  private void refreshIfActive() {
    if (isDestroyed() || isFinishing()) return;
    finishPage();
  }

  /**
   * Callback for ChatEntryGuard.guardResume in onResume. It ends the page without the state check
   * that refreshIfActive makes.
   */
  private void refreshChatState() {
    finishPage();
  }

  /**
   * Sends on Enter key-down only when the trimmed text is not empty, and consumes that event.
   * Other keys, key-ups and an Enter on empty text return false, so the field handles them as
   * usual.
   */
  private boolean onInputKey(View v, int keyCode, KeyEvent event) {
    String content = inputEdit.getText().toString().trim();
    if (!TextUtils.isEmpty(content) && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
      sendText(content);
      return true;
    }
    return false;
  }

  private void onTypingChanged(
      Conversation.ConversationType ct, String tid, Collection typingList) {
    // Only private conversations whose target id, with its prefix stripped, equals this peer
    // change the title. The listener is set for the whole IM client, so other chats also reach
    // this check.
    if (RongPushClient.ConversationType.PRIVATE.getName().equals(ct.getName())
        && uid.equals(RongChatManager.stripPrefix(tid))) {
      // The size is taken before posting to runOnUiThread. A null list counts as empty and
      // restores the nickname as the title.
      int size = typingList == null ? 0 : typingList.size();
      runOnUiThread(
          () -> {
            if (size == 0) {
              titleText.setText(nickName);
              return;
            }
            Iterator it = typingList.iterator();
            if (!it.hasNext()) {
              return;
            }
            // Only the first status counts. The typing hint is shown only when its content type
            // equals the MessageTag value of TextMessage, so any other type leaves the title as it
            // is.
            TypingStatus status = (TypingStatus) it.next();
            String type = status.getTypingContentType();
            MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
            if (textTag != null && textTag.value().equals(type)) {
              titleText.setText(getString(StringRes.typingHint));
            }
          });
    }
  }

  private void onBackClick(View v) {
    onBackPressed();
  }

  /**
   * Starts the chat from the application context. The four extras use the same keys that initViews
   * reads and onSaveInstanceState writes. FLAG_ACTIVITY_NEW_TASK lets an activity be started from
   * a context that is not an Activity.
   */
  public static void U0(String uid, String nickName, String portrait, String avatarFrameId) {
    Intent intent = new Intent(PyuApp.appContext, PyuActMessageChat.class);
    intent.putExtra("pr_msgChat_uid", uid);
    intent.putExtra("pr_msgChat_nickName", nickName);
    intent.putExtra("pr_msgChat_portrait", portrait);
    intent.putExtra("pr_msgChat_avatarFrameId", avatarFrameId);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    PyuApp.appContext.startActivity(intent);
  }

  private void showRationale(ExplainScope scope, List list) {
    // The reason goes in the message slot and the confirm text on the button.
    scope.showRequestReasonDialog(
        list,
        getString(StringRes.permissionMessage),
        getString(StringRes.permissionConfirm));
  }

  /**
   * Shown after a lasting denial. It uses the same message and button text as the rationale dialog
   * to send the user to the system settings.
   */
  private void showDenied(ForwardScope scope, List list) {
    scope.showForwardToSettingsDialog(list, getString(StringRes.permissionMessage), getString(StringRes.permissionConfirm));
  }

  /**
   * When every permission is granted, the EasyPhotos album opens for still pictures only, with
   * request code 9999, which onActivityResult matches. Any denial shows the permission-title
   * message instead.
   */
  private void onPermissionResult(boolean allGranted, List granted, List denied) {
    if (allGranted) {
      com.huantansheng.easyphotos.Builder.AlbumBuilder builder = EasyPhotos.createAlbum(this, false, false, AlbumImageEngine.getInstance());
      builder.setGif(false);
      builder.setVideo(false);
      builder.start(9999);
      return;
    }
    MessageDialog.showMessage(this, StringRes.permissionTitle);
  }

  /** 列表高度变小(如键盘弹出)时滚动到最后一条消息 */
  public int lastHeight = 0;

  /**
   * Runs on each global layout of the list. lastHeight keeps the largest height seen. For example,
   * a drop from 1600 to 900 px when the keyboard opens scrolls to the last item and leaves
   * lastHeight at 1600, while an equal or larger height becomes the new lastHeight.
   */
  private void scrollToBottomIfNeeded() {
    int currentHeight = messageList.getHeight();
    if (lastHeight > currentHeight) {
      if (messageItems.size() > 0) {
        messageList.smoothScrollToPosition(messageItems.size() - 1);
      }
    } else {
      lastHeight = currentHeight;
    }
  }

  private void onSendSuccess(Message message) {
    // Handles the send-success event for any conversation. handleNewMessage then drops messages of
    // other peers and swaps a matching row in place.
    handleNewMessage(message);
    if (message.getContent() != null
        && !(message.getContent() instanceof PyuGiftMessage)
        && !(message.getContent() instanceof ImageMessage)
        && message.getContent() instanceof PyuVideoCallStatusMessage) {}
  }

  private void onSendError(Message message) {
    // A failed send for this peer goes through handleNewMessage. A row already shown, such as a
    // picture in SENDING state, is replaced by the failed one when the id or sent time matches.
    // Null messages and those of other peers are ignored.
    if (message == null || message.getTargetId() == null) {
      return;
    }
    String uid = RongChatManager.stripPrefix(message.getTargetId());
    if (this.uid.equals(uid)) {
      handleNewMessage(message);
    }
  }

  private void onReceive(Message message) {
    // Received messages go to appendIncoming, which checks the peer.
    appendIncoming(message);
  }

  private void onInsertSent(Message message) {
    // Messages inserted on the sending side for this peer are appended directly, without the
    // replace check that handleNewMessage makes.
    if (message == null || message.getTargetId() == null) {
      return;
    }
    String uid = RongChatManager.stripPrefix(message.getTargetId());
    if (this.uid.equals(uid)) {
      appendMessage(message);
    }
  }

  private void onSendClick(View v) {
    // sendText ignores an empty result, so a tap on the transparent send button with an empty
    // field does nothing.
    sendText(inputEdit.getText().toString().trim());
  }

  private void onVoiceClick(View v) {
    // The album for picture messages opens only for VIP users, after the storage or media
    // permission request. Other users get the purchase dialog.
    if (UserSession.getInstance().isVip()) {
      requestPermissions();
    } else {
      showPurchaseDialog();
    }
  }

  private void onDeleteClick(View v) {
    deleteEmoji();
  }

  private void onGiftClick(View v) {
    // The call button stays disabled until fetchUserAndCall gets a response, so repeated taps do
    // not start several lookups.
    callButton.setEnabled(false);
    startVideoCall();
  }

  public final void insertHistory(List<Message> messages) {
    // Only the first page (the newest messages) sets the answer panel and scrolls to
    // the bottom; an older page keeps the reading position at its end.
    boolean firstPage = messageItems.isEmpty();
    // The new page is put in front of a copy of the current list. The diff is dispatched against
    // the old list before messageItems is refilled, so the adapter is told of the inserted rows.
    Items merged = new Items();
    merged.addAll(messageItems);
    merged.addAll(0, messages);
    if (firstPage && !CommonUtils.isListEmpty(messages)) {
      // The answer panel gets the extra of the page's last entry, which is the row shown lowest in
      // that page.
      answerView.setAnswerData(MessageHandler.getMessageExtra(messages.get(messages.size() - 1)));
    }
    ListDiffCallback.dispatchDiff(messageItems, merged, adapter);
    messageItems.clear();
    messageItems.addAll(merged);
    // Example: with 20 rows shown and 20 older messages inserted, the list holds 40 and the scroll
    // goes to index 19, the last row of the inserted page.
    messageList.smoothScrollToPosition(firstPage ? messageItems.size() - 1 : messages.size() - 1);
  }

  /**
   * Looks only at the last Message in the list, skipping non-Message rows from the end. If that
   * message is null, has no direction or was sent by this user, nothing happens. Otherwise its
   * extra, when present, gives the sid and msgId passed to MessageHandler.removeRemoteMessage.
   * Example: rows [received A, sent B] stop at B, while [sent B, received A] use A.
   */
  public final void markLastReceivedRead() {
    if (CommonUtils.isListEmpty(messageItems)) {
      return;
    }
    for (int i = messageItems.size() - 1; i >= 0; i--) {
      if (!(messageItems.get(i) instanceof Message)) {
        continue;
      }
      Message message = (Message) messageItems.get(i);
      if (message == null
          || message.getMessageDirection() == null
          || message.getMessageDirection().getValue() == Message.MessageDirection.SEND.getValue()) {
        return;
      }
      PyuMessageExtra messageExtra = MessageHandler.getMessageExtra(message);
      if (messageExtra != null) {
        MessageHandler.removeRemoteMessage(messageExtra.getSid(), messageExtra.getMsgId());
      }
      return;
    }
  }

  /** 添加一条消息到末尾 */
  public final void appendMessage(Message message) {
    // Same copy, diff and refill pattern as insertHistory, followed by a smooth scroll to the new
    // last row.
    Items newItems = new Items();
    newItems.addAll(messageItems);
    newItems.add(message);
    ListDiffCallback.dispatchDiff(messageItems, newItems, adapter);
    messageItems.clear();
    messageItems.addAll(newItems);
    messageList.smoothScrollToPosition(messageItems.size() - 1);
  }

  /**
   * Looks the peer up by numeric uid. The video caller opens with the fresh online state and
   * avatar frame from the lookup, but with the portrait and nickname from the intent. The call
   * button is enabled again in onNext, onComplete and onError, which undoes the disable from
   * onGiftClick.
   */
  public final void fetchUserAndCall() {
    UserService api = HttpClient.getInstance().create(UserService.class);
    subscribe(
        api.searchAnchor(Long.valueOf(uid)),
        new DisposableObserver<PyuHttpBase<String>>() {
          @Override
          public void onNext(PyuHttpBase<String> model) {
            callButton.setEnabled(true);
            if (model.yuSuccessOk()) {
              // The response data is an encrypted string that AesUtil turns into a PyuUserInfo. A
              // null result shows the generic error, and a server refusal shows its own message.
              PyuUserInfo userInfo = AesUtil.decrypt(model.getData(), PyuUserInfo.class);
              if (userInfo == null) {
                CommonUtils.showToast(getString(StringRes.unknownError));
                return;
              }
              RouteNavigator.openVideoCaller(
                  PyuActMessageChat.this,
                  userInfo.getOnline(),
                  Long.parseLong(uid),
                  portrait,
                  nickName,
                  userInfo.getAvatarFrameId());
            } else {
              CommonUtils.showToast(model.getMsg());
            }
          }

          @Override
          public void onComplete() {
            callButton.setEnabled(true);
          }

          @Override
          public void onError(Throwable e) {
            callButton.setEnabled(true);
          }
        });
  }

  /**
   * Used for outgoing updates. It first runs markLastReceivedRead on the current list. Then, for
   * this peer only, it replaces a row with the same id or sent time, or appends the message when
   * no row matches.
   */
  public final void handleNewMessage(Message message) {
    markLastReceivedRead();
    String senderId = RongChatManager.stripPrefix(message.getTargetId());
    if (uid.equals(senderId)) {
      if (replaceMessage(message)) return;
      appendMessage(message);
    }
  }

  public final void appendIncoming(Message message) {
    // Incoming path. After the null checks, a message for this peer clears the unread state, feeds
    // its extra to the answer panel and is appended. Unlike handleNewMessage, it never replaces an
    // existing row.
    if (message == null || message.getTargetId() == null) {
      return;
    }
    String senderId = RongChatManager.stripPrefix(message.getTargetId());
    if (uid.equals(senderId)) {
      RongChatManager.clearUnreadStatus(uid);
      answerView.setAnswerData(MessageHandler.getMessageExtra(message));
      appendMessage(message);
    }
  }

  public final void requestPermissions() {
    // From Android 13 the storage permissions are never granted, so pictures ask for
    // READ_MEDIA_IMAGES there.
    PermissionBuilder request =
        PermissionX
            .init(this)
            .permissions(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[] {"android.permission.READ_MEDIA_IMAGES"}
                    : new String[] {
                      "android.permission.WRITE_EXTERNAL_STORAGE",
                      "android.permission.READ_EXTERNAL_STORAGE"
                    });
    // PermissionX calls the rationale handler when a request can be explained and the settings
    // handler after a lasting denial. It calls the result handler with the granted and denied
    // lists.
    request.onExplainRequestReason(
        (scope, list) -> {
          showRationale(scope, list);
        });
    request.onForwardToSettings(
        (scope, list) -> {
          showDenied(scope, list);
        });
    request.request(
        (allGranted, grantedList, deniedList) -> {
          onPermissionResult(allGranted, grantedList, deniedList);
        });
  }

  /** 上传图片后发送图片消息 */
  public final void sendImage(final List<String> path) {
    // A picture needs a stored auth token, which the uploader gets as its access token. Without
    // one, a login message is shown and nothing is sent.
    final PyuAuthToken model = AuthTokenStore.getAuthToken();
    if (model == null) {
      MessageDialog.showMessage(this, StringRes.loginRequired);
      return;
    }
    // The send runs in stages: Rong attaches the message locally, the picture is uploaded, and the
    // upload URL is handed back to Rong through its listener to finish the send.
    RongIMClient.SendImageMessageWithUploadListenerCallback callback =
        new RongIMClient.SendImageMessageWithUploadListenerCallback() {
          private void uploadImages(
              List path,
              PyuAuthToken model,
              RongIMClient.UploadImageStatusListener listener,
              Message message) {
            OssImageUploader.getInstance()
                .uploadImages(
                    PyuActMessageChat.this,
                    path,
                    "message_image",
                    model.getAccessToken(),
                    new OssImageUploader.UploadCallback() {
                      @Override
                      public void onUploaded(String url) {
                        // The uploaded URL becomes the remote URI that Rong sends with the
                        // message.
                        listener.success(Uri.parse(url));
                      }

                      // For 512 of 2048 bytes, the listener gets 25.
                      @Override
                      public void onProgress(int index, long current, long total) {
                        // Progress in percent: current is multiplied by 100, then divided by total.
                        listener.update((int) (current * 100 / total));
                      }

                      @Override
                      public void onUploadFailed(String error) {
                        // A failed upload marks the message FAILED before Rong is told of the
                        // error.
                        message.setSentStatus(Message.SentStatus.FAILED);
                        listener.error();
                      }
                    });
          }

          @Override
          public void onAttached(
              Message message, IRongCoreListener.UploadImageStatusListener listener) {}

          @Override
          public void onAttached(Message message, RongIMClient.UploadImageStatusListener listener) {
            // Marks the attached message SENDING and uploads on a new thread so the callback
            // returns at once. The row is shown right away, and a later event for the same id or
            // sent time replaces it through handleNewMessage.
            message.setSentStatus(Message.SentStatus.SENDING);
            new Thread(() -> uploadImages(path, model, listener, message)).start();
            handleNewMessage(message);
          }

          @Override
          public void onError(Message message, IRongCoreEnum.CoreErrorCode code) {}

          @Override
          public void onError(Message message, RongIMClient.ErrorCode code) {
            LogUtil.log("errorCode = " + code);
          }

          @Override
          public void onProgress(Message message, int progress) {}

          @Override
          public void onSuccess(Message message) {
            LogUtil.log("success ");
            // Success is posted on the same bus event that onCreate observes, so the row goes
            // through onSendSuccess like any other sent message.
            LiveEventBus.get("yu_message_send_success", Message.class).post(message);
          }
        };
    // Only the first path is given to Rong as the local picture, while the uploader gets the whole
    // list. The one caller, onActivityResult, passes a single path.
    MessageSender.sendImage(uid, path.get(0), callback);
  }

  public final void sendText(String content) {
    // Empty text is ignored. Non-VIP users get the purchase dialog and keep their text. For VIP
    // users the field is cleared before MessageSender.sendText is called.
    if (TextUtils.isEmpty(content)) {
      return;
    }
    if (!UserSession.getInstance().isVip()) {
      showPurchaseDialog();
    } else {
      inputEdit.setText("");
      MessageSender.sendText(uid, content);
    }
  }

  /**
   * Sets up the adapter on messageItems with nine providers. Five render received rows and are
   * built with the peer's uid, portrait and frame. Four render sent rows and are built with the
   * logged-in user's id, avatar and frame.
   */
  public final void initMessageList() {
    adapter = new MultiTypeAdapter(messageItems);
    // The session must hold user info here, since its id and avatar feed the sent-side providers.
    String senderId = UserSession.getInstance().getUserInfo().getUid().toString();
    String senderAvatar = UserSession.getInstance().getUserInfo().getAvatar();
    ActionCallback callback =
        new ActionCallback() {
          @Override
          public void onImageClick(Uri url) {
            // The photo viewer gets a single-URL list opened at index 0, plus the peer id. For uid
            // "100001" it gets 0 instead, so that uid is never parsed.
            ArrayList<String> data = new ArrayList<>(1);
            data.add(url.toString());
            RouteNavigator.openPhotoView(
                data, 0, "100001".equals(uid) ? 0L : Long.valueOf(uid).longValue());
          }

          @Override
          public void onCallClick() {
            startVideoCall();
          }

          @Override
          public void onForwardMessage(Message message) {
            // Maps the content type to the text passed with the message to
            // RongChatManager.sendMessage. A TextMessage gives its own text, while voice, picture,
            // gift, video call and question messages give a fixed label string. Any other type
            // returns without sending.
            String text;
            MessageContent content = message.getContent();
            if (content instanceof TextMessage) {
              text = ((TextMessage) content).getContent();
            } else if (content instanceof VoiceMessage) {
              text = PyuActMessageChat.this.getString(StringRes.voiceMessageLabel);
            } else if (content instanceof ImageMessage) {
              text = PyuActMessageChat.this.getString(StringRes.imageMessageLabel);
            } else if (content instanceof PyuGiftMessage) {
              text = PyuActMessageChat.this.getString(StringRes.giftMessageLabel);
            } else if (content instanceof PyuVideoCallStatusMessage) {
              text = PyuActMessageChat.this.getString(StringRes.videoCallLabel);
            } else if (content instanceof PyuQuestionAnswerMessage) {
              text = PyuActMessageChat.this.getString(StringRes.questionLabel);
            } else {
              return;
            }
            RongChatManager.sendMessage(message, text);
          }
        };
    adapter
        .register(Message.class)
        .to(
            new ReceivedImageProvider(uid, portrait, callback, avatarFrameId),
            new ReceivedTextProvider(uid, portrait, avatarFrameId),
            new ReceivedGiftProvider(uid, portrait, avatarFrameId),
            new ReceivedVoiceProvider(uid, portrait, avatarFrameId),
            new ReceivedVideoCallProvider(uid, portrait, callback, avatarFrameId),
            new ImageMessageProvider(
                senderId,
                senderAvatar,
                callback,
                UserSession.getInstance().getUserInfo().getAvatarFrameId()),
            new TextMessageProvider(
                senderId,
                senderAvatar,
                callback,
                UserSession.getInstance().getUserInfo().getAvatarFrameId()),
            new GiftMessageProvider(
                senderId,
                senderAvatar,
                callback,
                UserSession.getInstance().getUserInfo().getAvatarFrameId()),
            new VideoCallStatusProvider(
                senderId,
                senderAvatar,
                callback,
                UserSession.getInstance().getUserInfo().getAvatarFrameId()))
        .withClassLinker(
            (viewType, item) -> {
              // Received rows are sorted into picture, gift, voice (VoiceMessage or
              // PyuSystemVoiceMessage), video call (status or call message), and text for
              // everything else.
              if (item != null
                  && item.getMessageDirection() != null
                  && item.getMessageDirection().getValue()
                      == Message.MessageDirection.RECEIVE.getValue()) {
                if (item.getContent() instanceof ImageMessage) return ReceivedImageProvider.class;
                if (item.getContent() instanceof PyuGiftMessage) return ReceivedGiftProvider.class;
                if (!(item.getContent() instanceof VoiceMessage)
                    && !(item.getContent() instanceof PyuSystemVoiceMessage)) {
                  if (item.getContent() instanceof PyuVideoCallStatusMessage
                      || item.getContent() instanceof PyuCallVideoMessage)
                    return ReceivedVideoCallProvider.class;
                  return ReceivedTextProvider.class;
                }
                return ReceivedVoiceProvider.class;
              }
              // Rows with SEND direction, or with no direction, use the four sent providers. A
              // sent voice or call-video message falls through to TextMessageProvider.
              if (item.getContent() instanceof ImageMessage) return ImageMessageProvider.class;
              if (item.getContent() instanceof PyuGiftMessage) return GiftMessageProvider.class;
              if (item.getContent() instanceof PyuVideoCallStatusMessage)
                return VideoCallStatusProvider.class;
              return TextMessageProvider.class;
            });
    messageList.setAdapter(adapter);
    messageList.setLayoutManager(new LinearLayoutManager(this));
    messageList.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Loads 20 older messages only when the user scrolls up, the list cannot scroll
            // further up, at least 20 rows are shown and the top row is a Message. With fewer than
            // 20 rows, no older page is requested.
            if (dy < 0
                && !recyclerView.canScrollVertically(-1)
                && messageItems.size() >= 20
                && messageItems.get(0) instanceof Message) {
              // The top message's id is the anchor. When it equals the last anchor, that page was
              // already requested and the scroll is ignored, which stops repeated requests while
              // the user stays at the top.
              int lastMessageId = ((Message) messageItems.get(0)).getMessageId();
              if (PyuActMessageChat.this.lastMessageId == lastMessageId) {
                return;
              }
              PyuActMessageChat.this.lastMessageId = lastMessageId;
              RongChatManager.getHistoryMessages(
                  uid,
                  PyuActMessageChat.this.lastMessageId,
                  20,
                  new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messageList) {
                      if (CommonUtils.isListEmpty(messageList)) {
                        return;
                      }
                      // The page is reversed before insertHistory puts it in front, the same as
                      // the first load in onCreate. An empty page leaves the top row and anchor
                      // unchanged, so later scrolls at the top request nothing more.
                      Collections.reverse(messageList);
                      insertHistory(messageList);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {}
                  });
            }
          }
        });
    // Layout changes, such as the keyboard resizing the list, go to scrollToBottomIfNeeded.
    messageList.getViewTreeObserver().addOnGlobalLayoutListener(() -> scrollToBottomIfNeeded());
  }

  public final void showPurchaseDialog() {
    // Choosing a product in the VIP dialog opens the payment-channel dialog for it. Closing the
    // dialog does nothing more.
    VipPrivilegeDialog.show(
        this,
        1,
        new VipPrivilegeDialog.VipListener() {
          @Override
          public void onBuy(PyuProductInfo productServerModel) {
            PayChannelDialog.newInstance()
                .show(PyuActMessageChat.this, productServerModel, true);
          }

          @Override
          public void onClose() {}
        });
  }

  public void openVideoCall() {
    // Video call from the title icon, which does nothing for uid "100001".
    // ChatEntryGuard.guardEntry gets refreshIfActive as its callback.
    if ("100001".equals(uid)) {
      return;
    }
    ChatEntryGuard.guardEntry(this, Long.valueOf(uid), () -> refreshIfActive());
    // The title video icon runs the guard and then starts the call, as the call button does,
    // unless the guard closed the chat.
    if (!isFinishing()) {
      startVideoCall();
    }
  }

  /** 用同一条消息(相同 id 或发送时间)替换列表中已有的那条 */
  public final Boolean replaceMessage(Message newMessage) {
    // A row matches when its message id or its sent time equals the new message's. The first match
    // is replaced in a copy, diffed and copied back, and the method returns true. false means no
    // row matched and the caller appends instead. Example: a SENDING picture row with id 57 is
    // replaced by a later update for id 57.
    int messageId = newMessage.getMessageId();
    Items newList = new Items();
    newList.addAll(messageItems);
    for (int i = 0; i < messageItems.size(); i++) {
      if (messageItems.get(i) instanceof Message) {
        // The index is read from the copy, which equals messageItems until the replace.
        Message currentMsg = (Message) newList.get(i);
        if (currentMsg.getMessageId() != messageId
            && currentMsg.getSentTime() != newMessage.getSentTime()) {
          continue;
        }
        newList.remove(i);
        newList.add(i, newMessage);
        ListDiffCallback.dispatchDiff(messageItems, newList, adapter);
        messageItems.clear();
        messageItems.addAll(newList);
        return true;
      }
    }
    return false;
  }

  @Override
  public void onCountdownEnd() {
    // Shows the more button again when the countdown ends.
    moreButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initViews runs right after the layout is set, because the listeners below use the views it
    // finds. The bus observers are tied to this activity's lifecycle, so they stop with it.
    setContentView(LayoutRes.messageChat);
    initViews(savedInstanceState);
    LiveEventBus.get("yu_message_send_success", Message.class)
        .observe(
            this,
            it -> {
              onSendSuccess(it);
            });
    LiveEventBus.get("yu_message_send_error", Message.class)
        .observe(
            this,
            it -> {
              onSendError(it);
            });
    LiveEventBus.get("yu_message_receive", Message.class)
        .observe(
            this,
            it -> {
              onReceive(it);
            });
    LiveEventBus.get("yu_message_insert_receive_success", Message.class)
        .observe(
            this,
            new Observer<Message>() {
              @Override
              public void onChanged(Message it) {
                appendIncoming(it);
              }
            });
    LiveEventBus.get("yu_message_insert_send_success", Message.class)
        .observe(
            this,
            it -> {
              onInsertSent(it);
            });
    sendButton.setOnClickListener(it -> onSendClick(it));
    voiceButton.setOnClickListener(it -> onVoiceClick(it));
    deleteButton.setOnClickListener(it -> onDeleteClick(it));
    // The call button is found here rather than in initViews. Its click starts a video call
    // through onGiftClick.
    callButton = (ImageView) findViewById(ViewIds.callButton);
    callButton.setOnClickListener(it -> onGiftClick(it));
    // uid "100001" has no input bar.
    if ("100001".equals(uid)) {
      bottomLayout.setVisibility(View.GONE);
    }
    // The more button opens the gift panel through hidePanels.
    moreButton.setOnClickListener(it -> hidePanels(it));
    // A picked gift is sent to this peer, and getCost reports 0 to the selector.
    giftSelectorLayout.setGridViewClickListener(
        new PyuViewGiftSelectorLayout.GiftSelectListener() {
          @Override
          public void onGiftSelected(PyuGiftResource gift) {
            sendGift(gift, uid);
          }

          @Override
          public int getCost() {
            return 0;
          }
        });
    // First history page, requested with the field's starting anchor and a size of 20.
    RongChatManager.getHistoryMessages(
        uid,
        lastMessageId,
        20,
        new RongIMClient.ResultCallback<List<Message>>() {
          @Override
          public void onSuccess(List<Message> messageList) {
            if (CommonUtils.isListEmpty(messageList)) {
              return;
            }
            Collections.reverse(messageList);
            insertHistory(messageList);
          }

          @Override
          public void onError(RongIMClient.ErrorCode code) {}
        });
    initMessageList();
    // The unread state of this conversation is cleared once the chat is built.
    RongChatManager.clearUnreadStatus(uid);
  }

  @Override
  public void onBackPressed() {
    // The input panel gets the back press first. Only when it does not handle the press does the
    // activity go back.
    if (inputPanel != null && inputPanel.handleBackPress()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Uses the same keys as the launch intent, so initViews can read from either source.
    outState.putString("pr_msgChat_uid", uid);
    outState.putString("pr_msgChat_portrait", portrait);
    outState.putString("pr_msgChat_nickName", nickName);
    outState.putString("pr_msgChat_avatarFrameId", avatarFrameId);
    super.onSaveInstanceState(outState);
  }

  public final void initViews(Bundle savedInstanceState) {
    // A fresh start reads the intent, and a recreation reads the saved bundle. Both use the keys
    // written by U0 and onSaveInstanceState.
    if (savedInstanceState == null) {
      uid = getIntent().getStringExtra("pr_msgChat_uid");
      portrait = getIntent().getStringExtra("pr_msgChat_portrait");
      nickName = getIntent().getStringExtra("pr_msgChat_nickName");
      avatarFrameId = getIntent().getStringExtra("pr_msgChat_avatarFrameId");
    } else {
      uid = savedInstanceState.getString("pr_msgChat_uid");
      portrait = savedInstanceState.getString("pr_msgChat_portrait");
      nickName = savedInstanceState.getString("pr_msgChat_nickName");
      avatarFrameId = savedInstanceState.getString("pr_msgChat_avatarFrameId");
    }
    // The peer's name, portrait and frame are handed to AppLifecycleHelper.cacheUserInfo before
    // any view work.
    AppLifecycleHelper.cacheUserInfo(uid, nickName, portrait, avatarFrameId);
    maskView = findViewById(ViewIds.maskView);
    findViewById(ViewIds.vipButton)
        .setOnClickListener(
            (it) -> {
              RouteNavigator.openVipCenter();
            });
    // The mask over the chat is hidden for VIP users and for uid "100001", and shown otherwise.
    // Its VIP button opens the VIP centre.
    if ("100001".equals(uid) || UserSession.getInstance().isVip()) {
      maskView.setVisibility(View.GONE);
    } else {
      maskView.setVisibility(View.VISIBLE);
    }
    answerView = (PyuMsgChatAnswerView) findViewById(ViewIds.answerView);
    // The answer view hides the bottom input bar while it is shown and restores it when hidden. A
    // picked answer is submitted with its msgId and sid. bottomLayout is assigned further down,
    // and these callbacks only read it when they fire.
    answerView.bind(
        uid,
        new PyuMsgChatAnswerView.AnswerListener() {
          @Override
          public void onHide() {
            bottomLayout.setVisibility(View.VISIBLE);
          }

          @Override
          public void onShow() {
            bottomLayout.setVisibility(View.GONE);
          }

          @Override
          public void onAnswerSelected(PyuMessageExtraResponse extra) {
            MessageHandler.submitAnswer(extra.getMsgId(), extra.getSid(), extra);
          }
        });
    findViewById(ViewIds.backButton)
        .setOnClickListener(
            (it) -> {
              onBackClick(it);
            });
    PyuViewHeadImage headImage = (PyuViewHeadImage) findViewById(ViewIds.headImage);
    // uid "100001" gets the default avatar with no profile tap and no video icon. Other peers get
    // the framed portrait, a tap that opens their profile, and the video call icon.
    if ("100001".equals(uid)) {
      headImage.setAvatar(DrawableRes.defaultAvatar);
    } else {
      headImage.setOnClickListener(
          (it) -> {
            openUserProfile(it);
          });
      headImage.setAvatarWithFrame(portrait, avatarFrameId);
      View videoIcon = findViewById(ViewIds.videoCallButton);
      videoIcon.setVisibility(View.VISIBLE);
      videoIcon.setOnClickListener(
          (it) -> {
            onVideoCallClick(it);
          });
    }
    titleText = (TextView) findViewById(ViewIds.titleText);
    titleText.setText(nickName);
    // API client used by sendGift.
    chatService = HttpClient.getInstance().create(CallService.class);
    panelContainer = (FrameLayout) findViewById(ViewIds.panelContainer);
    bottomLayout = (LinearLayout) findViewById(ViewIds.bottomLayout);
    messageList = (RecyclerView) findViewById(ViewIds.messageList);
    sendButton = (ImageView) findViewById(ViewIds.sendButton);
    // The send button starts transparent. afterTextChanged makes it opaque once the field has
    // text.
    sendButton.setAlpha(0f);
    deleteButton = (ImageView) findViewById(ViewIds.deleteButton);
    emojiContainer = (FrameLayout) findViewById(ViewIds.emojiContainer);
    inputEdit = (EditText) findViewById(ViewIds.inputEdit);
    voiceButton = (ImageView) findViewById(ViewIds.voiceButton);
    moreButton = (ImageView) findViewById(ViewIds.moreButton);
    // For uid "100001" the more button and video icon are hidden. An action sheet offers the VIP
    // centre, the diamond centre or home; home posts on "yu_open_home_fragment" and ends this
    // page.
    if ("100001".equals(uid)) {
      moreButton.setVisibility(View.GONE);
      findViewById(ViewIds.videoCallButton).setVisibility(View.INVISIBLE);
      ChatActionSheet.show(
          this,
          new ChatActionSheet.Listener() {
            @Override
            public void onVipClick() {
              RouteNavigator.openVipCenter();
            }

            @Override
            public void onDiamondClick() {
              RouteNavigator.openDiamondCenter();
            }

            @Override
            public void onHomeClick() {
              LiveEventBus.get("yu_open_home_fragment").post("open");
              finishPage();
            }
          });
    }
    giftSelectorLayout = (PyuViewGiftSelectorLayout) findViewById(ViewIds.giftSelectorLayout);
    sendGiftContinueView = (PyuViewSendGiftContinue) findViewById(ViewIds.sendGiftContinueView);
    sendGiftContinueView.setFilter(this);
    // initInputPanel uses inputEdit, the emoji container, the panel container and messageList, so
    // it runs after all of them are found.
    initInputPanel();
  }

  @Override
  public void insertEmoji(int index, String emoji) {
    Editable et = inputEdit.getText();
    // Text longer than 98 chars is refused with a toast. One more two-char emoji can therefore
    // bring the text to 100, the length at which afterTextChanged warns.
    if (et == null || et.toString().length() > 98) {
      Toast.makeText(this, getString(StringRes.maxLengthHint), Toast.LENGTH_SHORT).show();
      return;
    }
    // The emoji is inserted at the cursor, and the cursor is placed right after it.
    int start = inputEdit.getSelectionStart();
    StringBuilder sb = new StringBuilder(et.toString());
    sb.insert(start, emoji);
    inputEdit.setText(sb.toString());
    inputEdit.setSelection(start + emoji.length());
  }

  public final void initInputPanel() {
    ImageView emojiButton = (ImageView) findViewById(ViewIds.emojiButton);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // After recreation the fragment manager may already hold the emoji fragment under its tag. It
    // is reused so a second copy is not added.
    if (emojiFragment == null) {
      emojiFragment = (EmojiFragment) getSupportFragmentManager().findFragmentByTag("EmojiFragment");
    }
    if (emojiFragment == null) {
      emojiFragment = EmojiFragment.newInstance(1);
      transaction.add(ViewIds.emojiContainer, emojiFragment, "EmojiFragment");
    }
    // commitAllowingStateLoss lets the commit run even after the activity state has been saved.
    transaction.commitAllowingStateLoss();
    // InputPanel links the field, the emoji button and the two containers. Its touch listener on
    // the list lets a tap there reach the panel.
    inputPanel = new InputPanel(this, inputEdit, emojiContainer, emojiButton, panelContainer);
    inputPanel.reset();
    messageList.setOnTouchListener(inputPanel.getTouchListener());
    inputPanel.setListener(
        new InputPanel.Listener() {
          @Override
          public void onPanelClick(View v) {
            // Any panel click hides the gift selector, and only the emoji button also shows the
            // emoji container.
            if (v.getId() == ViewIds.emojiButton) {
              emojiContainer.setVisibility(View.VISIBLE);
            }
            giftSelectorLayout.hide();
          }

          @Override
          public void onPanelShown(Boolean softShow) {
            // While the answer view is visible, the layout is left alone. A soft keyboard hides
            // the emoji area, and the bottom bar comes back except for uid "100001".
            if (answerView.getVisibility() == View.VISIBLE) {
              return;
            }
            if (softShow) {
              emojiContainer.setVisibility(View.GONE);
            }
            giftSelectorLayout.hide();
            if (!"100001".equals(uid)) {
              bottomLayout.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onPanelHidden(Boolean isKeyboard) {
            giftSelectorLayout.hide();
          }
        });
    inputEdit.setOnKeyListener((v, keyCode, event) -> onInputKey(v, keyCode, event));
    inputEdit.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Only changes that add characters send a typing status, so deleting sends none.
            if (count > 0) {
              RongChatManager.sendTypingStatus(uid);
            }
          }

          @Override
          public void afterTextChanged(Editable editable) {
            // The send button is opaque while there is text and transparent when the field is
            // empty. At 100 or more chars, a length toast appears on every change.
            if (inputEdit.getText() != null && inputEdit.getText().toString().length() > 0) {
              sendButton.setAlpha(1f);
              if(inputEdit.getText().toString().length() >= 100){
                Toast.makeText(PyuActMessageChat.this, getString(StringRes.maxLengthHint), Toast.LENGTH_SHORT).show();
              }
            } else {
              sendButton.setAlpha(0f);
            }
          }
        });
    // Set for the whole IM client and cleared in onDestroy.
    RongChatManager.setTypingListener(
        (ct, tid, typingList) -> {
          onTypingChanged(ct, tid, typingList);
        });
  }

  private void openUserProfile(View v) {
    // The session keeps no source tag for a chat peer; the profile is opened without one.
    String sourceTag = "";
    // The uid is parsed as a long after its prefix is stripped, and passed with the portrait,
    // nickname, empty source tag and frame.
    RouteNavigator.openUserSelf(
        Long.parseLong(RongChatManager.stripPrefix(uid)),
        1,
        portrait,
        nickName,
        sourceTag,
        avatarFrameId);
  }

  private void onVideoCallClick(View v) {
    openVideoCall();
  }

  @Override
  public void onContinueSend(PyuGiftResource model) {
    // The combo view asks for another send of the same gift to this peer.
    sendGift(model, uid);
  }

  public final void sendGift(PyuGiftResource gift, String uid) {
    // Sends one gift to the given uid; a null gift or an empty uid does nothing. The sign is the
    // MD5 of the uid, the value from AppConfig.stripSuffix and the gift id, joined in that order.
    if (gift == null || TextUtils.isEmpty(uid)) return;
    PyuGiftParams params = new PyuGiftParams();
    params.setGiftId(gift.getGiftId());
    params.setRecvId(Long.parseLong(uid));
    params.setSign(CommonUtils.md5(uid + AppConfig.stripSuffix("SIGN_SALT_PLACEHOLDER") + gift.getGiftId()));
    subscribe(
        chatService.sendGift(params),
        new DisposableObserver<PyuHttpBase<PyuGiftSendBean>>() {
          @Override
          public void onNext(PyuHttpBase<PyuGiftSendBean> model) {
            if (model.yuSuccessOk()) {
              PyuGiftSendBean data = model.getData();
              // On success, the gift's diamond price is deducted from the local balance and the
              // selector's balance is refreshed. A dialog with the gift name is queued, a gift
              // message carrying the server's gift id and anchor income is sent into the chat, and
              // the combo view starts.
              UserSession.getInstance().deductBalance(gift.getDiamond().intValue());
              giftSelectorLayout.refreshBalanceText();
              DialogQueueManager.getInstance().enqueue(PyuActMessageChat.this, gift.getName());
              MessageSender.sendGiftMessage(
                  PyuActMessageChat.this.uid,
                  data.getGiftId(),
                  gift.getIconUrl(),
                  data.getAnchorIncome(),
                  gift.getName());
              showSentGift(gift);
            } else {
              // A server refusal shows its message, and an error shows the generic error. Nothing
              // is deducted in either case.
              CommonUtils.showToast(model.getMsg());
            }
          }

          @Override
          public void onComplete() {}

          @Override
          public void onError(Throwable e) {
            CommonUtils.showToastResId(StringRes.unknownError);
          }
        });
  }

  public final void showSentGift(PyuGiftResource gift) {
    // Closes the gift panel, brings back the input bar and starts the combo view for the gift just
    // sent.
    giftSelectorLayout.hide();
    bottomLayout.setVisibility(View.VISIBLE);
    sendGiftContinueView.startCombo(gift);
  }

  public final void startVideoCall() {
    // Every way into a call ends here: the call button, the call action in message rows and the
    // title icon.
    fetchUserAndCall();
  }

  @Override
  public boolean isSendBlocked() {
    // Reports whether the page is closing, so a send can be skipped once the page is gone.
    return isDestroyed() || isFinishing();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The gift selector is released together with the page.
    giftSelectorLayout.release();
    // The typing listener is global; it is cleared so it does not reach this closed screen.
    RongChatManager.setTypingListener(null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK results are used, and a missing data Intent shows the generic error.
    if (resultCode != RESULT_OK) {
      return;
    }
    if (data == null) {
      CommonUtils.showToastResId(StringRes.unknownError);
      return;
    }
    switch (requestCode) {
      case 9999:
        // Request 9999 is the album opened from onPermissionResult. The list is read under the
        // EasyPhotos result key, and only the first photo's path is sent.
        List photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        if (CommonUtils.isListEmpty(photos)) {
          return;
        }
        sendImage(Collections.singletonList(((Photo) photos.get(0)).path));
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back while the gift panel is visible closes the panel, shows the input bar again and
    // consumes the key. Other keys, and back with the panel hidden, get the default handling.
    if (keyCode != KeyEvent.KEYCODE_BACK || giftSelectorLayout.getVisibility() != View.VISIBLE) {
      return super.onKeyDown(keyCode, event);
    }
    giftSelectorLayout.hide();
    bottomLayout.setVisibility(View.VISIBLE);
    return true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Playback from the shared AudioPlayer stops whenever the page is paused.
    AudioPlayer.getInstance().stop();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume runs ChatEntryGuard.guardResume for this peer, with refreshChatState as the
    // callback that ends the page.
    ChatEntryGuard.guardResume(this, Long.valueOf(uid), () -> refreshChatState());
  }
}
