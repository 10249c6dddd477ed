/*
 * Shows the signed-in user's conversation list, rebuilding it from RongChatManager's conversation
 * list on first load and whenever a login, message or status event arrives on LiveEventBus.
 * loadConversations filters each conversation and turns it into a row bean, pinning the official
 * account row first and a fixed notification row second. refreshDiff then pushes that list into
 * the RecyclerView by diffing it against the list the adapter already shows. The menu and row
 * actions mark conversations read or remove them through RongChatManager.
 */
package app.chat;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.common.core.user.AppLifecycleHelper;
import app.chat.core.CommonUtils;
import app.chat.core.AppConfig;
import app.chat.core.GsonUtil;
import app.chat.core.ListDiffCallback;
import app.chat.core.ProductInfoHelper;
import app.chat.core.RongChatManager;
import app.chat.core.UserSession;
import app.chat.message.ConversationItemBinder;
import app.chat.message.MessageFormatter;
import app.dialog.MessageDialog;
import app.dialog.UserStatusHelper;
import app.ui.adapter.FooterAdapter;
import app.ui.base.BaseFragment;

import com.chat.peryu.base.pbeanu.common.PyuFooterTips;
import com.chat.peryu.base.pbeanu.common.PyuOfficialMessage;
import com.chat.peryu.base.pbeanu.msg.PyuMessageConversationBean;
import com.chat.peryu.base.pbeanu.user.PyuRemoteUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 会话列表界面
 */
public class ConversationListFragment extends BaseFragment
{
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Row beans built by the last successful load, in display order; refreshDiff copies them into
     * dataList, and markAllRead walks them.
     */
    private final List<PyuMessageConversationBean> conversations = new ArrayList<>();
    /**
     * Read once when the fragment is constructed, so the session must already hold user info then;
     * MessageFormatter uses it to render each latest message for the current user.
     */
    private final String userId = String.valueOf(UserSession.getInstance().getUserInfo().getUid());
    /**
     * The same list object is handed to the adapter in initView, so refreshDiff replaces its
     * contents in place instead of reassigning the field.
     */
    private Items dataList = new Items();

    public static ConversationListFragment newInstance()
    {
        return new ConversationListFragment();
    }

    @Override
    public int getLayoutId()
    {
        return LayoutRes.conversationList;
    }

    @Override
    public void initData()
    {
        // Loads once up front. Each subscription below is bound to this fragment's lifecycle and
        // reloads the whole list, except the blacklist one, which only removes the blocked
        // target's conversation.
        loadConversations();
        // 订阅登录成功事件
        LiveEventBus.get("yu_r_yun_login_success").observe(this, this::onLoginSuccess);
        // 订阅消息接收事件
        LiveEventBus.get("yu_message_receive").observe(this, this::onMessageReceived);
        // 订阅消息插入成功事件
        LiveEventBus.get("yu_message_insert_receive_success").observe(this, this::onMessageInserted);
        // 订阅消息发送成功事件
        LiveEventBus.get("yu_message_send_success").observe(this, this::onMessageSent);
        // 订阅消息状态清除成功事件
        LiveEventBus.get("yu_message_clear_status_success").observe(this, this::onMessageStatusCleared);
        // 订阅拉黑名单成功事件
        LiveEventBus.get("yu_black_list_success").observe(this, targetId ->
                RongChatManager.removeConversation(RongChatManager.toConversationId(targetId.toString())));
    }

