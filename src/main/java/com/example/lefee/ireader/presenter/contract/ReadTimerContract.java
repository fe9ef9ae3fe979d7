package com.example.lefee.ireader.presenter.contract;

/**
 * What the reader hands its auto-read dialog (ReadAutoDialog.setReadTimerContract); the dialog
 * calls nothing on it.
 */
public interface ReadTimerContract {
}
