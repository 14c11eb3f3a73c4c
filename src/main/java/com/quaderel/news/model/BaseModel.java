package com.quaderel.news.model;

/**
 * Common head of the JSON replies: code 0 means success, message explains a failure.
 */
public class BaseModel {
    public int code;
    public String message;

    public BaseModel() {
    }
}
