package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.http.PyuOrderParams;
import com.chat.peryu.base.pbeanu.http.PyuReceiptParams;
import com.chat.peryu.base.pbeanu.paymsg.PyuGooglePaymentOrder;
import com.chat.peryu.base.pbeanu.paymsg.PyuPaymentOrder;

import q.b0.o_2;
import q.b0.t;

public interface PaymentService {
    /**
     * 创建订单
     */
    @o_2("/smth/peryu/create/order")
    h.b.f_2<PyuHttpBase<PyuPaymentOrder>> createOrder(@q.b0.a PyuOrderParams body);

    /**
     * 上报流水
     */
    @q.b0.f_2("/smth/peryu/report/trade")
    h.b.f_2<PyuHttpBase<Boolean>> reportTrade(@t("tradeId") Long tradeId);

    /**
     * 上报谷歌订单
     */
    @o_2("/smth/peryu/report/google-order")
    h.b.f_2<PyuHttpBase<Boolean>> reportGoogleOrder(@q.b0.a PyuGooglePaymentOrder order);

    /**
     * 提交谷歌订单收据
     */
    @o_2("/smth/peryu/submit/google-receipt")
    h.b.f_2<PyuHttpBase<Boolean>> submitGoogleReceipt(@q.b0.a PyuReceiptParams receipt);
}
