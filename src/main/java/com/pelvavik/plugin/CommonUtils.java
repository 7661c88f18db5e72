/*
 * Shared helpers: the Application that init stores and that runTask passes to each request,
 * process and permission checks, channel masks, the host's version code, MD5 keys and AES. init
 * must run before runTask or getBid, because both read application.
 */
package com.pelvavik.plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtils {
    public static Application application;
    /** Made once per process by AdRequestTask. */
    public static String sessionId;

    public static void init(Application app) {
        application = app;
    }

    /**
     * The name of this process, or null when the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on this process's pid, so when the app runs several processes only this one's
        // name is returned.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The channel codes in the mask: bit n set means channel code n.
     */
    public static Set<Integer> toChannelSet(int mask) {
        Set<Integer> channels = new HashSet<>();
        // Example: mask 5 (binary 101) gives {0, 2}. Bit 31 gives code 31 even though 1 << 31 is
        // negative.
        for (int code = 0; code < 32; code++) {
            if ((mask & (1 << code)) != 0) {
                channels.add(code);
            }
        }
        return channels;
    }

    /**
     * Runs the server request off the main thread; its result comes back on the main thread.
     */
    public static void runTask(RequestHandler task, HttpSender callback) {
        new AdRequestTask(task, new Object[]{application}, callback).executeOnExecutor(NetConfig.requestExecutor);
    }

    /**
     * The host app's version code, or 0 when it cannot be read.
     */
    public static int getBid() {
        try {
            // Any failure, including no application having been set, gives 0.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The MD5 of the text, in lower-case hex.
     */
    public static String hashKey(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Java formats a negative byte as its unsigned value, so each byte gives two hex
                // digits and the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are on every device
            throw new IllegalStateException(e);
        }
    }

    /**
     * AES with the given key: mode 1 (Cipher.ENCRYPT_MODE) encrypts, 2 (DECRYPT_MODE) decrypts.
     */
    public static byte[] cipher(int mode, byte[] key, byte[] data) throws Exception {
        // The key must be 16, 24 or 32 bytes or init throws. Encrypting pads up to the next
        // multiple of 16 bytes, so 20 bytes of input give 32. Decrypting throws when the padding
        // does not check out, for example with a wrong key.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
