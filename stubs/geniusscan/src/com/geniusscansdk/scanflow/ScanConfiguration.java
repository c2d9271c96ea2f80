// Stand-in for the Genius Scan SDK's scan flow (com.geniusscansdk.scanflow): the settings of a scan.
// The stand-in uses only jpegQuality; the rest is kept as set.
package com.geniusscansdk.scanflow;

import java.util.EnumSet;

public class ScanConfiguration {

    public enum PdfPageSize { FIT }

    public enum Action { ROTATE, EDIT_FILTER }

    public enum FlashMode { AUTO }

    public enum Source { CAMERA }

    public boolean multiPage;
    public PdfPageSize pdfPageSize;
    public int pdfMaxScanDimension;
    public int jpegQuality = 100;
    public EnumSet<Action> postProcessingActions;
    public boolean flashButtonHidden;
    public FlashMode defaultFlashMode;
    public int backgroundColor;
    public int foregroundColor;
    public int highlightColor;
    public Source source;
}
