package com.example.lefee.ireader.event;

/**
 * A reading reward was claimed.
 */
public class ReadJiangLIEvent {
}
