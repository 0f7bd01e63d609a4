/*
 * Drives the real application window from the test thread. One temporary folder with four files is
 * made for the whole class, and Main.createShell opens the shell once for all tests. Helpers find
 * widgets by type and label and fire Selection and Show events directly rather than real clicks.
 * They also pump the display's event loop while a condition is false or until a deadline passes.
 * The tests share static state (the shell, TreeStatic.mapTree, FileUtils.sizeType and the selected
 * view), so the size test restores the Auto unit before it ends.
 */
package com.tordarix.dua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tordarix.fileutils.DataExporter;
import com.tordarix.fileutils.diverse.FileUtils;
import com.tordarix.prog.ProgressLog;
import com.tordarix.swt.TreeItemsHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the window as Main builds it, on a folder of known files:
 * top/r.txt (3 B), top/a/x.bin (2048 B), top/a/y.BIN (1024 B), top/a/sub/z.dat (5 B).
 */
public class AnalyzerCreaterTest {

    /**
     * As a class rule, the folder exists before openWindow runs and is deleted after close.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static Display display;
    static Shell shell;
    static File top;

    @BeforeClass
    public static void openWindow() throws Exception {
        top = tmp.newFolder("top");
        new File(top, "a/sub").mkdirs();
        // Top holds 3 + 2048 + 1024 + 5 = 3080 bytes in 4 files, and a holds 2048 + 1024 + 5 =
        // 3077 bytes in 3 files; the expected rows and percentages below come from these sums.
        Files.write(new File(top, "r.txt").toPath(), new byte[3]);
        Files.write(new File(top, "a/x.bin").toPath(), new byte[2048]);
        Files.write(new File(top, "a/y.BIN").toPath(), new byte[1024]);
        Files.write(new File(top, "a/sub/z.dat").toPath(), new byte[5]);
        // Every widget call and every readAndDispatch here runs on the thread that created this
        // display.
        display = Display.getDefault();
        shell = Main.createShell(display);
        shell.open();
    }

    @AfterClass
    public static void close() {
        shell.dispose();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch())
                display.sleep();
        }
        // Checking once more after the loop turns a timeout into a failed assertion instead of an
        // endless wait.
        assertTrue(condition.getAsBoolean());
    }

    static void spin(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The empty timer wakes the loop at the deadline, so display.sleep cannot block past it
        // when no other event arrives.
        display.timerExec((int) millis, () -> {});
        while (System.currentTimeMillis() < end) {
            if (!display.readAndDispatch())
                display.sleep();
        }
    }

    static <T extends Control> List<T> find(Composite parent, Class<T> type) {
        List<T> result = new ArrayList<>();
        // Depth-first, with each parent before its children; a matching Composite is added and
        // also searched.
        for (Control c : parent.getChildren()) {
            if (type.isInstance(c))
                result.add(type.cast(c));
            if (c instanceof Composite)
                result.addAll(find((Composite) c, type));
        }
        return result;
    }

    static Button button(String text) {
        for (Button b : find(shell, Button.class)) {
            if (b.getText().equals(text))
                return b;
        }
        throw new AssertionError("no button " + text);
    }

    static void click(Button b) {
        // notifyListeners only runs the listeners and does not change the widget's own state, so
        // chooseView sets radio selection by hand.
        b.notifyListeners(SWT.Selection, new Event());
    }

    static List<Boolean> menuEnabled(Menu menu) {
        // Show runs the Show listeners that recompute each item's enabled state, without opening
        // the menu on screen.
        menu.notifyListeners(SWT.Show, new Event());
        List<Boolean> result = new ArrayList<>();
        for (MenuItem item : menu.getItems())
            result.add(item.getEnabled());
        return result;
    }

    static void analyze(String folder) {
        AnalyzerCreater.folderText.setText(folder);
        click(AnalyzerCreater.startButton);
        // Both checks pass right after the click returns, so starting is expected to switch the
        // label to Stop and show the status bar synchronously.
        assertEquals("Stop", AnalyzerCreater.startButton.getText());
        assertTrue(ProgressLog.statusBar.isVisible());
    }

    static TreeItem item(String path) {
        // mapTree is keyed by the folder path with a trailing slash, so the raw path is normalized
        // first.
        return TreeStatic.mapTree.get(FileUtils.getTrueFolder(path));
    }

    static String[] row(TreeItem item) {
        return new String[] {item.getText(0), item.getText(1), item.getText(2), item.getText(3)};
    }

    static String export(int type) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        AnalyzerCreater.fileListTableCreator.export(type, os);
        return os.toString();
    }

    /** Selects the radio as SWT does: the new one and the old one both get the event. */
    static void chooseView(String text) {
        // The first radio button found that is selected is the current view.
        Button old = find(shell, Button.class).stream().filter(b -> (b.getStyle() & SWT.RADIO) != 0 && b.getSelection())
                .findFirst().get();
        Button radio = button(text);
        // Selection is moved by hand before the events, and the new radio is notified before the
        // old one.
        old.setSelection(false);
        radio.setSelection(true);
        click(radio);
        click(old);
    }

