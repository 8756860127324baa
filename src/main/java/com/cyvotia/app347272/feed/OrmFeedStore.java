/*
 * Implements FeedSynchronizer's operations for one feed with ORMLite. It lists the URLs already
 * linked to this feed, finds which given entries already exist in the Entity table, inserts new
 * entries, and hands URLs to EntityDeactivator. Inserts and deletes run as Callables inside a
 * transaction on the helper's connection source. EntityInserter reads the package-private
 * entityDao, feedEntityDao and feed fields. SQL errors are reported and become a null set or a
 * count of 0.
 */
package com.cyvotia.app347272.feed;

import android.content.Context;

import com.cyvotia.app347272.data.DatabaseHelperHolder;
import com.cyvotia.app347272.data.FeedSynchronizer;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public final class OrmFeedStore extends FeedSynchronizer {
	private OrmLiteSqliteOpenHelper helper;
	private TransactionManager transactionManager;
	Dao entityDao;
	Dao feedEntityDao;
	Feed feed;
	    
	public OrmFeedStore(final Context context, final Feed feed) throws SQLException {
		helper = DatabaseHelperHolder.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		this.feed = feed;
		transactionManager = new TransactionManager(helper.getConnectionSource());
	}
	
	
	
	@Override
	public final Collection getLocalItems() {
		GenericRawResults rawResults = null;
		Set urls = null; 
		try {
			// The feed id is bound as a string parameter, and the joins keep only entities linked
			// to this feed through FeedEntity.
			rawResults = entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",String.valueOf(feed.getId()));
			urls = new TreeSet();
	    	for(String[] resultColumn : (List<String[]>)rawResults.getResults()) {
	    		urls.add(resultColumn[0]);
	    	}
		} catch (SQLException e) {
			// On a query failure the method returns null rather than an empty set, so callers must
			// handle null.
			ErrorReporter.reportError(e);
		} finally {
            // The raw results are closed in every case so their database resources are released.
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch(SQLException e) {
                    ErrorReporter.reportError(e);
                }
            }
		}
		return urls;
	}

	/**
	 * The URLs are written into the SQL text, so queryRaw gets no bind arguments.
	 */
	private static final String[] NO_ARGS = new String[0];
	@Override
	public final Collection getRemoteItems(final Collection entities) {
        Set urls = null;
		// A null or empty input returns null without a query, which also avoids an empty IN ()
		// list.
		if (entities != null && entities.size() > 0) {
	        GenericRawResults rawResults = null;
	        try {
		    	StringBuilder sql = new StringBuilder();
		    	// Matches against every Entity row, not only this feed's: URLs a and b give IN
		    	// ('a','b'), and the result holds whichever of them are stored.
		    	sql.append("SELECT E.url FROM Entity E WHERE E.url IN (" );
		    	int i = 0;
		    	for(Entity e : (Collection<Entity>)entities) {
		    		if (i > 0) {
		    			sql.append(",");
		    		}
		    		sql.append("'");
		    		// quotes are doubled to keep the SQL literal intact
		    		sql.append(String.valueOf(e.getUrl()).replace("'", "''"));
		    		sql.append("'");
		    		i++;
		    	}
		    	sql.append(")");
				rawResults =
					entityDao.queryRaw(sql.toString(),NO_ARGS);
				urls = new TreeSet();
		    	for(String[] resultColumn : (List<String[]>)rawResults.getResults()) {
		    		urls.add(resultColumn[0]);
		    	}
			} catch (SQLException e) {
				ErrorReporter.reportError(e);
			} finally {
		        if (rawResults != null) {
		            try {
		                rawResults.close();
		            } catch(SQLException e) {
		                ErrorReporter.reportError(e);
		            }
		        }
			}
		}
		return urls;
	}

	@Override
	public final int insertItems(final Collection entities) {
		if(entities != null) {
			try {
				Callable callable = new EntityInserter(this, entities);
				// callInTransaction commits when the callable returns and rolls back when it
				// throws, so an SQLException leaves none of the batch stored and the method
				// returns 0.
				Integer result = (Integer)transactionManager.callInTransaction(callable);
				return result.intValue();
			} catch (SQLException e) {
				ErrorReporter.reportError(e);
			}
		}
		return 0;
	}

	@Override
	public final int deleteItems(final Collection urls) {
		if (urls != null) {
			try {
				// Entities are kept: EntityDeactivator sets each one's status to 1 and renews its
				// modification date, and the result counts the rows updated.
				Callable callable = new EntityDeactivator(this, urls);
				Integer result = (Integer)transactionManager.callInTransaction(callable);
				return result.intValue();
			} catch (SQLException e) {
				ErrorReporter.reportError(e);
			}
		}
		return 0;
	}
    
}
