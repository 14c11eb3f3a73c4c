package com.quaderel.news.model;

/**
 * Description of an article; only named by the contract.
 */
public class NewsDescModel {
    public NewsDescModel() {
    }
}
