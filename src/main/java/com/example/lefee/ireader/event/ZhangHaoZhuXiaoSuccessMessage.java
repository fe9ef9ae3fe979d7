package com.example.lefee.ireader.event;

/**
 * The account was cancelled.
 */
public class ZhangHaoZhuXiaoSuccessMessage {
}