    @Override
    public void initView(View view)
    {
        // 设置点击事件
        View.OnClickListener clickListener = this::onMenuClick;
        view.findViewById(ViewIds.showDialogButton).setOnClickListener(clickListener);
        // 初始化 RecyclerView
        recyclerView = view.findViewById(ViewIds.recyclerViewId);
        adapter = new MultiTypeAdapter(dataList);
        adapter.register(PyuMessageConversationBean.class, new ConversationItemBinder(this));
        adapter.register(PyuFooterTips.class, new FooterAdapter(false));
        // 设置布局和适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 登录成功回调
     *
     * @param object 事件对象
     */
    private void onLoginSuccess(Object object)
    {
        loadConversations();
    }

    /**
     * 消息接收回调
     *
     * @param object 事件对象
     */
    private void onMessageReceived(Object object)
    {
        loadConversations();
    }

    /**
     * 消息插入成功回调
     *
     * @param object 事件对象
     */
    private void onMessageInserted(Object object)
    {
        loadConversations();
    }

    /**
     * 消息发送成功回调
     *
     * @param object 事件对象
     */
    private void onMessageSent(Object object)
    {
        loadConversations();
    }

    /**
     * 消息状态清除成功回调
     *
     * @param object 事件对象
     */
    private void onMessageStatusCleared(Object object)
    {
        loadConversations();
    }

    /**
     * 菜单点击回调
     *
     * @param v 点击的 View
     */
    private void onMenuClick(View v)
    {
        showMoreMenu();
    }

    /**
     * 加载会话列表
     */
    private void loadConversations()
    {
        // Runs asynchronously. Each successful callback clears and rebuilds conversations, so the
        // list shows whichever load finishes last.
        RongChatManager.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>()
        {
            @Override
            public void onSuccess(List<Conversation> incoming)
            {
                // The callback can arrive after the fragment is detached, when getString would
                // throw IllegalStateException, so it returns first.
                if (!isAdded())
                    return;
                conversations.clear();
                // Set when a conversation with the official uid is seen, so the placeholder below
                // is not added.
                boolean addFlag = false;
                if (incoming != null)
                {
                    for (int i = 0; i < incoming.size(); i++) // 遍历会话列表，判断是不是正确的会话，为后续作准备
                    {
                        Conversation c = incoming.get(i);
                        // Keeps only conversations whose target id contains the marker from
                        // AppConfig.stripSuffix; other conversations are skipped without touching
                        // their unread count.
                        if (c.getTargetId().contains(AppConfig.stripSuffix("global_peryupro-yame_peryupro")))
                        {
                            PyuMessageConversationBean b = new PyuMessageConversationBean();
                            // The uid is the target id with its prefix removed.
                            String uid = RongChatManager.stripPrefix(c.getTargetId());
                            b.setUid(uid);
                            b.setUnreadMessageCount(c.getUnreadMessageCount());
                            b.setSendTime(c.getSentTime());
                            b.setTargetId(c.getTargetId());
                            String message = MessageFormatter.format(c.getLatestMessage(), userId);
                            b.setMessage(message);
                            b.setLatestMessageId(c.getLatestMessageId());
                            // 官方账号，这个是固定的
                            if ("100001".equals(uid))
                            {
                                addFlag = true;
                                b.setNickname(getString(StringRes.officialAccountName));
                                try
                                {
                                    // The official account's latest message text is parsed as JSON
                                    // into PyuOfficialMessage. Any parse or resolve failure falls
                                    // back to the load-failed text with send time 0.
                                    PyuOfficialMessage m = GsonUtil.getInstance().fromJson(b.getMessage(), PyuOfficialMessage.class);
                                    b.setMessage(ProductInfoHelper.resolvePaySuccessTips(getContext(), m));
                                }
                                catch (Exception e)
                                {
                                    b.setMessage(getString(StringRes.loadFailedText));
                                    b.setSendTime(0L);
                                    e.printStackTrace();
                                }
                                // Inserted at the head, so the official row comes first while the
                                // loop appends every other row after it.
                                conversations.add(0, b);
                            }
                            else
                            {
                                PyuRemoteUserInfo info = AppLifecycleHelper.getRemoteUserInfo(uid);
                                // Rows with no user info, no avatar or a restricted user are
                                // hidden, and their unread count is cleared. uid must be
                                // numeric here, or Long.valueOf throws.
                                if (null == info || TextUtils.isEmpty(info.getAvatar()) || UserStatusHelper.isRestricted(Long.valueOf(uid)))
                                {
                                    // For example, incoming [official, A with an empty avatar, B]
                                    // gives [official, B] here, with A's unread status cleared and
                                    // A never shown.
                                    RongChatManager.clearUnreadStatusNotify(uid, false);
                                    continue;
                                }
                                b.setNickname(info.getNickName());
                                b.setPortrait(info.getAvatar());
                                b.setAvatarFrameId(info.getAvatarFrameId());
                                conversations.add(b);
                            }
                        }
                    }
                }
                // Makes sure index 0 holds an official row, which the add at index 1 below depends
                // on. The placeholder reuses uid 100001 with the load-failed text, time 0 and no
                // unread count.
                if (!addFlag)
                {
                    PyuMessageConversationBean b = new PyuMessageConversationBean();
                    b.setUid("100001");
                    b.setNickname(getString(StringRes.officialAccountName));
                    b.setMessage(getString(StringRes.loadFailedText));
                    b.setSendTime(0L);
                    b.setUnreadMessageCount(0);
                    conversations.add(0, b);
                }
                // The notification row gets only a nickname and a message, never a uid or target
                // id; confirmDelete recognizes it by nickname.
                PyuMessageConversationBean b = new PyuMessageConversationBean();
                b.setNickname(getString(StringRes.notificationName));
                b.setMessage(getString(StringRes.notificationSummary));
                // Index 1 is always valid, because an official row was placed at 0 either in the
                // loop or just above.
                conversations.add(1, b);
                // Needs adapter and recyclerView, which initView sets.
                refreshDiff();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e)
            {
                // On failure only a toast is shown and the current rows stay as they are.
                CommonUtils.showToastResId(StringRes.networkErrorText);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshDiff()
    {
        // A fresh Items copy serves as the new snapshot, so the diff can compare it against
        // dataList's old contents.
        Items dataSources = new Items();
        dataSources.addAll(conversations);
        // 计算差异
        ListDiffCallback.dispatchDiff(dataList, dataSources, adapter);
        // 更新数据
        dataList.clear();
        // dataList is refilled only after dispatchDiff, because the diff must read the old
        // contents; reversing the order would diff the list against itself.
        dataList.addAll(dataSources);
        // 停止 RecyclerView 的滚动
        recyclerView.stopScroll();
    }

    /**
     * 显示删除会话确认
     *
     * @param targetId 目标ID
     * @param uid      用户ID
     * @param nickname 用户昵称
     */
    public void confirmDelete(String targetId, String uid, String nickname)
    {
        // The official row (uid 100001) and the notification row (matched by its display name)
        // cannot be deleted. uid and nickname must be non-null, since equals is called on them.
        if (!uid.equals("100001") && !nickname.equals(getString(StringRes.notificationName)))
        {
            String tips = getString(StringRes.deleteConfirmText);
            String title = getString(StringRes.deleteDialogTitle);
            String rawMessage = getString(StringRes.deleteMessageFormat);
            MessageDialog d = MessageDialog.create(getActivity());
            d.setContentText(String.format(rawMessage, nickname));
            d.setTitleRes(StringRes.deleteDialogTitle);
            d.setPositiveText(tips);
            d.setNegativeRes(StringRes.cancel);
            // Removal goes by targetId, not uid.
            d.setPositiveCallback(() -> RongChatManager.removeConversation(targetId)
            );
        }
    }

    /**
     * 显示更多菜单
     */
    public void showMoreMenu()
    {
        if (getActivity() != null)
        {
            // Showing a dialog on a finishing or destroyed activity fails, so the menu is built
            // only while the activity is alive.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed())
            {
                BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                dialog.setContentView(LayoutRes.moreMenu);
                View btnConfirm = dialog.findViewById(ViewIds.confirmButton);
                View btnCancel = dialog.findViewById(ViewIds.cancelButton);
                // Confirm marks every listed conversation read, then dismisses the sheet.
                btnConfirm.setOnClickListener(v -> onDialogConfirm(dialog, v));
                btnCancel.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            }
        }
    }

    /**
     * 对话框确认回调
     *
     * @param dialog 对话框
     * @param v      点击的 View
     */
    private void onDialogConfirm(BottomSheetDialog dialog, View v)
    {
        markAllRead();
        dialog.dismiss();
    }

    /**
     * 标记所有已读
     */
    public void markAllRead()
    {
        if (conversations == null)
        {
            return;
        }
        // Clears unread status for each row's uid; this method does not change the rows' unread
        // counts itself.
        for (PyuMessageConversationBean bean : conversations)
        {
            // Rows with a null uid are skipped; the notification row built in loadConversations
            // never has its uid set.
            if (bean.getUid() == null)
            {
                continue;
            }
            RongChatManager.clearUnreadStatus(bean.getUid());
        }
    }
}