    @Test
    public void windowHasToolbarTreeAndViews() {
        assertEquals("Disk usage", shell.getText());
        for (String text : new String[] {"Browse...", "Start analyze", "Size: Auto", "Export", "This folder",
                "Top 100 big files", "This folder map", "Top 100 file extension", "Size range", "Time range"})
            button(text);
        assertEquals("Folder", AnalyzerCreater.tree.getColumn(0).getText());
        assertEquals("File count", AnalyzerCreater.tree.getColumn(3).getText());
        assertFalse(ProgressLog.statusBar.isVisible());
    }

    @Test
    public void searchFillsTreeViewsAndExports() throws Exception {
        // The second run checks that repeating the search over the same folder still gives the
        // same rows and one map entry per tree item.
        for (int run = 0; run < 2; ++run) {
            analyze(top.getPath());
            waitFor(() -> !ProgressLog.statusBar.isVisible());
            assertEquals("Start analyze", AnalyzerCreater.startButton.getText());
            // Columns are name, total size, size of the folder's own files and file count
            // including subfolders: top has 3080 B in total, shown as 3 KB, 3 B of its own (r.txt)
            // and 4 files; a has 3072 B of its own.
            assertArrayEquals(new String[] {"top", "3 KB", "3 B", "4"}, row(item(top.getPath())));
            assertArrayEquals(new String[] {"a", "3 KB", "3 KB", "3"}, row(item(top + "/a")));
            assertArrayEquals(new String[] {"sub", "5 B", "5 B", "1"}, row(item(top + "/a/sub")));
            assertEquals("", AnalyzerCreater.tree.getItem(0).getText());
            // The number of map entries must equal the number of tree items at every depth.
            assertEquals(TreeItemsHelper.getAllItems(AnalyzerCreater.tree).size(), TreeStatic.mapTree.size());
        }
        for (TreeItem ti : TreeItemsHelper.getAllItems(AnalyzerCreater.tree))
            assertEquals(AnalyzerCreater.tree.getItem(0).getImage(), ti.getImage());
        // The deepest folder is marked done once the search has finished.
        assertTrue(((TreeItemData) item(top + "/a/sub").getData()).isDone());

        // The folder menu opens the selected folder, and nothing without a selection.
        AnalyzerCreater.tree.deselectAll();
        // The tree's popup menu has one item, enabled only while a folder is selected.
        assertEquals(List.of(false), menuEnabled(AnalyzerCreater.tree.getMenu()));
        AnalyzerCreater.tree.setSelection(item(top.getPath()));
        assertEquals(List.of(true), menuEnabled(AnalyzerCreater.tree.getMenu()));
        // After the folder is selected, a Selection event is fired by hand, because setSelection
        // does not send one.
        AnalyzerCreater.tree.notifyListeners(SWT.Selection, new Event());

        Menu exportMenu = button("Export").getMenu();
        chooseView("This folder");
        // The first 30 characters run up to the modified date: "Name;Size;Modified;" is 19, the
        // newline 1 and "r.txt;3 B;" 10.
        assertEquals("Name;Size;Modified;\nr.txt;3 B;", export(DataExporter.CSV).substring(0, 30));
        // The Export menu has four items; in a table view the first three are enabled and the
        // fourth is not.
        assertEquals(List.of(true, true, true, false), menuEnabled(exportMenu));
        chooseView("Top 100 big files");
        // Exactly one Table exists after switching views.
        assertEquals(1, find(shell, Table.class).size());
        String html = export(DataExporter.HTML);
        // Files come largest first, x.bin (2048 B) before y.BIN (1024 B), and the third column is
        // the folder with a trailing slash.
        assertTrue(html, html.contains("<tr>\n<td>x.bin</td><td>2 KB</td><td>" + top + "/a/</td></tr>\n"
                + "<tr>\n<td>y.BIN</td><td>1 KB</td>"));
        assertTrue(html.contains("<td>r.txt</td><td>3 B</td>"));
        chooseView("Top 100 file extension");
        // x.bin and y.BIN are counted under one "bin" extension: 3072 of 3080 bytes, 2 files, 3072
        // / 3080 = 99.74 percent; TEXT pads each column with spaces.
        assertEquals("Name   Size   Count   Percent   \nbin    3 KB   2       99.74     \n",
                export(DataExporter.TEXT).substring(0, 66));
        chooseView("Size range");
        // 1024 B and 2048 B fall in "1 KB - 16 KB" (3072 B, 99.74 percent), and 3 B and 5 B fall
        // in "less 1 KB" (8 B, 8 / 3080 = 0.26 percent).
        assertTrue(export(DataExporter.CSV).contains("1 KB - 16 KB;3 KB;2;99.74;\nless 1 KB;8 B;2;0.26;"));
        chooseView("Time range");
        // All four files were just written, so they share one recent bucket whose label ends in "
        // hour": 3080 B shown as 3 KB, 4 files, 100 percent.
        assertTrue(export(DataExporter.CSV).contains(" hour;3 KB;4;100.0;"));

        chooseView("This folder map");
        // The map view replaces the table with a canvas and reverses the export menu: only the
        // fourth item is enabled.
        assertTrue(find(shell, Table.class).isEmpty());
        assertEquals(1, find(shell, Canvas.class).size());
        assertEquals(List.of(false, false, false, true), menuEnabled(exportMenu));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        AnalyzerCreater.fileListTableCreator.export(DataExporter.PNG, png);
        // ImageIO.read returns null for bytes it cannot decode, so a non-null result shows the PNG
        // export wrote a readable image.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(png.toByteArray())));

        // The size menu redraws the tree and the view in the chosen unit.
        chooseView("This folder");
        Menu sizeMenu = button("Size: Auto").getMenu();
        // Menu items follow the size names Auto, Bytes, KB, MB, GB, so index 3 is MB; 3080 B is
        // about 0.003 MB and is shown as "0 MB".
        sizeMenu.getItem(3).notifyListeners(SWT.Selection, new Event());
        // The button's label changes with the unit, so it must be looked up under its new text.
        assertEquals("Size: MB", button("Size: MB").getText());
        assertEquals("0 MB", item(top.getPath()).getText(1));
        assertTrue(export(DataExporter.CSV).contains("r.txt;0 MB;"));
        // Index 0 brings back Auto, and the same tree item shows 3 KB again.
        sizeMenu.getItem(0).notifyListeners(SWT.Selection, new Event());
        assertEquals("3 KB", item(top.getPath()).getText(1));
    }

