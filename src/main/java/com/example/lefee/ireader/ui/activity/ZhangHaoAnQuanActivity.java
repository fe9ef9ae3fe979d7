package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder written on branch `me` so MeFragment compiles; `account` owns this screen.
 */
public class ZhangHaoAnQuanActivity extends AppCompatActivity {

    public static void startActivity(Context context, String phone, int fngflg) {
        context.startActivity(new Intent(context, ZhangHaoAnQuanActivity.class));
    }
}
