package com.quaderel.news.match.event;

import com.quaderel.googlepay.util.Purchase;

/**
 * The outcome of sending a purchase to the server. The failure form carries the payload and a
 * message; the other form carries the purchase the server accepted.
 */
public class PaymentResultEvent {
    public Purchase purchase;
    public String productId;
    public String developerPayload;
    public String message;

    public PaymentResultEvent(String developerPayload, String message) {
        this.developerPayload = developerPayload;
        this.message = message;
    }

    public PaymentResultEvent(Purchase purchase, String productId, String developerPayload) {
        this.purchase = purchase;
        this.productId = productId;
        this.developerPayload = developerPayload;
    }
}
