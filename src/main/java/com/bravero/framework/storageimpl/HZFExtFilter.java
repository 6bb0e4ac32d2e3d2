/*
 * FilenameFilter that accepts names ending in any of several '|'-separated extensions, ignoring
 * case.
 */
package com.bravero.framework.storageimpl;

import java.io.File;
import java.io.FilenameFilter;

public class HZFExtFilter implements FilenameFilter {
    public String ext;

    public HZFExtFilter(String ext) {
        this.ext = ext;
    }

    public boolean accept(File dir, String filename) {
        // A null extension list accepts every name.
        if (this.ext == null) {
            return true;
        }
        String name = ext.toLowerCase();
        // extensions are separated by a literal '|'
        String[] ts = name.split("\\|");
        for (int iter = 0; iter < ts.length; iter++) {
            // The match is a plain suffix test: with ext "JPG|png", "a.PNG" and "xjpg" both pass.
            if (filename.toLowerCase().endsWith(ts[iter])) {
                return true;
            }
        }
        return false;
    }
}
