/*
 * Binds image URL strings to rounded image rows and reports taps to the listener given at
 * construction, passing the row's current position. Each bind rebinds the item-view click and
 * starts the image load.
 */
package app.discover.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.smth.peryu.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * ImageAdapter 图像适配器
 */
public class ImageAdapter extends ItemViewBinder<String, ImageAdapter.ImageHolder> {

  // 列表点击监听器
  public OnItemClickListener listener;

  /*** 构造函数*/
  public ImageAdapter(OnItemClickListener listener) {
    this.listener = listener;
  }

  private void onItemClick(ImageHolder holder, View view) {
    // getLayoutPosition is read at tap time, so the reported index follows the row even after
    // items move. The listener must be non-null, or the tap throws.
    listener.onItemClick(holder.getLayoutPosition());
  }

  /*** 加载列表项*/
  @Override
  public void onBindViewHolder(ImageHolder holder, String item) {
    Context context = holder.itemView.getContext();
    bindClick(holder);
    PyuImageLoadUtil.loadRoundedImage(context, item, holder.image, 20);
  }

  /*** 创建列表视图持有器*/
  @Override
  public ImageHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View inflate = inflater.inflate(R.layout.gh, parent, false);
    return new ImageHolder(inflate);
  }

  /*** 列表项视图持有器*/
  public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    /**
     * ImageHolder is an inner, non-static class, so each holder keeps a reference to its adapter
     * instance.
     */
    public ImageHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.nq);
    }
  }

  /*** 绑定列表的点击事件*/
  public final void bindClick(ImageHolder holder) {
    holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
  }

  /*** 列表点击监听器*/
  public interface OnItemClickListener {
    void onItemClick(int position);
  }
}
