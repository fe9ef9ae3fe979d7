package com.example.lefee.ireader.ui.activity; public class SplashActivity extends android.app.Activity {}
