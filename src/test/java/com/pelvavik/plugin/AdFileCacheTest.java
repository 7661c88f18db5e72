/*
 * Checks AdFileCache and the DiskCache beneath it. The cases covered are a round trip whose stored
 * bytes do not hold the plain value, reads that close their files, empty keys and values that
 * store nothing, and eviction of the oldest entry once the size limit is passed, including after a
 * reopen.
 */
package com.pelvavik.plugin;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdFileCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clearing the static cache makes every test open it again in the test's own application
        // context.
        AdFileCache.diskCache = null;
    }

    @Test
    public void writeThenReadGivesTheValueBack() throws Exception {
        File file = AdFileCache.writeCacheFile(app, "app1", "{\"slots\":3}");
        assertEquals("{\"slots\":3}", AdFileCache.readCachedString(app, "app1"));
        // The raw file must not contain the JSON text, so the value is stored in a changed form,
        // not as written.
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("slots"));
        // each read closes its file again
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            AdFileCache.readCachedString(app, "app1");
        }
        // /proc/self/fd lists the process's open file descriptors. A margin of 10 over 20 reads
        // allows for unrelated files while still catching one leak per read.
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }

    @Test
    public void emptyOrMissingKeysAndValuesStoreAndReadNothing() {
        // Both an empty key and an empty value return null without writing. The read that follows
        // then finds nothing under "key".
        assertNull(AdFileCache.writeCacheFile(app, "", "value"));
        assertNull(AdFileCache.writeCacheFile(app, "key", ""));
        assertNull(AdFileCache.readCachedString(app, "key"));
        assertNull(AdFileCache.readCachedString(app, ""));
    }

    @Test
    public void entriesPastTheSizeLimitDropTheOldest() throws Exception {
        File dir = new File(app.getCacheDir(), "small");
        // The last argument is the size limit in bytes. Three 5-byte entries make 15, which is
        // over 10, so the oldest, "a", is dropped and "b" and "c" remain.
        DiskCache cache = DiskCache.open(dir, 0, 1, 10);
        for (String key : new String[]{"a", "b", "c"}) {
            DiskCache.Editor editor = cache.edit(key, -1L);
            OutputStream os = editor.newOutputStream(0);
            os.write("12345".getBytes());
            cache.completeEdit(editor, true);
            // Flushing after each entry writes the journal, which the reopen below reads back.
            cache.flush();
        }
        assertNull(cache.get("a"));
        assertNotNull(cache.get("c"));
        // what is left stands on disk for the next open
        DiskCache reopened = DiskCache.open(dir, 0, 1, 10);
        assertNull(reopened.get("a"));
        // Two remaining entries of 5 bytes each give a size of 10.
        assertEquals(10, reopened.size);
    }
}
