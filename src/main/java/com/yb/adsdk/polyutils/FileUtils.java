/*
 * Reads one whole asset file as UTF-8 text in a single call.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /** The asset's text, or null when it can't be read. */
    public static String loadFileFromAssets(Context context, String fileName) {
        // The try-with-resources closes the stream on both the success and the failure path.
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed open or read is logged with its stack trace and becomes null, so callers
            // must check for null.
            LogUtil.e("loadFileFromAssets " + fileName, e);
            return null;
        }
    }
}
