package com.welvevio.libs.network;

import java.util.Collections;
import java.util.Map;

/**
 * An interface for a cache mapping keys to cache entries.
 */
public interface Cache {
	
	/**
	 * A simple struct to hold a cache entry.
	 */
	public static class Entry {
		/** The data returned from cache. */
		public byte[] data;

		/** ETag for cache coherence. */
		public String etag;

		/** Date of this response as reported by the server. */
		public long serverDate;

		/** TTL for this record. */
		public long ttl;

		/** Soft TTL for this record. */
		public long softTtl;

		/** Immutable response headers as received from server; must be non-null. */
		public Map<String, String> responseHeaders = Collections.emptyMap();

		/** True if the entry is expired. */
		public boolean isExpired() {
			// ttl is an absolute wall-clock instant in milliseconds, not a duration. For example,
			// ttl = now + 60000 makes the entry expire one minute from now.
			return this.ttl < System.currentTimeMillis();
		}

		/** True if a refresh is needed from the original data source. */
		public boolean refreshNeeded() {
			// softTtl is also an absolute millisecond instant. Once it passes, a refresh is wanted
			// even though ttl may not have passed yet.
			return this.softTtl < System.currentTimeMillis();
		}
	}

	/**
	 * Retrieves an entry from the cache.
	 * 
	 * @param key
	 *            Cache key
	 * @return An
	 *         {@link Cache.Entry}
	 *         instance for the specified key, or null if no entry exists.
	 */
	public Entry get(String key);

	/**
	 * Adds or replaces an entry to the cache.
	 * 
	 * @param key
	 *            Cache key
	 * @param entry
	 *            Data to store and metadata for cache coherency, TTL,
	 *            etc.
	 */
	public void put(String key, Entry entry);

	/**
	 * Performs any potentially long-running actions needed to initialize the
	 * cache.
	 */
	public void initialize();

	/**
	 * Invalidates an entry in the cache.
	 * 
	 * @param key
	 *            Cache key
	 * @param fullExpire
	 *            True to fully expire the entry, false to soft expire
	 */
	public void invalidate(String key, boolean fullExpire);

	/**
	 * Removes an entry from the cache.
	 * 
	 * @param key
	 *            Cache key
	 */
	public void remove(String key);

	/**
	 * Empties the cache.
	 */
	public void clear();

}
