/*
 * Wrapper for a list of payment channels; getChannels returns null if the list was never set.
 */
package com.chat.peryu.base.pbeanu.paymsg;

import java.util.List;

public class PyuPaymentChannelVo {
    private List<PyuPaymentChannel> channels;

    public List<PyuPaymentChannel> getChannels() {
        return channels;
    }
}
