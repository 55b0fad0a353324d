// Stand-in for AndroidPdfViewer (not served by Maven Central): told when a document is shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
