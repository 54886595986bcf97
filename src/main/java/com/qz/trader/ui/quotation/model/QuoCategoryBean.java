package com.qz.trader.ui.quotation.model;

/**
 * A quote category: "self_selection", "zlhy" (main contracts) or an exchange.
 */
public class QuoCategoryBean {
    private String id;
    private String name;

    public QuoCategoryBean() {
    }

    public QuoCategoryBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