    @Test
    public void startWithNoFolderOnlyInforms() {
        AnalyzerCreater.folderText.setText("");
        // The message box runs its own loop; Escape closes it.
        display.timerExec(1000, () -> {
            Event key = new Event();
            key.type = SWT.KeyDown;
            key.keyCode = SWT.ESC;
            display.post(key);
            key.type = SWT.KeyUp;
            display.post(key);
        });
        click(AnalyzerCreater.startButton);
        // After the box closes, no search has started and the button still offers Start.
        assertFalse(ProgressLog.statusBar.isVisible());
        assertEquals("Start analyze", AnalyzerCreater.startButton.getText());
    }

    @Test
    public void stopEndsTheSearch() {
        // The status bar is still visible when analyze returns, so the second click below lands
        // while the search is running.
        analyze("/usr");
        click(AnalyzerCreater.startButton);
        assertEquals("Start analyze", AnalyzerCreater.startButton.getText());
        assertFalse(ProgressLog.statusBar.isVisible());
        // With events pumped for a second after Stop, mapTree must not grow, so no folders are
        // added after the stop.
        int count = TreeStatic.mapTree.size();
        spin(1000);
        assertEquals(count, TreeStatic.mapTree.size());
        assertEquals("Start analyze", AnalyzerCreater.startButton.getText());
    }
}
