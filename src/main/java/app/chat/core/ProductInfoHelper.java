/*
 * Turns the product catalog cached in UserSession into localized display text and finds the
 * payment success tip for an official payment notice. localizeProducts rewrites each diamond and
 * VIP item in place: title, subtitle, promotion label and success tip. It then stores the lists
 * back into the same session object. getPaySuccessTips reads those tips back, so it returns
 * localized text only after localizeProducts has run on the current catalog.
 */
package app.chat.core;

import android.content.Context;
import android.text.TextUtils;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.common.PyuOfficialMessage;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfoVo;

import app.bootstrap.StringIds;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoHelper {

    /**
     * The name callers use for getPaySuccessTips.
     */
    public static String resolvePaySuccessTips(Context mContext, PyuOfficialMessage response) {
        return getPaySuccessTips(mContext, response);
    }

    /**
     * Expects a cached catalog and, for types 0 and 1, a non-null product id. Type 0 searches
     * diamonds and type 1 searches VIP members, each by product id. A miss yields the generic tip
     * formatted with an empty title. Type 200 returns the notice's own content, and any other type
     * returns an empty string.
     */
    public static String getPaySuccessTips(Context mContext, PyuOfficialMessage response) {
        PyuProductInfoVo productInfoResponse = UserSession.getInstance().getProductInfo();
        String productId = response.getProductId();

        switch (response.getType()){
            case 0:
                List<PyuProductInfo> diamondList = productInfoResponse.getDiamonds();
                for (int i = 0, size = diamondList.size(); i < size; i++) {
                    if (productId.equals(diamondList.get(i).getProductId())) {
                        return diamondList.get(i).getPaySuccessfulTips();
                    }
                }
                return mContext.getString(StringIds.PAY_SUCCESS_TIPS,"");
            case 1:
                List<PyuProductInfo> vipMemberList = productInfoResponse.getVipMembers();
                for (int i = 0, size = vipMemberList.size(); i < size; i++) {
                    if (productId.equals(vipMemberList.get(i).getProductId())) {
                        return vipMemberList.get(i).getPaySuccessfulTips();
                    }
                }
                return mContext.getString(StringIds.PAY_SUCCESS_TIPS,"");
            case 200:
                return response.getContent();
        }
        return "";
    }


    /**
     * Returns without change when no catalog is cached. Any exception, such as a null list, is
     * logged and ends the work. Items already rewritten by then keep their new text, because they
     * are changed in place.
     */
    public static void localizeProducts(){
        Context mContext = PyuApp.appContext;
        // 国际化产品信息
        PyuProductInfoVo productInfoResponse = UserSession.getInstance().getProductInfo();
        if(productInfoResponse == null){
            return;
        }

        try{
            //format diamond
            // The localized lists go into the session's own object, which keeps recmdProductId, so
            // RechargeDialog shows the recommended product.
            PyuProductInfoVo newProductInfoResponse = productInfoResponse;
            List<PyuProductInfo> diamondList = productInfoResponse.getDiamonds();
            List<PyuProductInfo> newDiamondList = new ArrayList<>();
            for(int i=0;i<diamondList.size();i++){
                PyuProductInfo iten = diamondList.get(i);
                // The title is set before the success tip, because the tip is formatted from the
                // title. For example, an item with 100 diamonds gets DIAMOND_TITLE with "100", and
                // its tip then embeds that title.
                iten.setTitle(mContext.getString(StringIds.DIAMOND_TITLE,String.valueOf(iten.getDiamond())));
                iten.setSubTitle(mContext.getString(StringIds.BONUS_SUBTITLE,String.valueOf(iten.getBonus())));
                // Any non-empty promotion from the server is replaced by one fixed localized
                // label. An empty promotion stays empty.
                if (!TextUtils.isEmpty(iten.getPromotion())) {
                    iten.setPromotion(mContext.getString(StringIds.PROMOTION_TEXT));
                }
                iten.setPaySuccessfulTips(mContext.getString(StringIds.PAY_SUCCESS_TIPS,iten.getTitle()));
                newDiamondList.add(iten);
            }
            //format vipMembers
            List<PyuProductInfo> vipList = productInfoResponse.getVipMembers();
            List<PyuProductInfo> newVipList = new ArrayList<>();
            for(int i=0;i<vipList.size();i++){
                PyuProductInfo iten = vipList.get(i);
                // Only 7, 30, 90, 180 and 36500 days have a localized short title. For 90 days, 90
                // / 30 = 3 fills VIP_3_MONTHS. Other day counts keep the short title they arrived
                // with.
                switch (iten.getVipDays()){
                    case 7:
                        iten.setShortTitle(mContext.getString(StringIds.VIP_7_DAYS,"7"));
                        break;
                    case 30:
                        iten.setShortTitle(mContext.getString(StringIds.VIP_1_MONTH,String.valueOf(iten.getVipDays()/30)));
                        break;
                    case 90:
                        iten.setShortTitle(mContext.getString(StringIds.VIP_3_MONTHS,String.valueOf(iten.getVipDays()/30)));
                        break;
                    case 180:
                        iten.setShortTitle(mContext.getString(StringIds.VIP_6_MONTHS,String.valueOf(iten.getVipDays()/30)));
                        break;
                    case 36500:
                        iten.setShortTitle(mContext.getString(StringIds.VIP_FOREVER));
                        break;
                }
                // The title copies the short title, so the success tip on the next lines embeds
                // it.
                iten.setTitle(iten.getShortTitle());
                iten.setSubTitle(mContext.getString(StringIds.BONUS_SUBTITLE,String.valueOf(iten.getBonus())));
                iten.setPaySuccessfulTips(mContext.getString(StringIds.PAY_SUCCESS_TIPS,iten.getTitle()));
                if (!TextUtils.isEmpty(iten.getPromotion())) {
                    iten.setPromotion(mContext.getString(StringIds.PROMOTION_TEXT));
                }
                newVipList.add(iten);
            }
            newProductInfoResponse.setDiamonds(newDiamondList);
            newProductInfoResponse.setVipMembers(newVipList);

            // The lists were rewritten on the session's own object, so this call stores the same
            // instance again.
            UserSession.getInstance().setProductInfo(newProductInfoResponse);
        }catch (Exception e){
            LogUtil.print("xxx",e.getMessage());
        }
    }
}
