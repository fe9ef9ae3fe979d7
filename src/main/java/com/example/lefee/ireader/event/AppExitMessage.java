package com.example.lefee.ireader.event;

/**
 * Posted to quit the app from any screen.
 */
public class AppExitMessage {
}
