/*
 * Binds a discover post into a row that also shows the poster's online state. It follows the same
 * steps as the plain feed binder: expandable text stored on the bean, a trailing-'#' image list, a
 * like icon keyed in session attributes, and own-post versus others-post modes chosen against the
 * signed-in uid. This version adds no publish time and draws the avatar without an online status.
 * For other users' posts it shows an online-status icon. Its tap opens a video call unless the
 * poster is OFFLINE, in which case it opens a message chat. Own posts hide that icon and the user
 * action, and show delete instead.
 */
package app.discover.feed

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.RouteNavigator
import app.chat.core.CommonUtils
import app.chat.core.UserSession
import com.chat.peryu.base.pbeanu.enums.PyuOnlineEnum
import com.chat.peryu.base.pbeanu.other.PyuDiscoverBean
import com.chat.peryu.base.pviewu.PyuTextViewExpand
import com.chat.peryu.base.pviewu.PyuViewGenderAge
import com.chat.peryu.base.pviewu.PyuViewHeadImage
import com.chat.peryu.base.pviewu.PyuViewMultiImage
import com.chat.peryu.base.tool.PyuImageLoadUtil
import com.chat.smth.peryu.R
import app.chat.main.discover.ViewIds
import me.drakeet.multitype.ItemViewBinder

/**
 * 发现在线页面
 */
class DiscoverOnlineFeedAdapter constructor() : ItemViewBinder<PyuDiscoverBean, DiscoverOnlineFeedAdapter.OnlineFeedViewHolder>() {

    /**
     * Taken from the session once, at construction. Every bind compares item.uid with it, so a
     * later change of signed-in user is not seen by this adapter.
     */
    var currentUid = UserSession.getInstance().getUserInfo().uid
    /**
     * Optional; each forwarding call goes through ?., so with no listener set the like,
     * user-action and delete taps are dropped.
     */
    var listener: FeedActionListener? = null

    constructor(filter: FeedActionListener) : this() {
        this.listener = filter
    }

    /**
     * Inflated without attaching; the RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OnlineFeedViewHolder {
        val view =
            inflater.inflate(R.layout.h4, parent, false)
        return OnlineFeedViewHolder(view)
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: OnlineFeedViewHolder, item: PyuDiscoverBean) {
        val context = holder.itemView.context
        val viewRoot = holder.itemView

        // Unlike the plain feed, the avatar is drawn with only its frame; online state is shown by
        // the separate status icon.
        viewRoot.findViewById<PyuViewHeadImage>(ViewIds.headImage).setAvatarWithFrame(item.avatar, item.avatarFrameId)
        viewRoot.findViewById<TextView>(ViewIds.nickName).text = item.nickName

        viewRoot.findViewById<PyuViewGenderAge>(ViewIds.genderAge).setGenderAge(item.gender.toInt(), item.age.toInt())

        // A null status keeps the label visible; only a status equal to 0 hides it.
        viewRoot.findViewById<TextView>(ViewIds.statusText).visibility =
            if (item.status != null && item.status == 0) View.GONE else View.VISIBLE

        // Null or empty content hides both the text and its expand link.
        if (TextUtils.isEmpty(item.content)) {
            viewRoot.findViewById<PyuTextViewExpand>(ViewIds.contentText).visibility = View.GONE
            viewRoot.findViewById<TextView>(ViewIds.expandText).visibility = View.GONE
        } else {
            viewRoot.findViewById<PyuTextViewExpand>(ViewIds.contentText).visibility = View.VISIBLE
            // item.isExpanded restores the saved state after recycling, and ExpandCallback updates
            // it as the view expands or collapses.
            viewRoot.findViewById<PyuTextViewExpand>(ViewIds.contentText)
                .setContent(item.content, item.isExpanded, ExpandCallback(viewRoot, item))
        }

        // The link is bound even while hidden, so it works once onCollapsed shows it.
        bindExpandClick(viewRoot, item)

        bindImages(item, viewRoot)

        viewRoot.findViewById<TextView>(ViewIds.likedTimes).text = item.likedTimes.toString()

        viewRoot.findViewById<ConstraintLayout>(ViewIds.userInfoLayout).setOnClickListener { v -> openUserProfile(item, this, v) }

        /**
         * 点击点赞
         */
        bindLikeButton(viewRoot, item, context)

