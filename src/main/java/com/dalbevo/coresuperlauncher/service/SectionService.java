/*
 * Fans out a refresh of every game section: it reads the section list from resources and queues
 * one SectionDownloadService intent per section.
 */
package com.dalbevo.coresuperlauncher.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dalbevo.coresuperlauncher.data.domain.Section;
import com.dalbevo.coresuperlauncher.util.ResourceUtils;

import java.util.List;

public class SectionService extends IntentService {

    private static final String TAG = SectionService.class.getSimpleName();

    public SectionService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.i(TAG, "GameService was triggered...");

        List<Section> sections = ResourceUtils.getGameSections(this);

        for (Section section : sections) {

            Log.i(TAG, "Downloading data from Section : " + section);

            // Call Service to fetch games
            Intent sectionDownload = new Intent(this, SectionDownloadService.class);
            sectionDownload.putExtra(SectionDownloadService.EXTRA_KEY, section.getKey());
            sectionDownload.putExtra(SectionDownloadService.EXTRA_URL, section.getUrl());
            // No Messenger extra is added, so each download decides on a new-games notification
            // itself; IntentService handles the queued intents one at a time.
            startService(sectionDownload);
        }
    }
}
