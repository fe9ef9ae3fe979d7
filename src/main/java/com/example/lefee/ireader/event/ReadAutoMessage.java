/*
 * An event holding two flags, both set once in the constructor and read directly as public fields.
 */
package com.example.lefee.ireader.event;

/**
 * Starts or stops auto-reading.
 */
public class ReadAutoMessage {
    public boolean isAuto;
    public boolean isStop;

    public ReadAutoMessage(boolean isAuto, boolean isStop) {
        this.isAuto = isAuto;
        this.isStop = isStop;
    }
}
