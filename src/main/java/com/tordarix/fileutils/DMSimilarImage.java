/*
 * Groups images that look alike. getFiles loads each file, resizes it to 8 by 8 pixels and stores
 * ImageUtils.getHash of the pixel array in a per-instance map. Files that fail are kept with a
 * null hash so they are not loaded again. suspend compares every hashed, not yet grouped file
 * against all other hashed files with ImageUtils.isSimilar and merges each match set into one
 * group number. It returns every file that ends up in a group, including files grouped before the
 * call.
 */
package com.tordarix.fileutils;

import com.tordarix.fileutils.diverse.ImageUtils;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DMSimilarImage extends ADuplicateMethod {

    /**
     * Filled by getFiles and read by suspend; keys match by CLFile identity.
     */
    private Map<CLFile, Arr> map = new HashMap<>();

    private double similarPercent;
    private boolean rotateIgnore;

    public DMSimilarImage(double similarPercent, boolean rotateIgnore) {
        this.similarPercent = similarPercent;
        this.rotateIgnore = rotateIgnore;
    }

    @Override
    public int getSuspendTime() {
        return 20000;
    }

    private static final int IMG_WIDTH = 8;
    private static final int IMG_HEIGHT = 8;

    /**
     * Holder so a file can be marked as processed while its hash stays null.
     */
    private static class Arr {
        byte[][] hash;
    }

    @Override
    public void getFiles(List<CLFile> list) {
        for (CLFile f : list) {
            if (stop.get()) {
                return;
            }

            // Files already processed are skipped, so repeated calls only load new files.
            if (getArr(f) != null) {
                continue;
            }
            EventLog.OUT.log("Analizing..." + f.getPath());

            Arr arr = new Arr();

            try {
                BufferedImage bufferedImage = ImageUtils.getBufferedImage(f.getPath());

                bufferedImage = ImageUtils.resizeImage(bufferedImage, IMG_WIDTH, IMG_HEIGHT, true);

                int[][] arrImg = ImageUtils.convertToArray(bufferedImage);

                arr.hash = ImageUtils.getHash(arrImg);
            } catch (Throwable e) {
                // files that cannot be read as images keep an empty hash
            }

            setArr(f, arr);
        }
    }

    @Override
    public List<CLFile> suspend(List<CLFile> listAll) {
        List<CLFile> list = new ArrayList<>();

        Map<Integer, Set<CLFile>> mapGroup = new HashMap<>();

        Set<CLFile> setUsed = new HashSet<>();

        for (CLFile f : listAll) {
            if (getArr(f) == null) {
                continue;
            }
            if (getArr(f).hash == null) {
                continue;
            }
            list.add(f);
            // Files grouped earlier are never the starting file of a search, but other files are
            // still compared against them and may join their group.
            if (f.getGroup() >= 0) {
                setUsed.add(f);

                Set<CLFile> set = mapGroup.get(f.getGroup());
                if (set == null) {
                    set = new HashSet<>();
                    mapGroup.put(f.getGroup(), set);
                }
                set.add(f);
            }
        }

        // Compares each pair both ways, so the work grows with the square of the number of hashed
        // files.
        for (int i = 0; i < list.size(); ++i) {
            if (setUsed.contains(list.get(i))) {
                continue;
            }
            if (stop.get()) {
                // A stop discards this call's result and returns an empty list, though group
                // numbers already set on files stay set.
                return new ArrayList<>(0);
            }

            Set<CLFile> setEquals = new HashSet<>();
            for (int j = 0; j < list.size(); ++j) {
                if (i == j) {
                    continue;
                }

                if (ImageUtils.isSimilar(getArr(list.get(i)).hash, getArr(list.get(j)).hash, similarPercent, rotateIgnore)) {
                    setEquals.add(list.get(j));
                }
            }
            // The starting file joins only when at least one other file matches; for A similar to
            // B and C similar to nothing, A and B share a new group and C is left out.
            if (!setEquals.isEmpty()) {
                setEquals.add(list.get(i));
            }
            if (setEquals.isEmpty()) {
                continue;
            }

            // If several members already carry groups, the last one met in the set's iteration
            // order wins.
            int group = -1;
            for (CLFile f : setEquals) {
                if (f.getGroup() >= 0) {
                    group = f.getGroup();
                }
            }
            if (group < 0) {
                group = ++groupIndex;
            }

            for (CLFile f : setEquals) {
                f.setGroup(group);
                setUsed.add(f);
            }

            Set<CLFile> set = mapGroup.get(group);
            if (set == null) {
                set = new HashSet<>();
                mapGroup.put(group, set);
            }
            set.addAll(setEquals);
        }

        List<CLFile> result = new ArrayList<>();
        for (Map.Entry<Integer, Set<CLFile>> entry : mapGroup.entrySet()) {
            result.addAll(entry.getValue());
        }
        return result;
    }

    private Arr getArr(CLFile f) {
        return map.get(f);
    }

    private void setArr(CLFile f, Arr arr) {
        map.put(f, arr);
    }

}
