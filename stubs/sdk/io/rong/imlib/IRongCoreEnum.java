// Stand-in for Rong Cloud IMLib: the core error codes, named in one overload of the image-send
// callback (the stand-in reports errors through RongIMClient.ErrorCode).
package io.rong.imlib;

public class IRongCoreEnum {
    public enum CoreErrorCode {
        UNKNOWN(-1), RC_NET_UNAVAILABLE(30002), PARAMETER_ERROR(33003);

        private final int code;

        CoreErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }
}
