/*
 * Stores strings in a disk cache under hashed keys. Each value is encrypted with a fixed AES key
 * and Base64-encoded before it is written, and both steps are reversed on read. Both public
 * operations call initCache first. It lazily opens the shared static DiskCache, so callers need no
 * set-up order. Every failure path returns null instead of throwing.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.crypto.Cipher;

@Deprecated
public class AdFileCache {
    /**
     * Opened at most once by initCache and shared by reads and writes. If opening fails it stays
     * null, initCache tries again on the next call, and the operations in between hit an exception
     * and return null.
     */
    public static DiskCache diskCache;

    /**
     * Returns the decrypted value for key. It returns null when the key is empty, the entry is
     * absent, the stored text is empty, or any step throws.
     */
    public static String readCachedString(Context context, String key) {
        DiskCache.Snapshot snapshot;
        try {
            initCache(context);
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            // Hashed the same way as in writeCacheFile, so the same raw key finds the same entry.
            key = CommonUtils.hashKey(key);
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        try {
            InputStream in = null;
            try {
                // Opens a fresh stream on the entry's single file and stores it in the snapshot's
                // stream slot before reading.
                snapshot.streams[0] = new FileInputStream(snapshot.files[0]);
                in = snapshot.streams[0];
            } catch (FileNotFoundException e) {
            }
            BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
            StringBuffer sb = new StringBuffer();
            // readLine drops line breaks. A NO_WRAP Base64 value contains none, so joining the
            // lines gives back exactly the stored text.
            while (true) {
                String str = buffer.readLine();
                if (str == null) {
                    break;
                }
                sb.append(str);
            }
            buffer.close();
            if (sb.length() <= 0) {
                return null;
            }
            String text = sb.toString();
            if (TextUtils.isEmpty(text) || text == null) {
                return text;
            }
            // The inverse of writeCacheFile.
            return new String(CommonUtils.cipher(Cipher.DECRYPT_MODE, "YOUR_AES_KEY_16B".getBytes(), Base64.decode(text.getBytes(), Base64.NO_WRAP)));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Double-checked lazy open. The outer null check skips the lock once the cache exists, and the
     * inner check stops two threads from both opening it. A null context leaves the cache
     * unopened.
     */
    public static void initCache(Context context) {
        try {
            if (context != null && diskCache == null) {
                synchronized (AdFileCache.class) {
                    if (diskCache == null) {
                        try {
                            // external storage only when it is mounted and writable
                            int status = -1;
                            String state = Environment.getExternalStorageState();
                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                // Worked cases: mounted with the write permission gives 1. Mounted
                                // without it gives 0 on KitKat or later and -1 before. Unmounted
                                // stays -1. Any status of 0 or more picks the app's external files
                                // dir; -1 picks the private internal dir.
                                status = !CommonUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 0 : -1 : 1;
                            }
                            File diskDir = status >= 0 ? new File(context.getExternalFilesDir("adx"), "cache") : new File(context.getDir("adx", Context.MODE_PRIVATE), "cache");
                            // The third argument 1 means snapshots and editors use only index 0.
                            // The last argument is 10485760, that is 10 × 1024 × 1024.
                            diskCache = DiskCache.open(diskDir, 0, 1, 10485760L);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the cache file that now holds the encrypted value. It returns null when key or value
     * is empty or when any step throws.
     */
    public static File writeCacheFile(Context context, String key, String value) {
        File result = null;
        try {
            initCache(context);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return null;
            }
            try {
                String encoded = null;
                try {
                    if (value != null) {
                        // If encryption throws, encoded stays null and the write below throws. The
                        // surrounding catch turns that into a null result.
                        encoded = new String(Base64.encode(CommonUtils.cipher(Cipher.ENCRYPT_MODE, "YOUR_AES_KEY_16B".getBytes(), value.getBytes()), Base64.NO_WRAP));
                    }
                } catch (Exception e) {
                }
                key = CommonUtils.hashKey(key);
                DiskCache.Editor editor = diskCache.edit(key, -1L);
                OutputStream os = editor.newOutputStream(0);
                os.write(encoded.getBytes());
                // commit the edit; an editor with write errors is discarded
                if (editor.hasErrors) {
                    editor.cache.completeEdit(editor, false);
                    editor.cache.remove(editor.entry.key);
                } else {
                    editor.cache.completeEdit(editor, true);
                }
                // The flush happens before the entry is read back, and that fresh snapshot
                // supplies the file returned to the caller.
                diskCache.flush();
                DiskCache.Snapshot snapshot = diskCache.get(key);
                if (snapshot != null) {
                    result = snapshot.files[0];
                }
            } catch (Exception e) {
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }
}
