/*
 * Displays interests as read-only tags, using the same layout and text view id as the selectable
 * chips. Every tag is drawn in its chosen style whatever its checked flag, and no click handling
 * is attached.
 */
package app.discover.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.user.PyuSettingInterest;
import com.chat.smth.peryu.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 兴趣标签展示适配器。
 */
public class InterestTagAdapter extends ItemViewBinder<PyuSettingInterest, InterestTagAdapter.InterestTagHolder> {

    @Override
    public void onBindViewHolder(InterestTagHolder viewHolder, PyuSettingInterest item) {
        bindInterest(viewHolder, item);
    }

    /**
     * Reuses the chip layout, so a tag and a selectable chip have the same shape.
     */
    @Override
    public InterestTagHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.hb, container, false);
        return new InterestTagHolder(view);
    }

    public static class InterestTagHolder extends RecyclerView.ViewHolder {
        public TextView interestText;

        public InterestTagHolder(View view) {
            super(view);
            interestText = view.findViewById(R.id.a2x);
        }
    }

    /**
     * Resolves the item's text color resource against the view's context and always sets the
     * choose icon as the background, so every tag looks selected.
     */
    public final void bindInterest(InterestTagHolder viewHolder, PyuSettingInterest item) {
        Context context = viewHolder.itemView.getContext();
        viewHolder.interestText.setText(item.getInterest());
        viewHolder.interestText.setTextColor(
                context.getResources().getColor(item.getNormalColor()));
        viewHolder.interestText.setBackgroundResource(item.getChooseIcon());
    }
}
