/*
 * Lists purchasable packages with title, price and bonus, highlighting the row at
 * selectedPosition. Taps report the product and its layout position to a ProductSelectListener.
 * The adapter does not move the highlight itself, so the caller must call setSelectedPosition and
 * rebind the rows for the change to show.
 */
package app.discover.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.smth.peryu.R;

import app.chat.core.CommonUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 套餐价格列表适配器，高亮选中位置的套餐。
 */
public class ProductPriceAdapter extends ItemViewBinder<PyuProductInfo, ProductPriceAdapter.ProductPriceHolder> {

    /**
     * 套餐项点击回调，带点击位置。
     */
    public interface ProductSelectListener {
        void onItemSelected(PyuProductInfo info, int position);
    }

    public ProductSelectListener listener;
    /**
     * Layout position to highlight. It starts at 1, so the second row is highlighted before any
     * call to setSelectedPosition.
     */
    public int selectedPosition = 1;
    /**
     * Overwritten on every bind with the bound view's context.
     */
    public Context context;

    private void onItemClick(PyuProductInfo info, ProductPriceHolder viewHolder, View view) {
        // The position is read at tap time. A listener must be set with setListener before any tap
        // reaches here.
        listener.onItemSelected(info, viewHolder.getLayoutPosition());
    }

    @Override
    public void onBindViewHolder(ProductPriceHolder viewHolder, PyuProductInfo item) {
        context = viewHolder.itemView.getContext();
        String currencySymbol = CommonUtils.getCurrencySymbol(item.getCurrency());
        String formattedPrice = CommonUtils.formatPrice(item.getCurrentPrice());
        String serverLocalPrice = item.getLocalPrice();
        // 无本地化价格时使用货币符号加价格
        String displayPrice = TextUtils.isEmpty(serverLocalPrice)
                ? currencySymbol + formattedPrice
                : serverLocalPrice;
        viewHolder.titleText.setText(item.getTitle());
        viewHolder.priceText.setText(displayPrice);
        // The bonus is converted to a string and passed as the format argument of the bonus text
        // resource.
        viewHolder.bonusText.setText(context.getString(R.string.m4, String.valueOf(item.getBonus())));
        // The comparison uses the layout position at bind time, so a changed selectedPosition
        // shows only after the rows are rebound.
        int selectedIcon = selectedPosition == viewHolder.getLayoutPosition()
                ? R.mipmap.ei : R.mipmap.ef;
        viewHolder.itemView.setBackgroundResource(selectedIcon);
        viewHolder.itemView.setOnClickListener(v -> onItemClick(item, viewHolder, v));
    }

    @Override
    public ProductPriceHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ho, container, false);
        return new ProductPriceHolder(view);
    }

    public static class ProductPriceHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView priceText;
        public TextView bonusText;

        public ProductPriceHolder(View view) {
            super(view);
            bonusText = view.findViewById(R.id.a5j);
            titleText = view.findViewById(R.id.a5z);
            priceText = view.findViewById(R.id.a54);
        }
    }

    public void setListener(ProductSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
