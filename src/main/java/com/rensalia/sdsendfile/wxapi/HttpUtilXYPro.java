// Stand-in for the account server, which is not part of this build: it answers from the account
// stored on this phone (YYPaySDK) and sends nothing anywhere. A stored "offLine" flag, which only
// the server's answer would set, reports the session as expired.
package com.rensalia.sdsendfile.wxapi;

import com.rensalia.sdsendfile.AD.MyApp;
import com.rensalia.sdsendfile.AD.OnBasicListener;

public class HttpUtilXYPro {
    private static final HttpUtilXYPro INSTANCE = new HttpUtilXYPro();

    public interface OnOffLine {
        void result(boolean offLine);
    }

    public static HttpUtilXYPro getInstance() {
        return INSTANCE;
    }

    /**
     * Calls exactly one listener, at once on the calling thread. Else listener gets true and the
     * stored session id, which may be empty.
     */
    public void findUserBean(OnBasicListener listener, OnOffLine onOffLine) {
        if (YYPaySDK.account(MyApp.getContext()).getBoolean("offLine", false)) {
            onOffLine.result(true);
        } else {
            listener.result(true, YYPaySDK.getSessionID(MyApp.getContext()));
        }
    }
}
