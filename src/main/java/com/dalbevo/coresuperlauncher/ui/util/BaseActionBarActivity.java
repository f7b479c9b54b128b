package com.dalbevo.coresuperlauncher.ui.util;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalbevo.coresuperlauncher.App;
import com.dalbevo.coresuperlauncher.util.AnalyticsManager;

/**
 * Base class for all Activities. Just for initialize the Analytics Tracker and perform Injection of Application
 */
public class BaseActionBarActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tracker is initialized before subclasses continue their onCreate, so they can send
        // screen views right after calling super.onCreate.
        AnalyticsManager.initializeAnalyticsTracker(this);

        ((App) getApplication()).inject(this);
    }

}
