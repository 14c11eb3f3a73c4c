package com.quaderel.news.model;

/**
 * An image of a feed item; mime tells a gif from a still picture.
 */
public class ImageModel {
    public String url;
    public String mime;

    public ImageModel() {
    }
}
