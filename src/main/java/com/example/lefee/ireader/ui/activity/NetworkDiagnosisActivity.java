/*
 * Reports the device's connection state once, when the screen is built. initWidget asks the
 * ConnectivityManager for the active network and writes into the shared me-page text view either
 * the network's type name or a no-network message.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.ui.base.BaseActivity;

/**
 * The network diagnosis screen, opened from About: shows whether the device has a network and
 * which kind.
 */
public class NetworkDiagnosisActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NetworkDiagnosisActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_me_page;
    }

    @Override
    protected String setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        return getString(R.string.about_network);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, so the null test below has to come before
        // isConnected is called.
        NetworkInfo info = manager.getActiveNetworkInfo();
        TextView text = findViewById(R.id.me_page_text);
        if (info != null && info.isConnected()) {
            // The type name, such as WIFI or MOBILE, fills the placeholder in network_connected.
            text.setText(getString(R.string.network_connected, info.getTypeName()));
        } else {
            text.setText(R.string.network_none);
        }
    }
}
