/*
 * Shows a single-choice list of strings. The row whose layout position equals selectedPosition
 * gets the selected background and a visible check icon. A tap records the row's position and then
 * notifies the listener. The adapter sends itself no change notice, so the highlight moves only
 * when the host refreshes the rows.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bootstrap.ColorRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;

import me.drakeet.multitype.ItemViewBinder;

public class TextItemAdapter extends ItemViewBinder<String, TextItemAdapter.TextItemHolder> {
    public interface OnItemSelectedListener{
        void onItemSelected();
    }

    public TextItemAdapter(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void onItemClick(TextItemHolder holder, View view){
        // The position is read at tap time, so it reflects where the row currently sits.
        selectedPosition = holder.getLayoutPosition();
        // There is no null check, so the listener given to the constructor must be non-null before
        // any tap.
        listener.onItemSelected();
    }

    @Override
    public void onBindViewHolder(TextItemHolder holder, String text) {
        holder.label.setText(text);
        holder.itemLayout.setOnClickListener(view-> onItemClick(holder, view));

        // With the default of 0, the first row shows as selected until a tap. INVISIBLE, unlike
        // GONE, keeps the icon's space so the text does not shift.
        if(holder.getLayoutPosition() == selectedPosition){
            holder.itemLayout.setBackgroundResource(ColorRes.colorSelectedItem);
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            holder.itemLayout.setBackgroundResource(ColorRes.colorUnselectedItem);
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public TextItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TextItemHolder(
            inflater.inflate(
                LayoutRes2.layoutTextItem,
                parent,
                false
            )
        );
    }

    public static class TextItemHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public View itemLayout;
        public ImageView checkIcon;

        public TextItemHolder(View view) {
            super(view);

            label = (TextView) view.findViewById(ViewIdRes.itemText);
            itemLayout = view.findViewById(ViewIdRes.itemLayout);
            checkIcon = (ImageView) view.findViewById(ViewIdRes.checkIcon);
        }
    }

    public OnItemSelectedListener listener;
    /**
     * Stores a position, not the chosen string.
     */
    public int selectedPosition = 0;
}
