// Stand-in for the Genius Scan SDK's scan flow (com.geniusscansdk.scanflow): the scan screen of a
// device with no camera. The "camera" picture is the file named by the JVM system property
// scanflow.source; it is decoded and written as the enhanced JPEG (at the configured quality) into
// <files dir>/scans/, and the screen finishes with RESULT_OK and that file. With no picture it
// finishes with RESULT_CANCELED.
package com.geniusscansdk.scanflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = System.getProperty("scanflow.source");
        Bitmap picture = source == null ? null : BitmapFactory.decodeFile(source);
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = new File(getFilesDir(), "scans");
        File enhanced = new File(dir, "scan_" + System.currentTimeMillis() + ".jpg");
        int quality = getIntent().getIntExtra(ScanFlow.EXTRA_JPEG_QUALITY, 100);
        try {
            dir.mkdirs();
            OutputStream out = new FileOutputStream(enhanced);
            try {
                picture.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(ScanFlow.EXTRA_ENHANCED_IMAGE, enhanced.getPath()));
        finish();
    }
}
