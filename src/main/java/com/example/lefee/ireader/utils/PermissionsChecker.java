package com.example.lefee.ireader.utils;

/**
 * The permission checker the splash screens keep as a field; they never make or ask one.
 */
public class PermissionsChecker {
}
