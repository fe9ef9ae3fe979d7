package com.example.lefee.ireader.ui.activity; public class SplashQianHouTaiActivity extends android.app.Activity {}
