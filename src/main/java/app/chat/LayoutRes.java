/*
 * Holds the layout resource ids of the chat, call and match screens as int constants. Each one
 * copies the R.layout field of the same resource, so a layout can be reached through this class as
 * well as through R.
 */
package app.chat;

import com.chat.smth.peryu.R;

/**
 * Layout ids of the chat, call and match screens.
 * Each equals the R field of the resource it names.
 */
public final class LayoutRes {
    /**
     * This one keeps the resource's snake-case name, as do dialog_call_match, fragment_call_match
     * and the item_ constants; the rest are camel case. Code refers to each by its name exactly as
     * written.
     */
    public static final int activity_video_caller = R.layout.activity_video_caller;
    public static final int activityMatchCaller = R.layout.activity_match_caller;
    public static final int activityMockFinish = R.layout.activity_mock_finish;
    public static final int activityMockView = R.layout.activity_mock_view;
    public static final int activityVideoChat = R.layout.activity_video_chat;
    public static final int activityVideoFinish = R.layout.activity_video_finish;
    public static final int activityVideoFinishDiamondLack = R.layout.activity_video_finish_diamond_lack;
    public static final int conversationList = R.layout.conversation_list;
    public static final int dialog_call_match = R.layout.dialog_call_match;
    /**
     * The constant's name does not follow its resource here: it holds the match_confirm_dialog
     * layout.
     */
    public static final int dialogConfirm = R.layout.match_confirm_dialog;
    public static final int fragment_call_match = R.layout.fragment_call_match;
    public static final int item_call_status = R.layout.item_call_status;
    public static final int item_image_message = R.layout.item_image_message;
    public static final int item_text_message = R.layout.item_text_message;
    /**
     * Holds the message_chat layout, which is a different resource from viewMsgChatAnswer's.
     */
    public static final int messageChat = R.layout.message_chat;
    public static final int moreMenu = R.layout.more_menu;
    public static final int rewardDialog = R.layout.reward_dialog;
    public static final int viewMsgChatAnswer = R.layout.view_msg_chat_answer;
    public static final int viewRecordMsg = R.layout.view_record_msg;
}
