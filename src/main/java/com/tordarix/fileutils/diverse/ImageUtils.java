package com.tordarix.fileutils.diverse;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtils {

    /**
     * Throws when the file cannot be read as an image.
     */
    public static BufferedImage getBufferedImage(String path) throws IOException {
        BufferedImage img = ImageIO.read(new File(path));
        if (img == null) {
            throw new IOException("Not an image: " + path);
        }
        return img;
    }

    /**
     * Scaled by averaging the pixels that fall into each new one.
     */
    public static BufferedImage resizeImage(BufferedImage img, int width, int height, boolean gray) {
        BufferedImage result = new BufferedImage(width, height,
                gray ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(img.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING), 0, 0, null);
        g.dispose();
        return result;
    }

    /**
     * Grey levels 0-255, indexed [y][x].
     */
    public static int[][] convertToArray(BufferedImage img) {
        int[][] result = new int[img.getHeight()][img.getWidth()];
        for (int y = 0; y < img.getHeight(); ++y) {
            for (int x = 0; x < img.getWidth(); ++x) {
                int rgb = img.getRGB(x, y);
                result[y][x] = (((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + (rgb & 0xFF)) / 3;
            }
        }
        return result;
    }

    /**
     * 1 where a cell is at or above the mean, else 0.
     */
    public static byte[][] getHash(int[][] arr) {
        long sum = 0;
        int count = 0;
        for (int[] row : arr) {
            for (int v : row) {
                sum += v;
                ++count;
            }
        }
        byte[][] result = new byte[arr.length][];
        for (int y = 0; y < arr.length; ++y) {
            result[y] = new byte[arr[y].length];
            for (int x = 0; x < arr[y].length; ++x) {
                result[y][x] = (byte) ((long) arr[y][x] * count >= sum ? 1 : 0);
            }
        }
        return result;
    }

    /**
     * a and b have the same square size. True when at least similarPercent % of the cells are equal. With rotateIgnore, b turned by
     * 90, 180 and 270 degrees counts too.
     */
    public static boolean isSimilar(byte[][] a, byte[][] b, double similarPercent, boolean rotateIgnore) {
        for (int turn = 0; turn < (rotateIgnore ? 4 : 1); ++turn) {
            if (getEqualPercent(a, b) >= similarPercent) {
                return true;
            }
            b = rotate(b);
        }
        return false;
    }

    private static double getEqualPercent(byte[][] a, byte[][] b) {
        int equal = 0;
        for (int y = 0; y < a.length; ++y) {
            for (int x = 0; x < a[y].length; ++x) {
                if (a[y][x] == b[y][x]) {
                    ++equal;
                }
            }
        }
        return 100.0 * equal / (a.length * a[0].length);
    }

    /**
     * Turned by 90 degrees clockwise.
     */
    static byte[][] rotate(byte[][] m) {
        byte[][] result = new byte[m[0].length][m.length];
        for (int y = 0; y < m.length; ++y) {
            for (int x = 0; x < m[y].length; ++x) {
                result[x][m.length - 1 - y] = m[y][x];
            }
        }
        return result;
    }
}
