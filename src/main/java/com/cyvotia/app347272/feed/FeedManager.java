/*
 * Loads feeds for display and keeps them in the ORM database. loadFeed and loadAlbum switch the
 * slider and content views to a loading state and ask the feed store for a URL with a
 * FeedLoadCallback. loadFeed also remembers its callback, so the next loadFeed cancels it and
 * clears the store. fetchFeed downloads through the feed cache loader, stores the Feed row the
 * first time a URL is seen, syncs entries through OrmFeedStore, reloads them and reports progress
 * to the ResultCallback. downloadFeedAsync runs fetchFeed on a FeedDownloadTask.
 */
package com.cyvotia.app347272.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.cache.ResultMessages;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.download.StringSource;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.feed.components.FeedEntity;
import com.cyvotia.app347272.feed.loader.FeedLoadCallback;
import com.cyvotia.app347272.feed.parsing.FeedCacheValue;
import com.cyvotia.app347272.module.StatsModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {
    /**
     * Eagerly created singleton; currentLoader is its only state and only loadFeed reads or writes
     * it.
     */
    private static final FeedManager instance = new FeedManager();
    private FeedLoadCallback currentLoader;

    public static final FeedManager getInstance() {
        return instance;
    }

    public final FeedLoadCallback loadFeed(BaseActivity baseActivity, String url, String section,
            boolean showErrors) {
        StatsModule.getLogger().info("Loading feed [" + url + "]");
        ((TextView) baseActivity.findViewById(R.id.slider_text)).setText("Loading...");
        View refresh = baseActivity.findViewById(R.id.slider_refresh);
        baseActivity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);
        // loadAlbum does not record its callback, so only an earlier loadFeed request is cancelled
        // here, and the whole feed store is then cleared.
        if (this.currentLoader != null) {
            this.currentLoader.cancel();
            AppComponentManager.getInstance().getFeedModule().getFeedStore().clear();
        }
        AppComponentManager.getInstance().getContentSwitcher().showView(R.id.loaderview);
        // 10001 and 10006 are passed straight to FeedLoadCallback; loadAlbum passes 10003 with the
        // album view instead.
        this.currentLoader =
                new FeedLoadCallback(baseActivity, url, section, R.id.feedview, 10001,
                        10006, showErrors);
        AppComponentManager.getInstance().getFeedModule().getFeedStore().requestFeed(url, this.currentLoader);
        return this.currentLoader;
    }

    /**
     * Static and keeps no handle: unlike loadFeed, it leaves the refresh and progress views as
     * they are and cancels nothing.
     */
    public static void loadAlbum(BaseActivity baseActivity, String url, String section, boolean showErrors) {
        StatsModule.getLogger().info("Loading album [" + url + "]");
        ((TextView) baseActivity.findViewById(R.id.slider_text)).setText("Loading...");
        AppComponentManager.getInstance().getContentSwitcher().showView(R.id.loaderview);
        AppComponentManager.getInstance().getFeedModule().getFeedStore().requestFeed(url,
                new FeedLoadCallback(baseActivity, url, section, R.id.albumview, 10003,
                        10006, showErrors));
    }

    /**
     * Returns the first Feed whose url column equals the argument, or null if there is none.
     */
    public static Feed findFeedByUrl(String url) throws SQLException {
        Dao feedDao = feedDao();
        return (Feed) feedDao.queryForFirst(feedDao.queryBuilder().where().eq("url", url).prepare());
    }

    public static Entity findEntityByUrl(String url) throws SQLException {
        Dao entityDao = AppComponentManager.getInstance().getDatabaseManager().getHelper().getDao(Entity.class);
        return (Entity) entityDao.queryForFirst(entityDao.queryBuilder().where().eq("url", url).prepare());
    }

    private static Dao feedDao() throws SQLException {
        return AppComponentManager.getInstance().getDatabaseManager().getHelper().getDao(Feed.class);
    }

    /**
     * The subquery selects entity_id from this feed's FeedEntity rows and matches it against
     * Entity.url, so the link relies on entity_id holding the entity's URL. Entities with status
     * 1, the status that trimEntries purges from, are excluded. The rest come back newest pubdate
     * first, because the ordering is descending.
     */
    public static List findEntriesForFeed(Feed feed) throws SQLException {
        OrmLiteSqliteOpenHelper databaseHelper =
                AppComponentManager.getInstance().getDatabaseManager().getHelper();
        Dao entityDao = databaseHelper.getDao(Entity.class);
        Dao feedEntityDao = databaseHelper.getDao(FeedEntity.class);
        QueryBuilder entityIdQuery = feedEntityDao.queryBuilder();
        entityIdQuery.selectColumns(new String[] {"entity_id"}).where().eq("feed_id", feed.getId());
        QueryBuilder entityQuery = entityDao.queryBuilder();
        entityQuery.where().in("url", entityIdQuery).and().ne("status", Integer.valueOf(1));
        entityQuery.orderBy("pubdate", false);
        return entityDao.query(entityQuery.prepare());
    }

    /**
     * Runs fetchFeed on a background task.
     */
    public final void downloadFeedAsync(Context context, String url, ResultCallback resultCallback) {
        // AsyncTask.execute has to be called on the main thread; the URL travels as the task's
        // single parameter.
        new FeedDownloadTask(this, context, resultCallback).execute(new String[] {url});
    }

    /**
     * Never returns null. If findFeedByUrl throws before a value exists, a fresh FeedCacheValue
     * with flags 268435457 is returned. Otherwise the callback sees onFailure with the download's
     * flags, or it sees onStatus and then onPartial with the stored feed. A database error sends
     * onFailure with 268439569.
     */
    public static FeedCacheValue fetchFeed(Context context, String url, ResultCallback resultCallback) {
        FeedCacheValue feedCacheValue = null;
        Feed feed = null;
        try {
            feed = findFeedByUrl(url);
            feedCacheValue = (FeedCacheValue) AppComponentManager.getInstance().getFeedModule().getFeedCacheLoader()
                    .download(new StringSource(url), resultCallback);
            // On a mismatch, the failure and the raw flags go to the callback, and the database is
            // not touched.
            if ((feedCacheValue.getFlags() & 0x11000000) != 16777216) {
                if (resultCallback != null) {
                    resultCallback.onFailure(
                            new Exception("Feed download failed with result [" +
                                    ResultMessages.nameOf(feedCacheValue.getFlags()) + "]"),
                            Integer.valueOf(feedCacheValue.getFlags()));
                }
            } else {
                if (resultCallback != null) {
                    resultCallback.onStatus("Saving...");
                }
                Feed downloadedFeed = feedCacheValue.getFeed();
                if (downloadedFeed != null) {
                    // First download of this URL: the parsed feed becomes the stored row.
                    if (feed == null) {
                        // a new feed is returned even when storing it fails
                        feed = downloadedFeed;
                        AppComponentManager.getInstance().getDatabaseManager().getHelper().getDao(Feed.class)
                                .create(downloadedFeed);
                    }
                    // For a URL already stored, the parsed Feed object is never written; only its
                    // entries go through OrmFeedStore, and the stored row is updated below.
                    new OrmFeedStore(context, feed).sync(downloadedFeed.getEntries(), resultCallback);
                }
                if (feed != null) {
                    // Entries are read back from the database and not taken from the parsed list,
                    // so the returned feed leaves out status-1 entities and is ordered by pubdate.
                    feed.setEntries(findEntriesForFeed(feed));
                    feed.setLastUpdated(new Date());
                    feedDao().update(feed);
                }
                if (resultCallback != null) {
                    resultCallback.onPartial(feed, feedCacheValue.getFlags());
                }
            }
        } catch (SQLException e) {
            ErrorReporter.reportError(e);
            if (resultCallback != null) {
                // The callback and the returned value both get the same fixed code, so
                // FeedDownloadTask passes it on again through onSuccess.
                resultCallback.onFailure(e, Integer.valueOf(268439569));
            }
            if (feedCacheValue != null) {
                feedCacheValue.setFlags(268439569);
            }
        }
        // On the failure path this replaces the parsed feed with the previously stored one, or
        // null. Either way, callers receive the database copy and not the parsed copy.
        if (feedCacheValue != null) {
            feedCacheValue.setFeed(feed);
        } else {
            feedCacheValue = new FeedCacheValue();
            feedCacheValue.setFlags(268435457);
        }
        return feedCacheValue;
    }
}
