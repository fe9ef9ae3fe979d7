package com.example.lefee.ireader.ui.activity.bdxiaoshuo;

/**
 * Posted when an ad is clicked, so the reader can add reading time for it.
 */
public class ADClickAddTimeMessage {
}
