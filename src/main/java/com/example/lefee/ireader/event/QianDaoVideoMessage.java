package com.example.lefee.ireader.event;

/**
 * The user chose to watch the sign-in video.
 */
public class QianDaoVideoMessage {
}
