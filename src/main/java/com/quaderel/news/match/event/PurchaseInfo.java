/*
 * Holds purchase details. One constructor records a product id and receipt with isPurchased left
 * false; the other wraps a completed Purchase and its developer payload and sets isPurchased to
 * true.
 */
package com.quaderel.news.match.event;

import com.quaderel.googlepay.util.Purchase;

public class PurchaseInfo {
    public String productId;
    public String receipt;
    public boolean isPurchased;
    public String developerPayload;
    public Purchase purchase;
    public PurchaseInfo(String productId, String receipt) {
        this.productId = productId;
        this.receipt = receipt;
    }

    public PurchaseInfo(Purchase purchase, String developerPayload, String productId) {
        this.purchase = purchase;
        this.developerPayload = developerPayload;
        this.productId = productId;
        isPurchased = true;
    }
}
