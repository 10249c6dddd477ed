/*
 * Binds blacklist entries to rows that show an avatar, a nickname and a formatted time. A tap on a
 * row's delete button is forwarded to an optional OnDeleteListener along with that entry's
 * blackUid. onCreateViewHolder inflates the row, and BlackListHolder looks up its four views once.
 * onBindViewHolder fills those views and rebinds the delete click for the current item. The
 * listener is set separately through setListener and may be absent, in which case taps do nothing.
 */
package app.discover.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.user.PyuBlackListInfo;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.smth.peryu.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 黑名单列表的适配器
 */
public final class BlackListAdapter extends ItemViewBinder<PyuBlackListInfo, BlackListAdapter.BlackListHolder> {

  /*** 删除监听器*/
  public static interface OnDeleteListener {

    /**
     * Receives the blocked user's id as a primitive long, unboxed from the item's blackUid.
     */
    void onDelete(long blackUid);
  }
  public OnDeleteListener listener;

  /**
   * A static click target that takes the adapter explicitly and reads its listener at tap time, so
   * a listener set after binding still receives the tap.
   */
  public static final void onDeleteClick(BlackListAdapter adapter, PyuBlackListInfo item, View view) {
    Intrinsics.checkNotNullParameter(adapter, "this$0");
    Intrinsics.checkNotNullParameter(item, "$item");
    OnDeleteListener onDeleteListener = adapter.listener;
    if (onDeleteListener != null) {
      Number blackUid = item.getBlackUid();
      // A null blackUid makes this check throw before the listener is called.
      Intrinsics.checkNotNullExpressionValue(blackUid, "item.blackUid");
      onDeleteListener.onDelete(blackUid.longValue());
    }
  }

  public final String formatTime(long time) {
    // The pattern is rendered in the device's default time zone with US formatting; for example,
    // time 0 becomes 01/01/1970 00:00:00 on a UTC device.
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    return formatter.format(new Date(time));
  }

  /*** 加载列表项*/
  @Override
  public void onBindViewHolder(BlackListHolder holder, PyuBlackListInfo item) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    Intrinsics.checkNotNullParameter(item, "item");
    PyuImageLoadUtil.loadImage(holder.getAvatarView().getContext(), item.getAvatar(), holder.getAvatarView());
    holder.getNameText().setText(item.getNickName());
    holder.getTimeText().setText(formatTime(item.getTimestamp()));
    // Rebinding on every bind makes a recycled row's delete button refer to its new item rather
    // than the one it showed before.
    bindDeleteClick(item, holder);
  }

  /*** 创建列表视图持有器*/
  @Override
  public BlackListHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    Intrinsics.checkNotNullParameter(parent, "parent");
    View view = inflater.inflate(R.layout.g4, parent, false);
    Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026lack_list, parent, false)");
    return new BlackListHolder(view);
  }

  public final void setListener(OnDeleteListener listener) {
    this.listener = listener;
  }

  /** 绑定删除列表事件 */
  public final void bindDeleteClick(PyuBlackListInfo item, BlackListHolder holder) {
    holder.getDeleteButton().setOnClickListener(view -> onDeleteClick(this, item, view));
  }

  /**
   * 列表项视图持有器
   */
  public static final class BlackListHolder extends RecyclerView.ViewHolder {
    // 头像
    public ImageView avatarView;
    // 删除按钮
    public ImageView deleteButton;
    // 昵称
    public TextView nameText;
    // 设置时间
    public TextView timeText;

    /*** 构造函数*/
    public BlackListHolder(View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      View view = itemView.findViewById(R.id.oe);
      // Each checkNotNullExpressionValue throws with its label if the lookup returns null. A
      // layout that lacks one of the four views therefore fails when the holder is built rather
      // than at bind time.
      Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.iv_avatar)");
      avatarView = (ImageView) view;
      view = itemView.findViewById(R.id.oz);
      Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.iv_delete)");
      deleteButton = (ImageView) view;
      view = itemView.findViewById(R.id.a4l);
      Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_name)");
      nameText = (TextView) view;
      view = itemView.findViewById(R.id.a5n);
      Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_send_time)");
      timeText = (TextView) view;
    }

    public final ImageView getAvatarView() {
      return this.avatarView;
    }

    public final ImageView getDeleteButton() {
      return this.deleteButton;
    }

    public final TextView getNameText() {
      return this.nameText;
    }

    public final TextView getTimeText() {
      return this.timeText;
    }
  }
}
