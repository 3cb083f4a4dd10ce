package org.vv.vo;

import java.io.Serializable;

/**
 * One step of a recipe: the name of its picture and its text.
 */
public class Step implements Serializable {
    private String img;
    private String str;

    public Step(String img, String str) {
        this.img = img;
        this.str = str;
    }

    public String getImg() {
        return img;
    }

    public String getStr() {
        return str;
    }
}
