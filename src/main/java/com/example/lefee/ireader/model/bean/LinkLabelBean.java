package com.example.lefee.ireader.model.bean;

/**
 * One entry of the reading-preference picker: "name,code" for a label, a plain name for a title.
 */
public class LinkLabelBean {
    private String str;
    private boolean select;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
