/*
 * Computes a DiffUtil diff between two item lists, with move detection turned on, and dispatches
 * the resulting insert, remove, move and change events to a MultiTypeAdapter.
 */
package app.chat.core;

import androidx.recyclerview.widget.DiffUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class ListDiffCallback extends DiffUtil.Callback {
    public final Items newList;
    public final Items oldList;

    public ListDiffCallback(Items oldList, Items newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public static void dispatchDiff(Items oldList, Items newList, MultiTypeAdapter callback) {
        ListDiffCallback diffCallback = new ListDiffCallback(oldList, newList);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback, true);
        result.dispatchUpdatesTo(callback);
    }

    /**
     * The name callers use for dispatchDiff.
     */
    public static void dispatchUpdates(Items oldList, Items newList, MultiTypeAdapter callback) {
        dispatchDiff(oldList, newList, callback);
    }

    /**
     * A null list counts as empty, so diffing from null to a list reports every new item as
     * inserted.
     */
    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int getOldListSize() {
        if (this.oldList != null) {
            return this.oldList.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int getNewListSize() {
        if (this.newList != null) {
            return this.newList.size();
        }
        return 0;
    }

    /**
     * Identity is judged by hashCode alone, so two distinct items with equal hash codes are
     * treated as the same item and then compared with equals.
     */
    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldList.get(oldItemPosition).hashCode() == this.newList.get(newItemPosition).hashCode();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldList.get(oldItemPosition).equals(this.newList.get(newItemPosition));
    }
}
