package com.quaderel.news.model.gson;

/**
 * Only named by the adapters' contains(SubscriptionModel); it has no values.
 */
public class SubscriptionModel {
    public SubscriptionModel() {
    }
}
