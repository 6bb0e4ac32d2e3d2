/*
 * Copies, unpacks and compares Android asset files against the file system, and creates or clears
 * folders. Each asset method opens its asset through the AssetManager and hands the stream to
 * copyStreamToFile. That method writes one output file and closes only its own output, so the
 * caller must close the input. unzipAssetToFolder relies on this to keep reading entries from one
 * zip stream. equalsVersion pairs readTextFromAsset with readTextFromFile, bringing both to lines
 * joined by '\n' before comparing. Open and write failures surface as IOException, while deletion
 * and folder creation ignore failures.
 */
package com.valtavel.mocr.util;

import android.content.res.AssetManager;
import android.util.Log;

import com.valtavel.ai.mocr.core.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetUtils {
    /**
     * Removes everything inside dir, recursing depth-first so each subfolder is emptied before it
     * is deleted; dir itself is kept, and a missing path or a plain file does nothing.
     */
    public static void clearFolder(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int m = 0; m < files.length; m++) {
                if (files[m].isFile())
                    AssetUtils.deleteFile(files[m]);
                else {
                    clearFolder(files[m]);
                    AssetUtils.deleteFile(files[m]);
                }
            }
        }
    }

    public static void copyAssetToFile(AssetManager assetManager, String assetFile, String outFile) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetFile);
            // The input is closed in the finally block here rather than inside copyStreamToFile,
            // which leaves input streams open.
            copyStreamToFile(inputStream, outFile);
        }finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Writes from the current position of inputStream to its end, replacing outFile; the input
     * stays open so a ZipInputStream can continue to its next entry afterwards.
     */
    public static void copyStreamToFile(InputStream inputStream, String outFile) throws IOException {
        FileOutputStream outputStream=null;
        try {
            outputStream = new FileOutputStream(outFile);
            IOUtils.copy(inputStream, outputStream);
            outputStream.flush();
        } finally{
            IOUtils.closeQuietly(outputStream);
        }
    }

    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        deleteFile(file);
    }

    /**
     * Returns true only when the asset text and the file text match line for line; for example an
     * asset "1.2\n" and a file containing "1.2" both become "1.2". A missing file reads as an
     * empty string.
     */
    public static boolean equalsVersion(AssetManager assetManager, String asset, String filePath) throws IOException {
        String fix = joinLines(readTextFromAsset(assetManager, asset));
        String orig = readTextFromFile(filePath);
        if (fix.equals(orig)){
            Log.i("AssertUtils","the version is updated to last version:"+fix);
            return true;
        }
        return false;
    }

    public static void makeDirs(String fileDir) {
        File file = new File(fileDir);
        makeDirs(file);
    }

    /**
     * Splits on any line ending BufferedReader recognises (\n, \r or \r\n) and rejoins with '\n'
     * without a trailing newline, the same form readTextFromFile builds, so "a\r\nb\n" becomes
     * "a\nb".
     */
    private static String joinLines(String text) throws IOException {
        BufferedReader reader = new BufferedReader(new StringReader(text));
        StringBuilder buffer = new StringBuilder(text.length());
        String line;
        while ((line = reader.readLine()) != null) {
            if (buffer.length() > 0) {
                buffer.append('\n');
            }
            buffer.append(line);
        }
        return buffer.toString();
    }

    public static String readTextFromAsset(AssetManager assetManager, String asset) throws IOException {
        InputStream inputStream=null;
        try {
            inputStream = assetManager.open(asset);
            // Decodes with the platform default charset; FileReader in readTextFromFile also uses
            // the default, so both sides of equalsVersion decode alike.
            return IOUtils.toString(inputStream, Charset.defaultCharset());
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static String readTextFromFile(String file) throws IOException {
        File targetFile = new File(file);
        // A missing file yields an empty string instead of an exception.
        if (!targetFile.exists())
            return "";
        // The file length in bytes only sets the builder's starting capacity.
        StringBuilder buffer = new StringBuilder((int) targetFile.length());
        BufferedReader reader = null;
        FileReader fileReader=null;
        try {
            fileReader = new FileReader(targetFile);
            reader = new BufferedReader(fileReader);
            String text = null;
            while ((text = reader.readLine()) != null) {
                if (buffer.length() > 0) {
                    buffer.append('\n');
                }
                buffer.append(text);
            }
            return buffer.toString();
        } finally {
            IOUtils.closeQuietly(fileReader);
            IOUtils.closeQuietly(reader);
        }
    }

    public static void ungzipAssetToFile(AssetManager assetManager, String assetFile, String outFile) throws IOException {
        GZIPInputStream inputStream = null;
        InputStream in=null;
        try {
            in = assetManager.open(assetFile);
            // GZIPInputStream reads the gzip header here, so a non-gzip asset fails with
            // IOException before outFile is created.
            inputStream = new GZIPInputStream(in);
            copyStreamToFile(inputStream, outFile);
        }finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Writes each file entry to outDir + "/" + its name; directory entries are skipped and no
     * folders are created, so every folder an entry path needs must already exist or
     * FileOutputStream throws.
     */
    public static void unzipAssetToFolder(AssetManager assetManager, String assetFile, String outDir) throws IOException {
        ZipInputStream zipInputStream=null;
        InputStream inputStream=null;
        try {
            inputStream = assetManager.open(assetFile);
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry entry = zipInputStream.getNextEntry();
            while (entry != null) {
                if (!entry.isDirectory()) {
                    copyStreamToFile(zipInputStream, outDir + "/" + entry.getName());
                }
                entry = zipInputStream.getNextEntry();
            }
        }finally {
            IOUtils.closeQuietly(zipInputStream);
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static void writeToFile(byte[] bytes, String outFile) throws IOException {
        // Opening with append false replaces any existing content of outFile.
        FileOutputStream outputStream = new FileOutputStream(new File(outFile), false);
        try{
            outputStream.write(bytes, 0, bytes.length);
            outputStream.flush();
        } finally {
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Any exception from delete is swallowed and its boolean result ignored, so a failed deletion
     * goes unreported.
     */
    public static void deleteFile(File file){
        if (!file.exists())
            return;
        try{
            file.delete();
        }catch (Throwable ignored){
        }
    }

    /**
     * The mkdirs result is not checked, so callers cannot tell whether the folders were created.
     */
    public static void makeDirs(File file){
        if (file.exists())
            return;
        file.mkdirs();
    }
}
