/*
 * Binds diamond flow entries to rows that show a category title, a finish time and a signed
 * amount. The title is looked up in PyuDiamondFlow.cateMap by category id, with a fall back to a
 * fixed default key when the lookup is empty. bindAmount chooses the sign from the entry's
 * direction.
 */
package app.discover.feed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.user.PyuDiamondFlow;
import com.chat.smth.peryu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 钻石流水列表的适配器
 */
public class FlowAdapter extends ItemViewBinder<PyuDiamondFlow, FlowAdapter.FlowHolder> {

  public final String formatTime(long time) {
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    return formatter.format(new Date(time));
  }

  /*** 加载列表项*/
  @Override
  public void onBindViewHolder(FlowHolder holder, PyuDiamondFlow item) {
    String categoryTitle = PyuDiamondFlow.cateMap.get(item.getCategoryId());
    // TextUtils.isEmpty covers both a missing key, which yields null, and a key mapped to an empty
    // string.
    if (TextUtils.isEmpty(categoryTitle)) {
      // 未知分类使用默认标题
      categoryTitle = PyuDiamondFlow.cateMap.get("99999");
    }
    holder.categoryView.setText(categoryTitle);
    // longValue throws if getFinishedTime returns null.
    holder.timeView.setText(formatTime(item.getFinishedTime().longValue()));
    bindAmount(item, holder);
  }

  /*** 创建列表视图持有器*/
  @Override
  public FlowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View inflate = inflater.inflate(R.layout.h0, parent, false);
    return new FlowHolder(inflate);
  }

  public static class FlowHolder extends RecyclerView.ViewHolder {
    public TextView timeView;
    public TextView amountView;
    public TextView categoryView;

    public FlowHolder(View root) {
      super(root);
      timeView = root.findViewById(R.id.a37);
      amountView = root.findViewById(R.id.a3d);
      categoryView = root.findViewById(R.id.a5z);
    }
  }

  /*** 绑定钻石数量，正数按方向加上 + 或 - 号*/
  public final void bindAmount(PyuDiamondFlow item, FlowHolder holder) {
    if (item.getDiamond().intValue() > 0) {
      int direction = item.getDirection();
      TextView valueView = holder.amountView;
      // Direction 0 adds a plus sign and any other direction a minus sign: 50 with direction 0
      // shows +50, and with direction 1 shows -50.
      String value = direction == 0 ? "" + "+" + item.getDiamond() : "" + "-" + item.getDiamond();
      valueView.setText(value);
    } else {
      // Zero or negative amounts show their own value with no sign from direction, for example 0
      // or -5.
      holder.amountView.setText(String.valueOf(item.getDiamond()));
    }
  }
}
