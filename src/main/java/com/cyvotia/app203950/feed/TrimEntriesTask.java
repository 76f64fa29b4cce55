/*
 * Runs EntryTrimmer off the UI thread for the first Context passed to execute. The limit comes
 * from the max.entries setting, or 100 when it is unset. SQL errors are reported, and the task
 * produces no result.
 */
package com.cyvotia.app203950.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.error.ErrorReporter;

import java.sql.SQLException;

public final class TrimEntriesTask extends AsyncTask<Context,Void, Void> {

    @Override
    protected final Void doInBackground(Context... params) {
        try {
            EntryTrimmer trimmer = new EntryTrimmer(params[0]);
            trimmer.trimDeletedEntries(SystemManager.getInstance().getConfig().getSettings().getInt("max.entries", 100));
        } catch (SQLException e) {
            ErrorReporter.reportException(e);
        }
        return null;
    }
}
