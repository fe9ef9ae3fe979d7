package com.example.lefee.ireader.ui.dialog;

/**
 * Listener of a ListDialog's rows; the screens that hold one keep it as a field only.
 */
public interface ContentItemListener {
}
