// Stand-in for AndroidPdfViewer (not served by Maven Central): told when a document can't be loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
