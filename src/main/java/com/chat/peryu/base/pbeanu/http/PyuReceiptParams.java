/*
 * ObjectBox entity that stores a purchase receipt's order id, sign, receipt text and trade order
 * number under a long key. PyuReceiptParams_ describes it to the store. PyuReceiptParamsCursor
 * writes it, reading the four strings through the getters.
 */
package com.chat.peryu.base.pbeanu.http;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class PyuReceiptParams {
    /**
     * Public so the generated cursor and id getter can access it directly; put replaces it with
     * the key the store assigns.
     */
    @Id
    public long id;
    /**
     * Any of the four strings may be null; the cursor then leaves that property out of the stored
     * row.
     */
    private String orderId;
    private String sign;
    private String receipt;
    private String tradeOrderNo;

    public String getOrderId() {
        return orderId;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSign() {
        return sign;
    }

    public String getTradeOrderNo() {
        return tradeOrderNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
    }
}
