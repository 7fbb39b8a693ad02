// Stand-in for the Fyber SDK's virtual currency answer.
package com.fyber.currency;

public class VirtualCurrencyResponse {
    private final String currencyId;
    private final double deltaOfCoins;

    public VirtualCurrencyResponse(String currencyId, double deltaOfCoins) {
        this.currencyId = currencyId;
        this.deltaOfCoins = deltaOfCoins;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }
}
