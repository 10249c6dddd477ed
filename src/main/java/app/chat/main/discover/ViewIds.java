/*
 * Gives the feed-row code constant names for view ids. Each constant is set from its R.id field
 * when the class initialises and holds the same int.
 */
package app.chat.main.discover;

import com.chat.smth.peryu.R;

/**
 * View ids of the feed rows.
 * Each equals the R field of the resource it names.
 */
public final class ViewIds {
    /**
     * Since these copy R fields, renaming or removing a view in the row layouts means changing the
     * matching line here as well.
     */
    public static final int contentText = R.id.contentText;
    public static final int deleteLayout = R.id.deleteLayout;
    public static final int expandText = R.id.expandText;
    public static final int genderAge = R.id.genderAge;
    public static final int headImage = R.id.headImage;
    public static final int likedTimes = R.id.likedTimes;
    public static final int likeIcon = R.id.likeIcon;
    public static final int likeLayout = R.id.likeLayout;
    public static final int multiImage = R.id.multiImage;
    public static final int nickName = R.id.nickName;
    public static final int onlineStatusIcon = R.id.onlineStatusIcon;
    public static final int publishTime = R.id.publishTime;
    public static final int statusText = R.id.statusText;
    public static final int userActionLayout = R.id.userActionLayout;
    public static final int userInfoLayout = R.id.userInfoLayout;
}
