/*
 * Orders files newest first by last-modified time, returning 1 when the first file is older; equal
 * times, including two files whose time reads as 0, compare as equal.
 */
package com.ixmenex.lattescreen.china.api;

import java.io.File;
import java.util.Comparator;

class FileAgeComparator implements Comparator<File> {
    @Override
    public int compare(File file1, File file2) {
        return compareByLastModified(file1, file2);
    }

    public int compareByLastModified(File file1, File file2) {
        long modified1 = file1.lastModified();
        long modified2 = file2.lastModified();
        if (modified1 < modified2) {
            return 1;
        } else if (modified1 > modified2) {
            return -1;
        }
        return 0;
    }
}
