/*
 * Checks FileUtils' path and size helpers and a CSV export written to disk. sizeType is a static
 * unit setting, so the @After hook sets it back to SIZE_AUTO for whichever test runs next.
 */
package com.tordarix.fileutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tordarix.fileutils.diverse.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void autoSize() {
        FileUtils.sizeType = FileUtils.SIZE_AUTO;
    }

    @Test
    public void folderKeysAndParts() {
        // Folder keys get a trailing slash whether or not the input has one.
        assertEquals("/home/a/", FileUtils.getTrueFolder("/home/a"));
        assertEquals("/home/a/", FileUtils.getTrueFolder("/home/a/"));
        // The list of folder parts starts with an empty root part, so "/" yields just that part.
        assertEquals(List.of("", "home", "a"), FileUtils.getFolderList("/home/a/"));
        assertEquals(List.of(""), FileUtils.getFolderList("/"));
        CLFile f = new CLFile("/home/a/b.tar.gz", 1, null);
        assertEquals("/home/a/", f.getFolder());
        assertEquals("b.tar.gz", f.getFileName());
        // The extension is what follows the last dot, so b.tar.gz gives gz; a name without a dot
        // gives null.
        assertEquals("gz", f.getExt());
        assertNull(FileUtils.getExt("README"));
    }

    @Test
    public void sizeTextsPerType() {
        assertEquals("0 B", FileUtils.readableFileSize(0));
        assertEquals("1023 B", FileUtils.readableFileSize(1023));
        assertEquals("1 KB", FileUtils.readableFileSize(1024));
        // getFileSize(1536, 1) means 1536 KB = 1572864 B, which Auto shows as 1.5 MB;
        // getFileSize(2, 4) means 2 × 1024^4 B, shown as 2 TB.
        assertEquals("1.5 MB", FileUtils.readableFileSize(FileUtils.getFileSize(1536, 1)));
        assertEquals("2 TB", FileUtils.readableFileSize(FileUtils.getFileSize(2, 4)));
        FileUtils.sizeType = 2;
        // sizeType 2 forces MB, so 512 KB shows as 0.5 MB; sizeType 0 forces bytes, so 1 × 1024²
        // shows as 1048576 B.
        assertEquals("0.5 MB", FileUtils.readableFileSize(FileUtils.getFileSize(512, 1)));
        FileUtils.sizeType = 0;
        assertEquals("1048576 B", FileUtils.readableFileSize(FileUtils.getFileSize(1, 2)));
    }

    @Test
    public void exportWritesTheFile() throws Exception {
        File out = tmp.newFile("t.csv");
        DataExporter.export(List.of(List.of("Name", "Size"), List.of("a", "1 B")), DataExporter.CSV, out.getPath());
        // Cells are joined with ';' and each row also ends with one.
        assertEquals(List.of("Name;Size;", "a;1 B;"), Files.readAllLines(out.toPath()));
    }
}
