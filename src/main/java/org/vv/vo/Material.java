package org.vv.vo;

import java.io.Serializable;

/**
 * One ingredient of a recipe and its amount.
 */
public class Material implements Serializable {
    private String name;
    private String amount;

    public Material(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
