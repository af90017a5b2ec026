/*
 * For the android-job library, returning null from create tells the library the tag has no job to
 * run.
 */
package com.jalberio.sims.services;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * Creates the app's scheduled jobs by tag. No job tag is defined, so it creates none.
 */
public class AppJobCreater implements JobCreator {

    @Override
    public Job create(String tag) {
        return null;
    }
}
