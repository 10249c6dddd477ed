/*
 * Displays one payment channel row: name, icon, total bonus and price. A tap reports the channel
 * id and method code to an optional listener. The adapter-wide bonus from the constructor is added
 * to each channel's own bonus. The price prefers the channel's localized string and otherwise
 * falls back to the currency symbol plus the formatted current price. Strings longer than 12
 * characters get a smaller font.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.paymsg.PyuPaymentChannel;
import com.chat.peryu.base.tool.PyuImageLoadUtil;

import app.bootstrap.LayoutRes2;
import app.bootstrap.StringIds;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;

import me.drakeet.multitype.ItemViewBinder;
import android.util.TypedValue;

public class PaymentChannelAdapter extends ItemViewBinder<PyuPaymentChannel, PaymentChannelAdapter.PaymentChannelHolder> {
    /**
     * An extra bonus added to every channel. It is public, so a change takes effect on the next
     * bind.
     */
    public int bonus;

    @Override
    public void onBindViewHolder(PaymentChannelHolder holder, PyuPaymentChannel paymentChannel) {
        Context context = holder.itemView.getContext();

        holder.nameText.setText(paymentChannel.getName());
        PyuImageLoadUtil.loadImage(context, paymentChannel.getIconUrl(), holder.iconView);

        bindClickListener(holder, paymentChannel);

        // A channel bonus of 10 with an adapter bonus of 5 shows "15" through the bonus format.
        // getBonus must be non-null, because intValue unboxes it.
        int bonus2 = paymentChannel.getBonus().intValue() + bonus; // bonus2 is total bonus
        holder.bonusText.setText(context.getString(StringIds.stringBonusFormat, String.valueOf(bonus2)));

        String priceStr = paymentChannel.getLocalPrice();
        // TextUtils.isEmpty treats null and "" alike, so both take the fallback.
        if (TextUtils.isEmpty(priceStr)) {
            String currentPrice = CommonUtils.formatPrice(paymentChannel.getCurrentPrice());
            // A symbol "$" and a formatted price "9.99" give "$ 9.99", with a space between them.
            priceStr = String.format("%s %s", CommonUtils.getCurrencySymbol(paymentChannel.getCurrency()), currentPrice);
        }
        holder.priceText.setText(priceStr);

        // The threshold counts characters. "$ 1,234,567.00" has 14 and gets 12sp, while "$ 9.99"
        // has 6 and gets 14sp. Both branches set a size, so a recycled row is always reset.
        if (priceStr.length() > 12) {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        } else {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        }
    }

    @Override
    public PaymentChannelHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new PaymentChannelHolder(
            inflater.inflate(
                LayoutRes2.layoutPaymentChannel,
                parent,
                false
            )
        );
    }

    /**
     * Chainable. It can be set before or after binding, because the click lambda reads
     * clickListener only when tapped.
     */
    public PaymentChannelAdapter setClickListener(OnChannelClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    private void notifyChannelClick(PyuPaymentChannel paymentChannel, View view){
        if(clickListener != null){
            clickListener.onChannelClick(
                paymentChannel.getChannelId(),
                paymentChannel.getMethodCode()
            );
        }
    }

    public final void bindClickListener(PaymentChannelHolder holder, PyuPaymentChannel paymentChannel){
        // The lambda captures this bind's channel, so a recycled row reports the channel it
        // currently shows.
        holder.root.setOnClickListener(view-> notifyChannelClick(paymentChannel, view));
    }

    public interface OnChannelClickListener{
        void onChannelClick(String channelId, String methodCode);
    }

    public static class PaymentChannelHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout root;
        public ImageView iconView;
        public TextView priceText;
        public TextView bonusText;
        public TextView nameText;

        public PaymentChannelHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(ViewIdRes.channelName);
            bonusText = (TextView) view.findViewById(ViewIdRes.channelBonus);
            priceText = (TextView) view.findViewById(ViewIdRes.channelPrice);
            root = (ConstraintLayout) view.findViewById(ViewIdRes.itemRoot);
            iconView = (ImageView) view.findViewById(ViewIdRes.channelIcon);
        }
    }

    public OnChannelClickListener clickListener;

    /**
     * i becomes the adapter-wide bonus added to every channel.
     */
    public PaymentChannelAdapter(int i) {
        this.bonus = i;
    }
}
