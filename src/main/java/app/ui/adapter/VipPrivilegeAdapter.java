/*
 * Feeds VIP privilege pages to a banner carousel. Each page shows a local icon resource, a title
 * and a subtitle. The subtitle is hidden when the session's country region is "ru". The list goes
 * to the BannerAdapter base, which calls onCreateHolder and onBindView for each page.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.other.PyuVipPrivilege;
import com.youth.banner.adapter.BannerAdapter;

import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;
import app.chat.core.UserSession;

import java.util.List;

public class VipPrivilegeAdapter extends BannerAdapter<PyuVipPrivilege, VipPrivilegeAdapter.VipPrivilegeHolder> {

    /**
     * Caches the three views of a privilege page, looked up once per inflated view.
     */
    public class VipPrivilegeHolder extends RecyclerView.ViewHolder {
        public TextView subtitleText;
        public TextView titleText;
        public ImageView iconView;

        public VipPrivilegeHolder(View view) {
            super(view);

            subtitleText = (TextView) view.findViewById(ViewIdRes.privilegeSubtitle);
            titleText = (TextView) view.findViewById(ViewIdRes.privilegeTitle);
            iconView = (ImageView) view.findViewById(ViewIdRes.privilegeIcon);
        }
    }

    @Override
    public void onBindView(VipPrivilegeHolder holder, PyuVipPrivilege privilege, int position, int totalCount) {
        // The resource id is set directly as an image resource, without going through the image
        // loader.
        holder.iconView.setImageResource(privilege.getResourceId());
        bindTitle(holder, privilege);

        UserSession userSession = UserSession.getInstance();
        // TextUtils.equals handles null, so a null region shows the subtitle. getCountryInfo must
        // be non-null. The region is checked on every bind.
        if(TextUtils.equals(userSession.getCountryInfo().getRegion(), "ru")){
            holder.subtitleText.setVisibility(View.GONE);
        }else{
            // VISIBLE is set explicitly so a holder hidden on an earlier bind shows again when the
            // region no longer matches.
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(privilege.getSubtitle());
        }
    }

    @Override
    public VipPrivilegeHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, leaving the carousel to add the page view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.layoutVipPrivilege, parent, false);
        return new VipPrivilegeHolder(view);
    }

    public final void bindTitle(VipPrivilegeHolder holder, PyuVipPrivilege privilege){
        holder.titleText.setText(privilege.getTitle());
    }

    /**
     * The list is handed to the base adapter, which serves the pages from it.
     */
    public VipPrivilegeAdapter(List<PyuVipPrivilege> list) {
        super(list);
    }
}
