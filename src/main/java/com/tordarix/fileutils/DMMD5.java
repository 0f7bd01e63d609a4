/*
 * Finds duplicate files by MD5 in two steps that share the per-instance map of digests. getFiles
 * hashes only files whose size matches another file's. suspend then groups the hashed files by
 * digest and gives each set of two or more a group number. A file whose read fails is stored with
 * an empty digest, so it is neither hashed again nor grouped.
 */
package com.tordarix.fileutils;

import com.tordarix.fileutils.diverse.HashUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMMD5 extends ADuplicateMethod {
    private Map<CLFile, String> map = new HashMap<>();

    @Override
    public int getSuspendTime() {
        return 7000;
    }

    @Override
    public void getFiles(List<CLFile> list) {
        // Sorts the caller's list in place by ascending size so equal sizes sit next to each
        // other; for sizes 10, 20, 20, 20, 30 only the three 20s are hashed.
        Collections.sort(list, new Comparator<CLFile>() {
            @Override
            public int compare(CLFile o1, CLFile o2) {
                return Long.valueOf(o1.getSize()).compareTo(o2.getSize());
            }
        });

        for (int i = 1; i < list.size(); ++i) {
            if (list.get(i).getSize() == list.get(i - 1).getSize()) {
                // computeMd5 skips files already hashed, so a run of three or more equal sizes
                // hashes each file once.
                computeMd5(list.get(i));
                computeMd5(list.get(i - 1));
            }
            // Checked after each pair, so a stop keeps the digests computed so far for a later
            // suspend.
            if (stop.get()) {
                return;
            }
        }
    }

    @Override
    public List<CLFile> suspend(List<CLFile> listAll) {
        Map<String, List<CLFile>> map = new HashMap<>();

        for (CLFile f : listAll) {
            if (getMd5(f) == null) {
                continue;
            }
            // An empty digest marks a failed read and is left out of grouping.
            if ("".equals(getMd5(f))) {
                continue;
            }
            List<CLFile> list = map.get(getMd5(f));
            if (list == null) {
                list = new ArrayList<>();
                map.put(getMd5(f), list);
            }
            list.add(f);
        }

        List<CLFile> result = new ArrayList<>();

        for (Map.Entry<String, List<CLFile>> entry : map.entrySet()) {
            if (entry.getValue().size() < 2) {
                continue;
            }

            // Reuses the first group above 0 found among the matching files, otherwise takes the
            // next groupIndex.
            int group = -1;
            for (CLFile f : entry.getValue()) {
                if (f.getGroup() > 0) {
                    group = f.getGroup();
                    break;
                }
            }
            if (group < 0) {
                group = ++groupIndex;
            }

            for (CLFile f : entry.getValue()) {
                f.setGroup(group);
            }

            result.addAll(entry.getValue());
        }

        return result;
    }

    private void computeMd5(CLFile f) {
        if (getMd5(f) != null) {
            return;
        }

        try {
            setMd5(f, HashUtils.getMd5FromFile(f.getPath()));
            EventLog.OUT.log("Analizing..." + f.getPath());
        } catch (Throwable e) {
            // Any failure, including an Error, is recorded as an empty digest.
            setMd5(f, "");
        }
    }

    private String getMd5(CLFile f) {
        return map.get(f);
    }

    private void setMd5(CLFile f, String md5) {
        map.put(f, md5);
    }

}
