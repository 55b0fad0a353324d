// Stand-in for the UnionPay payment plugin (com.unionpay), which can't be had here: the plugin is not installed,
// so no payment starts (nothing is paid) and the phone-pay query answers with an error.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
