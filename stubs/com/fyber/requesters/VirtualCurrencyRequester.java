// Stand-in for the Fyber SDK's virtual currency requester: keeps the last request; only a test answers it.
package com.fyber.requesters;

import android.content.Context;

public class VirtualCurrencyRequester {
    public static VirtualCurrencyRequester last;
    public final VirtualCurrencyCallback callback;
    public String currencyId;
    public Context context;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public VirtualCurrencyRequester forCurrencyId(String currencyId) {
        this.currencyId = currencyId;
        return this;
    }

    public void request(Context context) {
        this.context = context;
        last = this;
    }
}
