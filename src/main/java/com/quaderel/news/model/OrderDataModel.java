package com.quaderel.news.model;

/**
 * An order kept until the server has checked it; none of its values are read.
 */
public class OrderDataModel {
    public OrderDataModel() {
    }
}
