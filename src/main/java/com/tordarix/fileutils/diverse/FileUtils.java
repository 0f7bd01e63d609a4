package com.tordarix.fileutils.diverse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class FileUtils {

    public static final int SIZE_AUTO = -1;
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * The size display type: SIZE_AUTO, or the power of 1024 whose unit every size is shown in
     * (0 bytes, 1 KB, 2 MB, 3 GB).
     */
    public static int sizeType = SIZE_AUTO;

    public static OutputStream openFileOutputStream(String fileName) throws IOException {
        return new BufferedOutputStream(new FileOutputStream(fileName));
    }

    public static String getTrueFolder(String folder) {
        return folder.endsWith(File.separator) ? folder : folder + File.separatorChar;
    }

    /**
     * The folder's parts from the root down; each part plus the separator, joined, rebuilds
     * getTrueFolder(folder). The Unix root is the empty part.
     */
    public static List<String> getFolderList(String folder) {
        String trueFolder = getTrueFolder(folder);
        return new ArrayList<>(Arrays.asList(trueFolder.substring(0, trueFolder.length() - 1)
                .split(Pattern.quote(File.separator), -1)));
    }

    /**
     * In the size display type now chosen, with at most one decimal. Auto takes the largest unit
     * that the size reaches.
     */
    public static String readableFileSize(long size) {
        int power = sizeType;
        if (power == SIZE_AUTO) {
            power = 0;
            while (power < UNITS.length - 1 && size >= getFileSize(1, power + 1)) {
                ++power;
            }
        }
        DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format((double) size / getFileSize(1, power)) + " " + UNITS[power];
    }

    /**
     * value × 1024^power
     */
    public static long getFileSize(int value, int power) {
        return value * (1L << (10 * power));
    }

    /**
     * The text after the last dot, null when there is none.
     */
    public static String getExt(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? null : fileName.substring(dot + 1);
    }
}
