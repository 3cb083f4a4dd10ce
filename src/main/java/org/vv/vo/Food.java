/*
 * Holds one recipe: its position in its catalog, title, image name, catalog id, and its ingredient
 * and step lists. It is Serializable so that activities can pass it as an intent extra. Both lists
 * start empty, and the getters return the fields themselves, so callers fill the lists through
 * those getters.
 */
package org.vv.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recipe. The id is the menu's position within its catalog file, not the menu's id attribute.
 */
public class Food implements Serializable {
    private int id;
    private String title;
    private String img;
    private String catelogId;
    private ArrayList<Material> meterials = new ArrayList<>();
    private ArrayList<Step> steps = new ArrayList<>();

    public Food() {
    }

    public Food(int id, String title, String img, String catelogId) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.catelogId = catelogId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getCatelogId() {
        return catelogId;
    }

    public void setCatelogId(String catelogId) {
        this.catelogId = catelogId;
    }

    public ArrayList<Material> getMeterials() {
        return meterials;
    }

    public ArrayList<Step> getSteps() {
        return steps;
    }
}
