package com.example.lefee.ireader.event;

/**
 * The Me tab should reload the user's data.
 */
public class MeToUpdateMessage {
}
