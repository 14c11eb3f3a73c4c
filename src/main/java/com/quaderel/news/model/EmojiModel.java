package com.quaderel.news.model;

/**
 * One emoji of a downloaded package; filename is the image file's path, alias the text it
 * stands for.
 */
public class EmojiModel {
    public String filename;
    public String alias;
    public String name;
    public String icon;
    public String scenario;
    public int type;
    public int pkgId;

    public EmojiModel() {
    }

    public void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }
}
