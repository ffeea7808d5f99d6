/*
 * Copies a bundled asset into memory in 4096-byte chunks and decodes the whole byte buffer as
 * UTF-8 text.
 */
package com.lorlarix.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /**
     * Reads an asset as UTF-8 text; null when it cannot be read.
     */
    public static String readAsset(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end of the stream; only the len bytes filled by each read are
            // kept.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            // Decoding once at the end keeps multi-byte characters intact even when a chunk
            // boundary splits them.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
