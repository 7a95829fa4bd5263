package com.ixtatra.meimeng.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The disk cache DiskLruCacheHelper uses, in this package; it delegates to
 * com.jakewharton:disklrucache, whose classes are final.
 */
public class DiskLruCache {
	private final com.jakewharton.disklrucache.DiskLruCache cache;

	private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
		this.cache = cache;
	}

	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
			throws IOException {
		return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion,
				valueCount, maxSize));
	}

	/** The editor of key, or null while another edit of it is in progress. */
	public Editor edit(String key) throws IOException {
		com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
		return editor == null ? null : new Editor(editor);
	}

	/** The entry of key, or null when there is none. */
	public Snapshot get(String key) throws IOException {
		com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
		return snapshot == null ? null : new Snapshot(snapshot);
	}

	public boolean remove(String key) throws IOException {
		return cache.remove(key);
	}

	public static class Editor {
		private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

		private Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
			this.editor = editor;
		}

		public OutputStream newOutputStream(int index) throws IOException {
			return editor.newOutputStream(index);
		}

		public void commit() throws IOException {
			editor.commit();
		}

		public void abort() throws IOException {
			editor.abort();
		}
	}

	public static class Snapshot {
		private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

		private Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
			this.snapshot = snapshot;
		}

		public InputStream getInputStream(int index) {
			return snapshot.getInputStream(index);
		}

		public void close() {
			snapshot.close();
		}
	}
}
