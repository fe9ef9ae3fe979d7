package com.example.lefee.ireader.event;

/**
 * The user's balance changed.
 */
public class LeDouBianHuaMessage {
}
