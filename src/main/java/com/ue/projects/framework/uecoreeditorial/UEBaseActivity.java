package com.ue.projects.framework.uecoreeditorial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the framework's screens.
 */
public class UEBaseActivity extends AppCompatActivity {

    /**
     * @return whether the device currently has a connected network
     */
    public boolean isActiveConetion() {
        // A missing service is treated as no connection.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A connected network counts even if it gives no internet access.
        return networkInfo != null && networkInfo.isConnected();
    }
}
