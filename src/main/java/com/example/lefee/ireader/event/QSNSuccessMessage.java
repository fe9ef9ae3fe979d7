package com.example.lefee.ireader.event;

/**
 * The teen mode changed.
 */
public class QSNSuccessMessage {
}
