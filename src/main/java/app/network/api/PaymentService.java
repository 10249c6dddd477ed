/*
 * Declares the purchase endpoints: creating an order from a parameter body, reporting a trade by
 * id, reporting a Google order and submitting its receipt.
 */
package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.http.PyuOrderParams;
import com.chat.peryu.base.pbeanu.http.PyuReceiptParams;
import com.chat.peryu.base.pbeanu.paymsg.PyuGooglePaymentOrder;
import com.chat.peryu.base.pbeanu.paymsg.PyuPaymentOrder;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Body;
import io.reactivex.Observable;

/**
 * The three POST methods send their argument objects as bodies serialized by the configured
 * Retrofit converter, and only reportTrade uses a query parameter. Every call yields a PyuHttpBase
 * wrapper, with a Boolean payload for the reporting calls.
 */
public interface PaymentService {
    /**
     * 创建订单
     */
    @POST("/smth/peryu/create/order")
    Observable<PyuHttpBase<PyuPaymentOrder>> createOrder(@Body PyuOrderParams body);

    /**
     * 上报流水
     */
    @GET("/smth/peryu/report/trade")
    Observable<PyuHttpBase<Boolean>> reportTrade(@Query("tradeId") Long tradeId);

    /**
     * 上报谷歌订单
     */
    @POST("/smth/peryu/report/google-order")
    Observable<PyuHttpBase<Boolean>> reportGoogleOrder(@Body PyuGooglePaymentOrder order);

    /**
     * 提交谷歌订单收据
     */
    @POST("/smth/peryu/submit/google-receipt")
    Observable<PyuHttpBase<Boolean>> submitGoogleReceipt(@Body PyuReceiptParams receipt);
}
