/*
 * Renders a country row with a flag icon and the local name, highlighting the row whose name
 * equals a chosen name. configure supplies both the listener and that name. A tap reports the
 * holder's current position and the bean to the listener. This class never changes the highlight
 * on a tap. The highlight moves only when configure is called with a new name and the rows are
 * bound again.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.country.PyuCountryBean;
import com.chat.peryu.base.tool.PyuImageLoadUtil;

import app.bootstrap.ColorRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;

import me.drakeet.multitype.ItemViewBinder;

public class CountryAdapter extends ItemViewBinder<PyuCountryBean, CountryAdapter.CountryHolder> {
    public interface OnCountryClickListener{
        void onCountrySelected(int i, PyuCountryBean object);
    }

    /**
     * Returns this for chaining. A null selectedName matches no row, because equals(null) is
     * false, so every row gets the unselected background.
     */
    public CountryAdapter configure(OnCountryClickListener listener, String selectedName){
        this.selectedCountryName = selectedName;
        this.listener = listener;
        return this;
    }

    private void onCountryClick(CountryHolder holder, PyuCountryBean object, View view){
        if(listener != null){
            // The position is read at click time, so it stays correct after items shift. It is
            // NO_POSITION (-1) if the holder is no longer bound.
            listener.onCountrySelected(holder.getBindingAdapterPosition(), object);
        }
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, PyuCountryBean object) {
        PyuImageLoadUtil.loadImage(holder.itemView.getContext(), object.getIconUrl(), holder.flagIcon);
        // The match uses getName while the label shows getLocalName. getName must be non-null
        // here, or equals would throw.
        if (object.getName().equals(this.selectedCountryName)) {
            // Both branches set a background, so a recycled row never keeps another country's
            // highlight.
            holder.root.setBackgroundResource(ColorRes.colorSelectedCountry);
        } else {
            holder.root.setBackgroundResource(ColorRes.colorUnselectedCountry);
        }
        holder.nameText.setText(object.getLocalName());

        bindClickListener(holder, object);
    }

    @Override
    public CountryHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CountryHolder(
            inflater.inflate(
                LayoutRes2.layoutCountry,
                parent,
                false
            )
        );
    }

    public final void bindClickListener(CountryHolder holder, PyuCountryBean country){
        // The lambda captures this bind's bean, and each rebind replaces it.
        holder.root.setOnClickListener(view-> onCountryClick(holder, country, view));
    }

    public OnCountryClickListener listener;
    public String selectedCountryName;

    public static class CountryHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView flagIcon;
        public LinearLayout root;

        public CountryHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(ViewIdRes.countryName);
            flagIcon = (ImageView) view.findViewById(ViewIdRes.iconImage);
            root = (LinearLayout) view.findViewById(ViewIdRes.itemRoot);
        }
    }
}
