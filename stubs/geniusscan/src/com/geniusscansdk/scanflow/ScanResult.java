// Stand-in for the Genius Scan SDK's scan flow (com.geniusscansdk.scanflow): the pages of a finished
// scan.
package com.geniusscansdk.scanflow;

import java.io.File;
import java.util.List;

public class ScanResult {

    public List<Scan> scans;

    public static class Scan {
        public File enhancedImageFile;
    }
}
