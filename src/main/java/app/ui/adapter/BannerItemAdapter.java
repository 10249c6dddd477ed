/*
 * Shows a banner carousel for a PyuBannersJson item. Gson parses the item's content string into a
 * list of PyuBanner, which feeds an anonymous BannerImageAdapter with a circle indicator. Each
 * page loads its image center-cropped. A tap routes by the page URL's scheme: http-style links
 * open a web page titled with the banner title. "nt" links are sent by their "target" query
 * parameter to a user profile, the VIP center or the recharge center. Any other scheme shows an
 * invalid-target toast. onCreateViewHolder inflates the banner layout, and onBindViewHolder sets
 * it up and starts it.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.enums.PyuOnlineEnum;
import com.chat.peryu.base.pbeanu.home.PyuBanner;
import com.chat.peryu.base.pbeanu.home.PyuBannersJson;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import app.bootstrap.LayoutRes2;
import app.bootstrap.RouteNavigator;
import app.bootstrap.StringIds;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;
import app.chat.core.GsonUtil;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BannerItemAdapter extends ItemViewBinder<PyuBannersJson, BannerItemAdapter.BannerHolder> {
    @Override
    public void onBindViewHolder(BannerHolder holder, PyuBannersJson item) {
        Context context = holder.itemView.getContext();
        // A new indicator and adapter are created on every bind, so a recycled holder always shows
        // the banners of the item most recently bound to it.
        holder.banner.setIndicator(new CircleIndicator(context));
        // The content must be a JSON array of banner objects. The anonymous TypeToken subclass
        // keeps the generic List<PyuBanner> type that erasure would lose, so each element is built
        // as a PyuBanner rather than a map.
        holder.banner.setAdapter(new BannerImageAdapter<PyuBanner>((List<PyuBanner>) GsonUtil.getGson().fromJson(item.getContent(), new TypeToken<List<PyuBanner>>(){}.getType())) {
            @Override
            public void onBindView(BannerImageHolder bannerImageHolder, PyuBanner banner, int i, int i2) {
                bannerImageHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                PyuImageLoadUtil.loadImage(bannerImageHolder.imageView.getContext(), banner.getResUrl(), bannerImageHolder.imageView);
                bannerImageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // A banner with no page URL only displays; tapping it does nothing and
                        // shows no toast.
                        if (banner.getPageUrl() == null) {
                            return;
                        }
                        Uri parse = Uri.parse(banner.getPageUrl());
                        String scheme = parse.getScheme();
                        // A URL with no scheme, such as "/promo", gives a null scheme and is
                        // ignored silently instead of reaching the invalid-target toast.
                        if (scheme == null) {
                            return;
                        }
                        // The prefix test matches both "http" and "https", and any other scheme
                        // that begins with those letters.
                        if (scheme.startsWith("http")) {
                            RouteNavigator.INSTANCE.openWeb(banner.getTitle(), banner.getPageUrl());
                        } else if (scheme.startsWith("nt")) { // in-app link, routed by its "target" parameter
                            // A missing target ends the tap quietly, while an unrecognised target
                            // falls to the default branch and shows a toast.
                            String queryParameter = parse.getQueryParameter("target");
                            if (queryParameter == null) {
                                return;
                            }
                            switch (queryParameter) {
                                case "user-detail":
                                    try {
                                        // viewedId is required. A value such as "abc" makes
                                        // Long.parseLong throw, and the catch below swallows it.
                                        // The status passed on is always ONLINE, and avatar,
                                        // nickName and country are null when absent.
                                        String viewedIdStr = parse.getQueryParameter("viewedId");
                                        if (TextUtils.isEmpty(viewedIdStr)) {
                                            return;
                                        }
                                        String avatar = parse.getQueryParameter("avatar");
                                        String nickName = parse.getQueryParameter("nickName");
                                        String country = parse.getQueryParameter("country");
                                        RouteNavigator.INSTANCE.openUserSelf(Long.parseLong(viewedIdStr), PyuOnlineEnum.ONLINE.getValue(), avatar, nickName, country, "");
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "vip-center":
                                    RouteNavigator.INSTANCE.openVipCenter();
                                    break;
                                case "recharge-center":
                                    RouteNavigator.INSTANCE.openDiamondCenter();
                                    break;
                                default:
                                    CommonUtils.showToastResId(StringIds.stringInvalidTarget);
                                    break;
                            }
                        } else {
                            CommonUtils.showToastResId(StringIds.stringInvalidTarget);
                        }
                    }
                });
            }
        });
        // The carousel is started only after its indicator and adapter are in place.
        holder.banner.start();
    }

    @Override
    public BannerHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new BannerHolder(
            inflater.inflate(
                LayoutRes2.layoutBanner,
                parent,
                false
            )
        );
    }

    /**
     * Caches the Banner view looked up once when the row is inflated.
     */
    public static class BannerHolder extends RecyclerView.ViewHolder {
        public Banner banner;

        public BannerHolder(View view) {
            super(view);
            banner = (Banner) view.findViewById(ViewIdRes.banner);
        }
    }
}
