package com.example.lefee.ireader.model.bean.packages;

/**
 * The user's total reading time in seconds, as the server counts it.
 */
public class ReadTimePackage {
    private int all_duration;

    public int getAll_duration() {
        return all_duration;
    }
}
