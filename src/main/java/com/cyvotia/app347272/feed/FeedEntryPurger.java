/*
 * Removes entries by URL: for each URL it deletes the FeedEntity rows whose entity_id matches,
 * then the Entity rows whose url matches, and returns only the count of Entity rows deleted.
 */
package com.cyvotia.app347272.feed;

import com.cyvotia.app347272.module.StatsModule;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger implements Callable {
	private Set urls;
	private EntityStore owner;

	FeedEntryPurger(final EntityStore owner, final Set urls) {
		this.owner = owner;
		this.urls = urls;
	}

	public Object call() throws SQLException {
		int result = 0;
		for(Iterator iterator = urls.iterator();iterator.hasNext();) {
			String url = (String)iterator.next();
			StatsModule.getLogger().info("FeedEntryPurger purging entry " + url);
			// Links go first so no FeedEntity row is left pointing at a removed entity; a fresh
			// builder is made for each URL.
			DeleteBuilder feedEntityDelete = owner.feedEntityDao.deleteBuilder();
			feedEntityDelete.where().eq("entity_id", url);
			owner.feedEntityDao.delete(feedEntityDelete.prepare());
			
			DeleteBuilder entityDelete = owner.entityDao.deleteBuilder();
			entityDelete.where().eq("url", url);
			result += owner.entityDao.delete(entityDelete.prepare());
		}
		return Integer.valueOf(result);
	}
}
