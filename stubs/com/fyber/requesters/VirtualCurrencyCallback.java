// Stand-in for the Fyber SDK's virtual currency callback.
package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyResponse;

public interface VirtualCurrencyCallback {
    void onSuccess(VirtualCurrencyResponse response);
    void onRequestError(RequestError error);
}
