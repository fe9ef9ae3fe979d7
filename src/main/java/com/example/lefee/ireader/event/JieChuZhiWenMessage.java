package com.example.lefee.ireader.event;

/**
 * The fingerprint login was unbound.
 */
public class JieChuZhiWenMessage {
}
