/*
 * Adapts the base cache's callbacks, whose results are CacheFeedRef entries, into callbacks that
 * receive the Feed inside each ref, so FeedCache callers never see refs. Status messages and
 * failures pass through unchanged.
 */
package com.cyvotia.app347272.feed.cache;

import com.cyvotia.app347272.callback.ResultCallback;

final class FeedCacheListener implements ResultCallback {

        private FeedCache cache;
        private ResultCallback listener;

        FeedCacheListener(FeedCache cache, ResultCallback listener) {
            this.cache = cache;
            this.listener = listener;
        }

        @Override
        public final void onSuccess(Object obj, Integer flags) {
            CacheFeedRef ref = (CacheFeedRef)obj;
            // The forwarded feed is null if there is no ref or it holds none. Flags are forwarded as
            // given.
            listener.onSuccess(ref != null ? ref.getFeed() : null, flags);
        }

        @Override
        public final void onPartial(Object obj, Integer flags) {
            CacheFeedRef ref = (CacheFeedRef)obj;
            // Partial results are unwrapped the same way as in onSuccess.
            listener.onPartial(ref != null ? ref.getFeed() : null, flags);
        }

        @Override
        public final void onStatus(String msg) {
            listener.onStatus(msg);
        }

        @Override
        public final void onFailure(Exception exception, Integer flags) {
            // The exception and flags reach the wrapped callback untouched.
            listener.onFailure(exception, flags);
        }
    }
