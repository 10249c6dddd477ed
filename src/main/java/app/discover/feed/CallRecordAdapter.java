/*
 * Binds call records to rows that show an avatar, a nickname, a start time and a duration. It
 * works out which side of the call is the other user by comparing the signed-in uid with the
 * caller id. That other user's id feeds two clicks: the row container opens the user intro screen,
 * and the avatar view starts a video call through RouteNavigator. CallRecordHolder looks up the
 * row views once, and each bind overwrites the text and listeners for the current record.
 */
package app.discover.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.vcall.PyuCallRecord;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puact.PyuActUserIntro;

import app.bootstrap.RouteNavigator;
import app.chat.core.CommonUtils;
import app.chat.core.UserSession;

import java.text.SimpleDateFormat;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 通话记录列表的适配器
 */
public class CallRecordAdapter
    extends ItemViewBinder<PyuCallRecord, CallRecordAdapter.CallRecordHolder> {

  /*** 加载列表项*/
  @Override
  public void onBindViewHolder(CallRecordHolder holder, PyuCallRecord item) {
    Context context = holder.itemView.getContext();
    // 通话对方的用户id
    Long otherUserId;
    // If the signed-in user placed the call, the other party is the callee; otherwise it is the
    // caller. Long.equals compares values, and a null caller id falls through to the else branch.
    if (UserSession.getInstance().getUserInfo().getUid().equals(item.getCallerId())) {
      otherUserId = item.getCalleeId();
    } else {
      otherUserId = item.getCallerId();
    }
    holder.headImage.setAvatarWithFrameAndStatus(item.getAvatar(), item.getAvatarFrameId(), item.getOnline());
    holder.nicknameView.setText(item.getNickName());
    holder.timeView.setText(formatTime(item.getStartTime()));
    bindDuration(item, holder, context);
    bindDetailClick(holder, otherUserId, item);
    bindCallClick(holder, context, item, otherUserId);
  }

  /*** 创建列表视图持有器*/
  @Override
  public CallRecordHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
    View view = inflater.inflate(R.layout.gf, viewGroup, false);
    return new CallRecordHolder(view);
  }

  public static class CallRecordHolder extends RecyclerView.ViewHolder {

    public PyuViewHeadImage headImage;
    public TextView nicknameView;
    public TextView timeView;
    public ConstraintLayout container;
    public TextView durationView;
    public ImageView avatarView;

    public CallRecordHolder(View root) {
      super(root);
      // avatarView and headImage are separate lookups: headImage displays the avatar, while
      // avatarView receives the call click.
      avatarView = root.findViewById(R.id.om);
      nicknameView = root.findViewById(R.id.a4n);
      timeView = root.findViewById(R.id.a5o);
      durationView = root.findViewById(R.id.a3n);
      headImage = root.findViewById(R.id.oe);
      TextView tvUserId = root.findViewById(R.id.a3d);
      container = root.findViewById(R.id.rc);
    }
  }

  /**
   * 格式化时间戳，为空时返回空串
   */
  public final String formatTime(Long timeStamp) {
    // A null start time shows as an empty string instead of failing in format.
    if (timeStamp == null) {
      return "";
    }
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    // DateFormat.format accepts a Number as epoch milliseconds, so the boxed Long is formatted
    // directly in the default time zone; for example, 0 gives 01/01/1970 00:00:00 on a UTC device.
    return sdf.format(timeStamp);
  }

  /**
   * 点击头像发起视频通话
   */
  public final void bindCallClick(CallRecordHolder holder, Context context, PyuCallRecord item, Long userId) {
    // The listener captures item and userId from this bind, so each recycled row calls the user it
    // currently shows.
    holder.avatarView.setOnClickListener(
        view -> RouteNavigator.INSTANCE.openVideoCaller(
            context, item.getOnline(), userId, item.getAvatar(), item.getNickName(),
            item.getAvatarFrameId()));
  }

  public final void bindDetailClick(CallRecordHolder holder, Long userId, PyuCallRecord item) {
    holder.container.setOnClickListener(
        // The record carries the user's real online status.
        view -> PyuActUserIntro.launch(
            userId, item.getOnline(), item.getAvatar(), item.getNickName(), item.getCountry(),
            item.getAvatarFrameId())
    );
  }

  public final void bindDuration(PyuCallRecord item, CallRecordHolder holder, Context context) {
    String durationText = CommonUtils.formatDuration(item.getDuration());
    // The formatted duration fills the string resource's format argument, so the wording around
    // the duration comes from resources.
    holder.durationView.setText(context.getResources().getString(R.string.gz, durationText));
  }
}
