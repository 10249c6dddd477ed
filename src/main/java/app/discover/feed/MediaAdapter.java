/*
 * Lays out user media as square grid cells sized from the screen width and loads each image
 * rounded. A tap opens the photo viewer over the global URL list at the tapped item's index. The
 * user id given at construction is passed along to that viewer.
 */
package app.discover.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.user.PyuUserMedia;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.smth.peryu.R;

import app.bootstrap.RouteNavigator;
import app.chat.core.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户媒体网格列表的适配器
 */
public class MediaAdapter extends ItemViewBinder<PyuUserMedia, MediaAdapter.MediaHolder> {

  // 14dp 换算的像素值，加载图片时传入
  public int spacing = CommonUtils.dipToPx(PyuApp.appContext, 14);
  // 用户id
  public long userId;

  /*** 构造函数*/
  public MediaAdapter(long userId) {
    this.userId = userId;
  }

  /*** 打开图片浏览器*/
  private void onMediaClick(PyuUserMedia item, View view) {
    List<String> list = PyuUserMedia.globalResUrls;
    // indexOf gives -1 when the URL is not in the global list, and the viewer receives a copy of
    // that list.
    int pos = list.indexOf(item.getResUrl());
    RouteNavigator.INSTANCE.openPhotoView(new ArrayList<>(list), pos, userId);
  }

  /*** 加载列表项*/
  @Override
  public void onBindViewHolder(MediaHolder holder, PyuUserMedia item) {
    Context context = holder.itemView.getContext();
    int padding = CommonUtils.dipToPx(context, 46);
    ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
    // The cell side is the screen width minus 46dp, divided by GRID_NUM; for example, 1080px at
    // density 3 with a grid of 3 gives (1080 - 138) / 3 = 314px.
    int wh = (PyuApp.screenWidth - padding) / PyuUserMedia.GRID_NUM;
    lp.height = lp.width = wh;
    // spacing, the 14dp value in pixels computed once from the application context, is passed as
    // the last argument to loadRoundedImage.
    PyuImageLoadUtil.loadRoundedImage(context, item.getResUrl(), holder.image, spacing);
    bindClick(holder, item);
  }

  /*** 创建列表视图持有器*/
  @Override
  public MediaHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View itemView = inflater.inflate(R.layout.ga, parent, false);
    return new MediaHolder(itemView);
  }

  /*** 绑定项目被点击事件*/
  public final void bindClick(MediaHolder holder, PyuUserMedia item) {
    holder.image.setOnClickListener(v -> onMediaClick(item, v));
  }

  /*** 列表项视图持有器*/
  public static class MediaHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public MediaHolder(View root) {
      super(root);
      image = root.findViewById(R.id.pv);
    }
  }
}
