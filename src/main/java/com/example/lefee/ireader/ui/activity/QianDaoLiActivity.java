package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder written on branch `me` so MeFragment compiles; `wallet` owns this screen.
 */
public class QianDaoLiActivity extends AppCompatActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, QianDaoLiActivity.class));
    }
}
