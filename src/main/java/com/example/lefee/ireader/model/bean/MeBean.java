package com.example.lefee.ireader.model.bean;

/**
 * The user's profile (the Me tab's); here only as the answer type of the book calls that return it.
 */
public class MeBean {
}
