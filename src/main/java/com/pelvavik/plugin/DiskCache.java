/*
 * Keeps its entries in an access-ordered map, so iteration runs from least to most recently used,
 * and keeps size as the sum of the committed file lengths. Writers call edit, write through the
 * Editor's streams, then call completeEdit; readers call get and open the files they get back.
 * size changes only on commit and delete. completeEdit does not call flush, so size can go over
 * maxSize until flush runs.
 */
package com.pelvavik.plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A cache of files in one directory, kept under maxSize bytes by dropping the least recently used
 * entries on flush. An entry has valueCount files, key.0, key.1 and so on; an edit writes them as
 * .tmp files, which a commit renames into place. Opening reads the entries back from their files,
 * and drops a cache written by another app version.
 */
public class DiskCache {
    public final File directory;
    public final int valueCount;
    public final long maxSize;
    public long size;
    /**
     * The true access-order flag makes get and put move an entry to the end, so flush meets the
     * least recently used entry first.
     */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(16, 0.75f, true);

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        DiskCache cache = new DiskCache(directory, valueCount, maxSize);
        File version = new File(directory, "version." + appVersion);
        File[] files = directory.listFiles();
        // A missing version file means a cache of another version or no cache at all, so every
        // file is deleted before the new version file is made.
        if (files != null && !version.exists()) {
            for (File file : files) {
                file.delete();
            }
        }
        // This reads as (no directory made and none there) or (no version file and none made);
        // either one fails the open.
        if (!directory.mkdirs() && !directory.isDirectory() || !version.exists() && !version.createNewFile()) {
            throw new IOException("cannot open " + directory);
        }
        files = directory.listFiles();
        // Files are read oldest first, so each entry takes its place in the map from its newest
        // file, which rebuilds the previous run's LRU order.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            String name = file.getName();
            // Leftover .tmp files are edits that never committed, so they are deleted.
            if (name.endsWith(".tmp")) {
                file.delete();
            } else if (!file.equals(version) && name.matches(".+\\.\\d+")) {
                int dot = name.lastIndexOf('.');
                int index = Integer.parseInt(name.substring(dot + 1));
                String key = name.substring(0, dot);
                if (index < valueCount) {
                    Entry entry = cache.entries.get(key);
                    if (entry == null) {
                        entry = cache.new Entry(key);
                        cache.entries.put(key, entry);
                    }
                    entry.lengths[index] = file.length();
                    cache.size += file.length();
                }
            }
        }
        // an entry with a value missing is dropped with its files
        for (Entry entry : cache.entries.values().toArray(new Entry[0])) {
            entry.readable = true;
            for (int i = 0; i < valueCount; i++) {
                // An entry is readable only when all valueCount clean files exist; with valueCount
                // 2, abc.0 without abc.1 is dropped.
                entry.readable &= entry.clean(i).exists();
            }
            if (!entry.readable) {
                // drop removes the entry from entries, which is why the loop walks a copied array
                // rather than the map's live view.
                cache.drop(entry);
            }
        }
        // Trims to maxSize at once, in case the files found add up to more.
        cache.flush();
        return cache;
    }

    /**
     * The entry's files, or null when there is no committed entry. The caller opens the streams.
     */
    public synchronized Snapshot get(String key) {
        Entry entry = entries.get(key);
        // An entry still in its first edit is in the map but not readable, so nothing is returned
        // for it.
        if (entry == null || !entry.readable) {
            return null;
        }
        Snapshot snapshot = new Snapshot();
        // The streams array is left empty for the caller to fill. The lookup above also moves the
        // entry to the most recently used end.
        snapshot.files = new File[valueCount];
        snapshot.streams = new InputStream[valueCount];
        for (int i = 0; i < valueCount; i++) {
            snapshot.files[i] = entry.clean(i);
        }
        return snapshot;
    }

    /**
     * An editor for the entry, or null while another edit of it is open. The cache keeps no
     * versions of an entry, so expectedSequence is not checked.
     */
    public synchronized Editor edit(String key, long expectedSequence) {
        Entry entry = entries.get(key);
        if (entry == null) {
            // A new entry goes into the map before anything is written, so a second edit of the
            // same key while this one is open gets null.
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        entry.currentEditor = new Editor(entry);
        return entry.currentEditor;
    }

    /**
     * Closes the editor's streams, then commits what it wrote or discards it. A new entry commits
     * only with every value written.
     */
    public synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // Streams are closed before any rename so every byte is on disk. A close error sets
        // hasErrors instead of throwing here.
        for (OutputStream stream : editor.streams) {
            if (stream != null) {
                stream.close();
            }
        }
        // This runs only for an entry that was never committed: success holds only if every dirty
        // file exists.
        for (int i = 0; success && !entry.readable && i < valueCount; i++) {
            success = entry.dirty(i).exists();
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirty(i);
            File clean = entry.clean(i);
            // A value with no dirty file keeps its old clean file, so an edit of a committed entry
            // can replace only some values. size grows by the change: a value going from 100 to
            // 150 bytes adds 50.
            if (success && dirty.exists() && dirty.renameTo(clean)) {
                size += clean.length() - entry.lengths[i];
                entry.lengths[i] = clean.length();
            } else {
                dirty.delete();
            }
        }
        entry.currentEditor = null;
        if (success) {
            entry.readable = true;
        } else if (!entry.readable) {
            // A failed first edit leaves nothing behind, because the entry leaves the map.
            entries.remove(entry.key);
        }
    }

    /**
     * Drops a committed entry and its files; false when there is none or it is being edited.
     */
    public synchronized boolean remove(String key) {
        Entry entry = entries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        drop(entry);
        return true;
    }

    /**
     * Drops the least recently used entries until the cache is under maxSize.
     */
    public synchronized void flush() {
        Iterator<Entry> iterator = entries.values().iterator();
        // Stops as soon as size is at or under maxSize. With maxSize 100, size 180 and oldest
        // entries of 50 and 40 bytes, both go and size ends at 90. Entries under edit are skipped
        // even if that leaves size over the limit.
        while (size > maxSize && iterator.hasNext()) {
            Entry entry = iterator.next();
            if (entry.currentEditor == null) {
                deleteFiles(entry);
                iterator.remove();
            }
        }
    }

    private void drop(Entry entry) {
        deleteFiles(entry);
        entries.remove(entry.key);
    }

    private void deleteFiles(Entry entry) {
        for (int i = 0; i < valueCount; i++) {
            entry.clean(i).delete();
            // lengths is zeroed so that a later delete or commit does not count the same bytes
            // twice.
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
    }

    public static class Snapshot {
        public File[] files;
        public InputStream[] streams;
    }

    public class Entry {
        public final String key;
        /**
         * Holds one committed length per value; together they are counted in size.
         */
        public final long[] lengths = new long[valueCount];
        public boolean readable;
        public Editor currentEditor;

        Entry(String key) {
            this.key = key;
        }

        File clean(int index) {
            return new File(directory, key + "." + index);
        }

        File dirty(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }
    }

    /**
     * Writes an entry's values. A failed write does not throw: it sets hasErrors, and the caller
     * then discards the edit.
     */
    public class Editor {
        public final DiskCache cache = DiskCache.this;
        public final Entry entry;
        public boolean hasErrors;
        /**
         * Holds the streams opened by newOutputStream, which completeEdit closes. Indexes that
         * were never opened stay null.
         */
        private final OutputStream[] streams = new OutputStream[valueCount];

        Editor(Entry entry) {
            this.entry = entry;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // The FileOutputStream creates or truncates the .tmp file; the clean file stays
            // untouched until commit.
            streams[index] = new FilterOutputStream(new FileOutputStream(entry.dirty(index))) {
                @Override
                public void write(int b) {
                    try {
                        out.write(b);
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    // The array write is overridden so it passes straight to the file instead of
                    // using FilterOutputStream's byte-at-a-time default. Errors here also only set
                    // hasErrors.
                    try {
                        out.write(b, off, len);
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }

                @Override
                public void close() {
                    try {
                        out.close();
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }
            };
            return streams[index];
        }
    }
}
