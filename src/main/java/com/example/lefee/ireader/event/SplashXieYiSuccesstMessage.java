package com.example.lefee.ireader.event;

/**
 * Answer of the consent screens and the reading-preference picker: 0 agreed, 1 skipped or chosen, 2 show the full policy.
 */
public class SplashXieYiSuccesstMessage {
    public int type;

    public SplashXieYiSuccesstMessage(int type) {
        this.type = type;
    }
}
