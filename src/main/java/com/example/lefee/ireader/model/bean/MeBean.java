package com.example.lefee.ireader.model.bean;

/**
 * The user as the server answers getMeData (and the plain answer of calls that only report
 * success): here only what the reader reads, the balance.
 */
public class MeBean {
    public boolean ok;
    private String le_money;

    public String getLe_money() {
        return le_money;
    }
}
