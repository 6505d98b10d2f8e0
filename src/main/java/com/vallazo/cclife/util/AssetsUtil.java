/*
 * Copies an asset into a folder only once, creating the folder first when needed.
 */
package com.vallazo.cclife.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    /**
     * 把assets中的文件复制到SD卡的folder下，文件名不变；已有同名文件（如下载的新版本）时不复制
     */
    public static void copy2SDCard(Context context, String assetName, String folder) throws IOException {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, assetName);
        // An existing file is left untouched even if its content differs from the asset.
        if (file.exists()) {
            return;
        }
        InputStream is = context.getAssets().open(assetName);
        FileOutputStream fos = new FileOutputStream(file);
        // Copies in 1 KB chunks until read returns -1, e.g. a 2500-byte asset takes writes of
        // 1024, 1024 and 452 bytes.
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            fos.write(buf, 0, len);
        }
        fos.close();
        is.close();
    }
}
