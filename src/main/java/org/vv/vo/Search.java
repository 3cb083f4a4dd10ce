package org.vv.vo;

/**
 * Looks a menu up by its id attribute within a catalog.
 */
public class Search {
    private String id;
    private int catelogId;

    public Search(String id, int catelogId) {
        this.id = id;
        this.catelogId = catelogId;
    }

    public String getId() {
        return id;
    }

    public int getCatelogId() {
        return catelogId;
    }
}
