/*
 * Renders interest topics as colored text, cycling through three colors by each topic's index.
 * Binding sets only the color and the content, and topics take no taps.
 */
package app.discover.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.user.PyuInterestTopicBean;
import com.chat.smth.peryu.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 兴趣话题渲染适配器。
 */
public class InterestTopicAdapter extends ItemViewBinder<PyuInterestTopicBean, InterestTopicAdapter.TopicHolder> {

    /**
     * Maps 0, 1 and 2 each to its own color resource, and sends anything else, negatives included,
     * to the same color as 0. The chosen resource is then resolved with ContextCompat.
     */
    public final int getTopicColor(Context context, int index) {
        int colorResId;
        switch (index) {
            case 0:
            default:
                colorResId = R.color.qt;
                break;
            case 1:
                colorResId = R.color.qx;
                break;
            case 2:
                colorResId = R.color.qy;
                break;
        }
        return androidx.core.content.ContextCompat.getColor(context, colorResId);
    }

    @Override
    public void onBindViewHolder(TopicHolder viewHolder, PyuInterestTopicBean item) {
        Context context = viewHolder.itemView.getContext();
        //按序号循环取色
        viewHolder.textView.setTextColor(getTopicColor(context, item.getIndex() % 3));
        viewHolder.textView.setText(item.getContent());
    }

    @Override
    public TopicHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.gj, container, false);
        return new TopicHolder(view);
    }

    public static class TopicHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TopicHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.a2x);
        }
    }
}