        /**
         * 他人的帖子显示在线状态和用户操作，自己的帖子显示删除
         */
        if (item.uid != currentUid) {

            // Made visible again on each bind, because the own-post branch hides it and rows are
            // reused.
            viewRoot.findViewById<ImageView>(ViewIds.onlineStatusIcon).visibility = View.VISIBLE

            // Computed once per bind and captured in the click listener below, so the icon and its
            // tap action agree.
            val onlineEnum = PyuOnlineEnum.valueOf(item.online.toInt())
            if (onlineEnum != PyuOnlineEnum.OFFLINE)
                // Any state other than OFFLINE loads one resource through PyuImageLoadUtil, and
                // OFFLINE sets a different resource directly.
                PyuImageLoadUtil.loadResource(context, viewRoot.findViewById<ImageView>(ViewIds.onlineStatusIcon), R.mipmap.e6)
            else
                viewRoot.findViewById<ImageView>(ViewIds.onlineStatusIcon).setImageResource(R.mipmap.bo)

            viewRoot.findViewById<LinearLayout>(ViewIds.userActionLayout).visibility = View.VISIBLE

            // Hidden for others' posts so a recycled own-post row does not keep the delete button.
            viewRoot.findViewById<LinearLayout>(ViewIds.deleteLayout).visibility = View.GONE

            viewRoot.findViewById<ImageView>(ViewIds.onlineStatusIcon).setOnClickListener { v -> onOnlineStatusClick(onlineEnum, context, item, v) }

            bindAvatarClick(viewRoot, item)

        } else {
            viewRoot.findViewById<LinearLayout>(ViewIds.userActionLayout).visibility = View.GONE
            // Own posts hide both the user action and the online icon; delete is shown in
            // bindOwnerActions.
            viewRoot.findViewById<ImageView>(ViewIds.onlineStatusIcon).visibility = View.GONE

            bindOwnerActions(viewRoot, item)
        }
    }

    /**
     * Shows the delete layout and sends its tap to the listener with the post id.
     */
    fun bindOwnerActions(root: View, item: PyuDiscoverBean) {
        root.findViewById<LinearLayout>(ViewIds.deleteLayout).visibility = View.VISIBLE
        root.findViewById<LinearLayout>(ViewIds.deleteLayout).setOnClickListener { v -> onDeleteClick(this, item, v) }
    }

    private fun onDeleteClick(feedAdapter: DiscoverOnlineFeedAdapter, item: PyuDiscoverBean, view: View?) {
        feedAdapter.listener?.onItemDelete(item.id.toLong())
    }

    fun bindExpandClick(root: View, item: PyuDiscoverBean) {
        root.findViewById<TextView>(ViewIds.expandText).setOnClickListener { view -> onExpandClick(item, root, view) }
    }

    /**
     * Keeps the expand link and bean.isExpanded in line with the text view. No overflow or
     * expanded hides the link; collapsed shows it and resets the flag.
     */
    class ExpandCallback(val view: View, val bean: PyuDiscoverBean) : PyuTextViewExpand.ExpandCallback {
        override fun onNoOverflow() {
            view.findViewById<TextView>(ViewIds.expandText).visibility = View.GONE
        }

        override fun onExpanded() {
            view.findViewById<TextView>(ViewIds.expandText).visibility = View.GONE
            bean.isExpanded = true
        }

        override fun onCollapsed() {
            view.findViewById<TextView>(ViewIds.expandText).visibility = View.VISIBLE
            bean.isExpanded = false

        }
    }

    fun bindImages(item: PyuDiscoverBean, view: View) {
        // 去掉末尾多余的#
        if (item.resUrl.endsWith("#")) {
            // Strips a single trailing '#' and saves it into item.resUrl. For example, "x#y#"
            // becomes "x#y", which splits into ["x", "y"].
            item.resUrl = item.resUrl.subSequence(0, item.resUrl.length - 1).toString()
        }
        // The list from split is copied into a new ArrayList for the image view.
        view.findViewById<PyuViewMultiImage>(ViewIds.multiImage).setPyuImageList(ArrayList(item.resUrl.split("#")))
        view.findViewById<PyuViewMultiImage>(ViewIds.multiImage).setOnItemClickListener { view, list, curr ->
            openImageViewer(item, view, list, curr)

        }
    }


    fun bindAvatarClick(viewRoot: View, item: PyuDiscoverBean) {
        viewRoot.findViewById<LinearLayout>(ViewIds.userActionLayout).setOnClickListener { view -> onAvatarClick(this, item, view) }
    }


    fun bindLikeButton(viewRoot: View, item: PyuDiscoverBean, context: Context) {
        // The key is "discover:feedLiked:" plus the post id. If the session attributes contain it,
        // the liked drawable is used; otherwise the other one is.
        val key = "discover:feedLiked:" + item.id
        viewRoot.findViewById<ImageView>(ViewIds.likeIcon).background = ContextCompat.getDrawable(context, if (UserSession.getInstance().getAttributes().containsKey(key)) R.mipmap.av else R.mipmap.au);
        viewRoot.findViewById<LinearLayout>(ViewIds.likeLayout).setOnClickListener { v -> onLikeClick(this, item, v) }
    }

    // ------------------------------------- 点击事件处理 -------------------------------------

    /**
     * 打开图片预览
     *
     * @param pyuImglist 图片列表
     * @param curr       当前选中的位置
     */
    private fun openImageViewer(item: PyuDiscoverBean, view: View, pyuImglist: ArrayList<String>, curr: Int) {
        // Opens the photo viewer at the tapped index with the poster's uid.
        RouteNavigator.openPhotoView(pyuImglist, curr, item.uid.toLong())
    }

    companion object {

        private fun onAvatarClick(feedAdapter: DiscoverOnlineFeedAdapter, item: PyuDiscoverBean, view: View?) {
            if (null != feedAdapter.listener) {
                feedAdapter.listener?.onUserClick(item.uid.toLong())
            }
        }

        private fun onLikeClick(feedAdapter: DiscoverOnlineFeedAdapter, item: PyuDiscoverBean, view: View?) {
            // Forwarded only when CommonUtils.isClickAllowed() allows it. The icon is not changed
            // here.
            if (CommonUtils.isClickAllowed()) feedAdapter.listener?.onLikeClick(item.id.toLong())
        }

        private fun openUserProfile(item: PyuDiscoverBean, feedAdapter: DiscoverOnlineFeedAdapter, view: View?) {
            // Own posts never open the profile screen.
            if (item.uid == feedAdapter.currentUid) return

            RouteNavigator.openUserSelf(
                item.uid.toLong(),
                item.online.toInt(),
                item.avatar,
                item.nickName,
                item.country,
                item.avatarFrameId
            )
        }

        /**
         * poe is nullable, and any value other than OFFLINE, null included, takes the video-call
         * branch; only OFFLINE opens the message chat.
         */
        private fun onOnlineStatusClick(poe: PyuOnlineEnum?, context: Context, item: PyuDiscoverBean, v: View?) {
            if (poe != PyuOnlineEnum.OFFLINE) {
                RouteNavigator.openVideoCaller(
                    context,
                    item.online.toInt(),
                    item.uid.toLong(),
                    item.avatar,
                    item.nickName,
                    item.avatarFrameId
                )
            } else {
                RouteNavigator.openMessageChat(
                    item.uid.toLong(),
                    item.nickName,
                    item.avatar,
                    item.avatarFrameId

                )
            }

        }

        /**
         * Marks the bean expanded first so rebinding keeps the full text, then hides the tapped
         * link and calls setChanged(true) on the content view.
         */
        private fun onExpandClick(item: PyuDiscoverBean, root: View, view: View) {
            item.isExpanded = true
            view.visibility = View.GONE
            root.findViewById<PyuTextViewExpand>(ViewIds.contentText).setChanged(true)
        }
    }

    /**
     * No child views are cached; onBindViewHolder looks each one up by id.
     */
    class OnlineFeedViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)


    /**
     * Implemented by the hosting screen. Like and delete get the post id, and the user action gets
     * the poster's uid.
     */
    interface FeedActionListener {
        /**
         * 喜欢
         *
         * @param id feed的id
         */
        fun onLikeClick(id: Long)

        /**
         * 他人帖子的用户操作
         *
         * @param uid 发帖用户的uid
         */
        fun onUserClick(uid: Long)

        /**
         * 删除帖子
         *
         * @param id feed的id
         */
        fun onItemDelete(id: Long)
    }
}
