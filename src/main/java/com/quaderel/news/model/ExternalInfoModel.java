package com.quaderel.news.model;

/**
 * Reply of the comment send request; only named by the contract.
 */
public class ExternalInfoModel {
    public ExternalInfoModel() {
    }
}
