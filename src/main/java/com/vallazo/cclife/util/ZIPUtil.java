/*
 * Extracts every entry of a zip file into a target folder, keeping each entry's path as subfolders
 * under that folder.
 */
package com.vallazo.cclife.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZIPUtil {
    /**
     * 解压zip文件到outPathString文件夹
     */
    public static void unZipFolder(String zipFileString, String outPathString) throws Exception {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileString));
        ZipEntry entry;
        byte[] buf = new byte[1024];
        while ((entry = zis.getNextEntry()) != null) {
            File file = new File(outPathString, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // Parent folders are made here because an archive may list a file before its directory
            // entry, or without one.
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            int len;
            // zis.read returns -1 at the end of the current entry, not of the whole archive, so
            // this loop copies exactly one file.
            while ((len = zis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
        }
        zis.close();
    }
}
