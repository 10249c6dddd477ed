/*
 * Binds diamond products into PyuDiamondCenterItem views and also acts as their listener, keeping
 * an expanded flag for each product in selections. Each bind hands the item the adapter, the
 * current key and the product id. setSelectionKey clears the flags whenever the key changes and
 * leaves a single entry marked expanded.
 */
package app.discover.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puview.PyuDiamondCenterItem;

import java.util.concurrent.ConcurrentHashMap;

import app.chat.core.CommonUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 钻石商品展示适配器。
 */
public class DiamondProductAdapter extends ItemViewBinder<PyuProductInfo, DiamondProductAdapter.ProductHolder> implements PyuDiamondCenterItem.Listener {
    public interface SelectionGuard {
        boolean isActive();
    }

    public final SelectionGuard guard;
    public String currentKey = "";
    /**
     * Expanded flags by product id. ConcurrentHashMap throws on null keys or values, so the ids
     * passed in must not be null.
     */
    public final ConcurrentHashMap<String, Boolean> selections = new ConcurrentHashMap<>();

    public DiamondProductAdapter(SelectionGuard guard) {
        this.guard = guard;
    }

    @Override
    public boolean shouldFetch() {
        // Without a guard this always answers false.
        return guard != null && guard.isActive();
    }

    @Override
    public void onExpandedChanged(String productId, boolean expanded) {
        selections.put(productId, expanded);
    }

    @Override
    public boolean isExpanded(String productId) {
        // A product with no recorded flag counts as not expanded.
        return selections.get(productId) != null && selections.get(productId);
    }

    @Override
    public void onBindViewHolder(ProductHolder viewHolder, PyuProductInfo item) {
        viewHolder.diamondItem.bind(item, this, currentKey, item.getProductId());
    }

    @Override
    public ProductHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.h2, container, false);
        return new ProductHolder(view);
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public PyuDiamondCenterItem diamondItem;

        public ProductHolder(View itemView) {
            super(itemView);
            diamondItem = itemView.findViewById(R.id.jx);
        }
    }

    public void setSelectionKey(String key, String productId) {
        // The same key returns early, so every existing flag is kept. Because currentKey starts
        // empty, a first call with an empty key also changes nothing.
        if (this.currentKey.equals(key)) {
            return;
        }
        // 键变化时清空原有状态，只保留新键对应的条目
        this.currentKey = key;
        this.selections.clear();
        // The stored entry is keyed by the joined key and productId, not by the bare product id.
        this.selections.put(CommonUtils.joinWithUnderscore(key, productId), true);
    }
}
