/*
 * Tests two duplicate finders through the same sequence: getFiles scans a list of CLFile, then
 * suspend returns the matched files with group numbers. An MD5 method runs on small byte files and
 * a similar-image method on generated PNGs. Files are written to a per-test temporary folder and
 * wrapped with path, length and date. Each method is also run with stop already set, to see what
 * it still returns.
 */
package com.tordarix.fileutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DuplicatesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CLFile file(String name, byte[] content) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), content);
        // The CLFile takes the written length and the file's last-modified time.
        return new CLFile(f.getPath(), f.length(), new Date(f.lastModified()));
    }

    /** An L-shaped dark mark on a light ground, size by size pixels, turned by quarter turns. */
    private CLFile image(String name, int size, int turns) throws Exception {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        // Rotating about the centre before drawing means turns = 1 gives a quarter-turned copy of
        // the same L and turns = 2 a half-turned one.
        g.rotate(Math.PI / 2 * turns, size / 2.0, size / 2.0);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, size / 2, size);
        g.fillRect(0, size * 3 / 4, size, size / 4);
        g.dispose();
        File f = tmp.newFile(name);
        ImageIO.write(img, "png", f);
        return new CLFile(f.getPath(), f.length(), new Date());
    }

    private static Set<String> names(List<CLFile> list) {
        Set<String> result = new HashSet<>();
        for (CLFile f : list)
            result.add(f.getFileName());
        return result;
    }

    @Test
    public void md5FindsEqualContentOnly() throws Exception {
        // Sizes: a, b and c have 4 bytes, d has 6, and e and f have 1. a and b match, c has the
        // same size but other bytes, and d has no file of equal size.
        List<CLFile> list = new ArrayList<>(List.of(file("a", "same".getBytes()), file("b", "same".getBytes()),
                file("c", "diff".getBytes()), file("d", "longer".getBytes()), file("e", "x".getBytes()),
                file("f", "x".getBytes())));
        DMMD5 method = new DMMD5();
        method.getFiles(list);
        List<CLFile> result = method.suspend(list);
        assertEquals(Set.of("a", "b", "e", "f"), names(result));
        int groupAB = result.stream().filter(f -> f.getFileName().equals("a")).findFirst().get().getGroup();
        for (CLFile f : result)
            assertEquals(f.getFileName().equals("a") || f.getFileName().equals("b"), f.getGroup() == groupAB);

        DMMD5 stopped = new DMMD5();
        // stop is set before getFiles starts.
        stopped.stop.set(true);
        stopped.getFiles(list);
        // Only the first pair of equal sizes is hashed before the stop is seen.
        assertEquals(Set.of("e", "f"), names(stopped.suspend(list)));
    }

    @Test
    public void similarImagesGroupResizedAndTurnedCopies() throws Exception {
        // small.png is a scaled copy of big.png, turned.png a quarter-turned copy and other.png a
        // half-turned one; text.png is not an image at all.
        List<CLFile> list = List.of(image("big.png", 64, 0), image("small.png", 40, 0), image("turned.png", 64, 1),
                image("other.png", 64, 2), file("text.png", "no image".getBytes()));
        // At threshold 90 with rotation off, only the scaled copy matches.
        assertEquals(Set.of("big.png", "small.png"), names(run(new DMSimilarImage(90, false), list)));
        List<CLFile> rotated = run(new DMSimilarImage(90, true), list);
        // With rotation on, the quarter-turned copy joins the group; containsAll leaves room for
        // further matches.
        assertTrue(names(rotated).containsAll(Set.of("big.png", "small.png", "turned.png")));
        // The first returned file has a real group, not the -1 reset value.
        assertNotEquals(-1, rotated.get(0).getGroup());

        DMSimilarImage stopped = new DMSimilarImage(90, true);
        stopped.stop.set(true);
        // With stop set before scanning, nothing is returned.
        assertTrue(run(stopped, list).isEmpty());
    }

    private static List<CLFile> run(ADuplicateMethod method, List<CLFile> list) {
        // The same CLFile objects are reused across runs, so groups are reset to -1 before each
        // run.
        for (CLFile f : list)
            f.setGroup(-1);
        method.getFiles(list);
        return method.suspend(list);
    }
}
