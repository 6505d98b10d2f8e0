/*
 * Reads and writes UTF-8 text from app assets and from file paths, and deletes directory trees.
 * Every read goes through readAll, which drains a stream into memory and closes it. Each public
 * method catches I/O failures and prints the stack trace, so a failed read returns an empty string
 * and a failed write gives the caller no signal. delAllFile and delFolder call each other to clear
 * nested folders at any depth.
 */
package com.vallazo.cclife.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {
    /**
     * 读取assets中的文本文件，失败时返回""
     */
    public static String getFromAssets(Context context, String fileName) {
        try {
            return readAll(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 读取SD卡上的文本文件（去掉首尾空白），失败时返回""
     */
    public static String readFromSdcard(String fileName) {
        try {
            return readAll(new FileInputStream(fileName)).trim();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeToSdcard(String fileName, String content) {
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(content.getBytes("UTF-8"));
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            // Only len bytes are copied, so a short final read does not carry leftover bytes from
            // an earlier, fuller read of buf.
            bos.write(buf, 0, len);
        }
        is.close();
        return bos.toString("UTF-8");
    }

    /**
     * 删除文件夹里的所有文件，保留文件夹本身
     */
    public static void delAllFile(String path) {
        // listFiles gives null when the path is not a readable directory, so a missing folder is
        // quietly left alone.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                delFolder(f.getPath());
            } else {
                f.delete();
            }
        }
    }

    /**
     * 删除文件夹及其内容
     */
    public static void delFolder(String folderPath) {
        delAllFile(folderPath);
        new File(folderPath).delete();
    }
}
