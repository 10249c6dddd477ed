/*
 * Binds product rows in a multi-type RecyclerView list, highlighting the row whose adapter
 * position equals the stored position field and reporting taps to an ItemClickListener as adapter
 * positions. The stored position changes only through the constructor and setPosition, so a new
 * selection appears when rows are rebound.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;

import app.bootstrap.ColorRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ProductListAdapter extends ItemViewBinder<PyuProductInfo, ProductListAdapter.ProductViewHolder> {

    /**
     * Adapter position of the selected row.
     */
    public int position;
    public ItemClickListener listener;

    public ProductListAdapter(ProductListAdapter.ItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    private void dispatchItemClick(ProductViewHolder holder,View view) {
        if (listener != null) {
            // The position is read at tap time rather than captured at bind time, so it reflects
            // any moves since the row was bound.
            listener.onItemClick(holder.getBindingAdapterPosition());
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(ProductListAdapter.ProductViewHolder holder, final PyuProductInfo item) {
        // A non-empty local price string wins; otherwise the text is the currency symbol for the
        // item's currency joined to the formatted current price.
        String localPrice = item.getLocalPrice();

        if (TextUtils.isEmpty(localPrice)) {
            localPrice = CommonUtils.getCurrencySymbol(item.getCurrency()) + CommonUtils.formatPrice(item.getCurrentPrice());
        }

        holder.root.setOnClickListener(view -> dispatchItemClick(holder, view));
        holder.priceView.setText(localPrice);
        // The bonus is shown with a leading plus sign, so a bonus of 50 reads +50.
        holder.bonusView.setText("+" + item.getBonus());
        holder.diamondView.setText(String.valueOf(item.getDiamond()));
        // The check mark and the background use the same comparison, so they always agree for a
        // row.
        holder.checkIcon.setVisibility(position == holder.getBindingAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
        holder.root.setBackgroundResource(position == holder.getBindingAdapterPosition() ?
                ColorRes.productCheckedBg : ColorRes.productUncheckedBg);
    }

    @Override
    public ProductListAdapter.ProductViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(LayoutRes2.itemProduct, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView priceView;
        public TextView bonusView;
        public ImageView checkIcon;
        public TextView diamondView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(ViewIdRes.productLayout);
            checkIcon = itemView.findViewById(ViewIdRes.productSelected);
            bonusView = itemView.findViewById(ViewIdRes.bonus);
            priceView = itemView.findViewById(ViewIdRes.amount);
            diamondView = itemView.findViewById(ViewIdRes.diamond);
        }
    }

    public interface ItemClickListener {

        void onItemClick(int position);
    }
}
