// Stand-in for the Genius Scan SDK's scan flow (com.geniusscansdk.scanflow): starts the scan screen
// (ScanActivity, request code 42) and reads the scan result it returns.
package com.geniusscansdk.scanflow;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.Collections;

public class ScanFlow {

    static final int SCAN_REQUEST = 42;
    static final String EXTRA_JPEG_QUALITY = "scanflow.jpegQuality";
    static final String EXTRA_ENHANCED_IMAGE = "scanflow.enhancedImageFile";

    public static void scanWithConfiguration(Activity activity, ScanConfiguration configuration) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra(EXTRA_JPEG_QUALITY, configuration.jpegQuality);
        activity.startActivityForResult(intent, SCAN_REQUEST);
    }

    public static ScanResult getScanResultFromActivityResult(Intent data) {
        ScanResult.Scan scan = new ScanResult.Scan();
        scan.enhancedImageFile = new File(data.getStringExtra(EXTRA_ENHANCED_IMAGE));
        ScanResult result = new ScanResult();
        result.scans = Collections.singletonList(scan);
        return result;
    }
}
