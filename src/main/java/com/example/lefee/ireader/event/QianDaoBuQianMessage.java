package com.example.lefee.ireader.event;

/**
 * The user chose to make up the sign-in of the given day.
 */
public class QianDaoBuQianMessage {
    public String day;

    public QianDaoBuQianMessage(String day) {
        this.day = day;
    }
}
