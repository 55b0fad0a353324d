// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, not served by Maven Central): where
// PDFView reads a document from (FileSource in src/main/java is one).
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentSource {
    PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException;
}
