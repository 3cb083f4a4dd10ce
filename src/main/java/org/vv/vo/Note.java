/*
 * Pairs a Food with the note text; tests read and save these by the food's position and catalog
 * id.
 */
package org.vv.vo;

/**
 * A user's note on a recipe.
 */
public class Note {
    private Food food;
    private String content;

    public Food getFood() {
        return food;
    }

    public void setFood(Food food) {
        this.food = food;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
