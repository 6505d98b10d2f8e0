/*
 * Bitmap helpers that scale to an exact size, lower JPEG quality until the encoding fits about 100
 * KB, and write a JPEG into a folder.
 */
package com.vallazo.cclife.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {
    /**
     * 缩放到width x height
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis scales on its own, e.g. 400x200 to 100x100 gives factors 0.25 and 0.5, so the
        // aspect ratio can change.
        matrix.postScale((float) width / w, (float) height / h);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * 压缩成JPEG，逐步降低质量直到不超过100KB（质量最低10）
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division: 103423 bytes counts as 100 KB and stops the loop. Quality steps down
        // 100, 90 and so on to 10 at most, so there are nine re-encodes at most.
        while (baos.size() / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        // Returns a new bitmap decoded from the compressed bytes, so its pixels carry the JPEG
        // loss.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 以JPEG保存到path/photoName
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) throws IOException {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(new File(dir, photoName));
        // Written at quality 100, with no size limit.
        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.close();
    }
}
