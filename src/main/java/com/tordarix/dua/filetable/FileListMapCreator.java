/*
 * Draws the selected tree item's folder as a slice-and-dice map on a double-buffered canvas. Each
 * child folder, sized by its total, and each own file, sized by its bytes, gets a rectangle from
 * layout. update only stores the item and asks for a repaint, so paint reads the item's children
 * and TreeItemData at draw time. export paints the same picture into an off-screen image the size
 * of the canvas and writes it as PNG.
 */
package com.tordarix.dua.filetable;

import com.tordarix.dua.TreeItemData;
import com.tordarix.fileutils.CLFile;
import com.tordarix.fileutils.DataExporter;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The selected folder as a tree map: a rectangle for each subfolder and each own file, its area in
 * proportion to the size. Exports the drawing as PNG.
 */
public class FileListMapCreator implements IFileListCreator {

    public static final FileListMapCreator INST = new FileListMapCreator();

    private static final Color COLOR_FOLDER = new Color(240, 210, 120);
    private static final Color COLOR_FILE = new Color(150, 190, 230);

    private Canvas canvas;
    private TreeItem treeItem;

    @Override
    public void create(Composite parent) {
        canvas = new Canvas(parent, SWT.BORDER | SWT.DOUBLE_BUFFERED);
        canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        canvas.addPaintListener(event -> paint(event.gc, canvas.getClientArea()));
        parent.layout();
    }

    @Override
    public void dispose() {
        canvas.dispose();
    }

    @Override
    public void removeAll() {
        update(null);
    }

    @Override
    public void update(TreeItem treeItem) {
        this.treeItem = treeItem;
        canvas.redraw();
    }

    @Override
    public boolean isAllowExportType(int type) {
        return type == DataExporter.PNG;
    }

    @Override
    public void export(int type, OutputStream os) {
        Rectangle area = canvas.getClientArea();
        // Math.max keeps the image at least 1x1, because SWT rejects an image with zero width or
        // height.
        Image image = new Image(canvas.getDisplay(), Math.max(1, area.width), Math.max(1, area.height));
        try {
            GC gc = new GC(image);
            paint(gc, image.getBounds());
            gc.dispose();
            ImageLoader loader = new ImageLoader();
            loader.data = new ImageData[] {image.getImageData()};
            loader.save(os, SWT.IMAGE_PNG);
        } finally {
            image.dispose();
        }
    }

    private void paint(GC gc, Rectangle area) {
        gc.setBackground(canvas.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        gc.fillRectangle(area);
        // A disposed item is drawn as an empty white map, like null.
        if (treeItem == null || treeItem.isDisposed())
            return;
        // Subfolders first, then own files; layout sorts them all by size.
        List<String> names = new ArrayList<>();
        List<Long> sizes = new ArrayList<>();
        for (TreeItem child : treeItem.getItems()) {
            names.add(child.getText(0));
            sizes.add(((TreeItemData) child.getData()).getTotalSize());
        }
        // folderCount marks where the files begin in names and sizes, so an index below it gets
        // the folder colour.
        int folderCount = names.size();
        for (CLFile f : ((TreeItemData) treeItem.getData()).getList()) {
            names.add(f.getFileName());
            sizes.add(f.getSize());
        }
        Rectangle[] rects = layout(sizes, area);
        for (int i = 0; i < rects.length; ++i) {
            Rectangle r = rects[i];
            // A rectangle whose share rounded to zero pixels is not drawn.
            if (r.width < 1 || r.height < 1)
                continue;
            gc.setBackground(i < folderCount ? COLOR_FOLDER : COLOR_FILE);
            gc.fillRectangle(r);
            // The outline lies one pixel inside the rectangle, so it stays within the area that
            // was filled.
            gc.drawRectangle(r.x, r.y, r.width - 1, r.height - 1);
            Point extent = gc.textExtent(names.get(i));
            // A name is drawn only if it fits with a 2-pixel margin on every side.
            if (extent.x + 4 <= r.width && extent.y + 4 <= r.height)
                gc.drawText(names.get(i), r.x + 2, r.y + 2, true);
        }
    }

    /**
     * A rectangle for each size, in the list's order, its area in proportion to the size. Largest
     * first, each takes its share of what is left as a slice along the longer side.
     */
    static Rectangle[] layout(List<Long> sizes, Rectangle bounds) {
        List<Integer> order = new ArrayList<>();
        long left = 0;
        for (int i = 0; i < sizes.size(); ++i) {
            order.add(i);
            left += sizes.get(i);
        }
        // Indices are sorted by size, largest first, so slices are cut in that order while result
        // stays in the caller's order.
        order.sort((a, b) -> Long.compare(sizes.get(b), sizes.get(a)));
        Rectangle[] result = new Rectangle[sizes.size()];
        Rectangle rest = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
        for (int i : order) {
            // Each share is of what is still unplaced, so the last item takes all that remains.
            // Example: sizes 60, 30 and 10 in 100x50 bounds. The 60 is 60 of 100, so it takes 60
            // wide. The rest, 40x50, is taller, so the 30 takes round(50 * 30/40) = 38 high. The
            // 10 takes the last 40x12. If every size is zero, each share is zero and every
            // rectangle is empty.
            double share = left > 0 ? (double) sizes.get(i) / left : 0;
            left -= sizes.get(i);
            if (rest.width >= rest.height) {
                int width = (int) Math.round(rest.width * share);
                result[i] = new Rectangle(rest.x, rest.y, width, rest.height);
                rest.x += width;
                rest.width -= width;
            } else {
                int height = (int) Math.round(rest.height * share);
                result[i] = new Rectangle(rest.x, rest.y, rest.width, height);
                rest.y += height;
                rest.height -= height;
            }
        }
        return result;
    }
}
