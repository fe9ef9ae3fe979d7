package com.example.lefee.ireader.event;

/**
 * The notices were read.
 */
public class NoticeMessage {
}
