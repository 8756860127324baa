/*
 * Background task that trims stored entities to the config value max.entries, which defaults to
 * 100, using the first Context in its parameters. SQL errors are reported and swallowed, and the
 * task returns null.
 */
package com.cyvotia.app347272.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.error.ErrorReporter;

import java.sql.SQLException;

public final class FeedRefreshTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object[] params) {
        return refreshEntries((Context[]) params);
    }

    private static Void refreshEntries(Context... contexts) {
        try {
            new EntityStore(contexts[0]).trimEntries(
                    AppComponentManager.getInstance().getConfigModule().getConfigStore().getIntOrDefault("max.entries", 100));
        } catch (SQLException e) {
            ErrorReporter.reportError(e);
        }
        return null;
    }
}
