/*
 * Checks the treemap layout. For sizes summing to 1000 in a 400 by 300 box at (10, 20), each
 * rectangle must stay inside the box. Each area must be within 1000 px² of its share of 120000,
 * the zero size included. The areas must add up to exactly the box, and the 500 entry must take
 * the whole left half.
 */
package com.tordarix.dua.filetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.graphics.Rectangle;
import org.junit.Test;

public class FileListMapCreatorTest {

    @Test
    public void areasFollowSizesWithinBounds() {
        Rectangle bounds = new Rectangle(10, 20, 400, 300);
        List<Long> sizes = List.of(100L, 500L, 0L, 300L, 100L);
        Rectangle[] rects = FileListMapCreator.layout(sizes, bounds);
        int area = 0;
        for (int i = 0; i < rects.length; ++i) {
            Rectangle r = rects[i];
            assertTrue(r.x >= 10 && r.y >= 20 && r.x + r.width <= 410 && r.y + r.height <= 320);
            assertEquals(120000.0 * sizes.get(i) / 1000, r.width * r.height, 1000);
            area += r.width * r.height;
        }
        assertEquals(120000, area);
        assertEquals(new Rectangle(10, 20, 200, 300), rects[1]);
    }
}
