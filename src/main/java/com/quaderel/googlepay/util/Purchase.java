package com.quaderel.googlepay.util;

/**
 * A Google Play purchase as the store returned it: the signed purchase data (JSON) and its
 * signature. It only carries them; the server decides whether the purchase is valid.
 */
public class Purchase {
    private final String mPurchaseData;
    private final String mSignature;

    public Purchase(String purchaseData, String signature) {
        this.mPurchaseData = purchaseData;
        this.mSignature = signature;
    }

    public String getPurchaseData() {
        return mPurchaseData;
    }

    public String getSignature() {
        return mSignature;
    }
}
