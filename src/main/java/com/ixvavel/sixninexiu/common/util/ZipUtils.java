/*
 * Extracts a zip archive into a directory and then deletes the archive. unzip resolves each file
 * entry to a target under the destination through getFile. It rejects any entry whose canonical
 * path leaves that directory, skips targets that already exist, and copies the rest in 1 KB
 * chunks. Parent directories are created by getFile as file entries need them, and deleteFile
 * removes files and whole directory trees.
 */
package com.ixvavel.sixninexiu.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    public ZipUtils() {
    }

    /**
     * A missing file is ignored. A directory that is empty or cannot be listed is deleted
     * directly; otherwise its children are deleted recursively before the directory itself.
     */
    public void deleteFile(File file) {
        if (!file.exists()) {
            return;
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if ((files == null) || files.length == 0) {
                    file.delete();
                    return;
                }

                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }

            file.delete();
        }
    }

    public File getFile(String baseDir, String absFileName) {
        // Splits the entry name on "/". For example, "a/b/c.txt" creates baseDir/a/b if it is
        // missing and returns baseDir/a/b/c.txt. Each segment's ISO-8859-1 bytes are decoded again
        // as GB2312. A name with no "/" is appended unchanged, without this decoding.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; ++i) {
                substr = dirs[i];

                try {
                    // If a charset is unsupported, the segment keeps its current text.
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                ret = new File(ret, substr);
            }

            if (!ret.exists()) {
                ret.mkdirs();
            }

            substr = dirs[dirs.length - 1];

            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            ret = new File(ret, substr);
        } else {
            ret = new File(ret, absFileName);
        }

        return ret;
    }

    public void unzip(File zipFile, String descDir) throws IOException {
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdir();
        }

        // This File has the same path as descDir and serves as the boundary for both isWithin
        // checks.
        File baseDir = new File(pathFile, "");
        ZipFile zip = new ZipFile(zipFile);
        Enumeration entries = zip.entries();

        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            byte[] buf = new byte[1024];
            int readedBytes;
            if (entry.isDirectory()) {
                String outPath = descDir + entry.getName();
                outPath = new String(outPath.getBytes("8859_1"), "GB2312");
                File f = new File(outPath);
            } else {
                // The raw entry name is checked before getFile runs, so an outside name never
                // creates directories. The target is checked again afterwards, because decoding
                // the name again can change the path.
                File target = isWithin(baseDir, new File(baseDir, entry.getName()))
                        ? getFile(descDir, entry.getName()) : null;
                if (target == null || !isWithin(baseDir, target)) {
                    zip.close();
                    throw new IOException("Zip entry is outside the target directory: " + entry.getName());
                }
                // Existing files are kept as they are, so running the extraction again over the
                // same directory does not overwrite them.
                if (target.exists()) {
                    continue;
                }
                // try-with-resources closes both streams. On an IOException the archive is also
                // closed before the exception is rethrown.
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                     InputStream in = new BufferedInputStream(zip.getInputStream(entry))) {
                    while (true) {
                        readedBytes = in.read(buf, 0, 1024);
                        if (readedBytes == -1) {
                            break;
                        }

                        out.write(buf, 0, readedBytes);
                    }
                } catch (IOException e) {
                    zip.close();
                    throw e;
                }
            }
        }

        // The archive is deleted only after every entry has been handled; a thrown exception
        // leaves it in place.
        zip.close();
        deleteFile(zipFile);
    }

    /**
     * Compares canonical paths, which resolve "..", and adds a trailing separator to the base. For
     * example, with base /data/out, the name "../x" resolves to /data/x and fails, and /data/outer
     * does not match.
     */
    private static boolean isWithin(File baseDir, File file) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
}
