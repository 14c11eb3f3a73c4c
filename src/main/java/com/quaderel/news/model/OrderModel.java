package com.quaderel.news.model;

/**
 * Reply of the payment notification.
 */
public class OrderModel {
    public int errno;
    public String errmsg;
    public OrderDataModel data;

    public OrderModel() {
    }
}
