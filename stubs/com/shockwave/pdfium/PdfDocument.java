// Stand-in for PdfiumAndroid (com.shockwave.pdfium, not served by Maven Central; its native library
// can't load here): an open PDF, read through Android's own PdfRenderer.
package com.shockwave.pdfium;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

public class PdfDocument {
    final PdfRenderer renderer;
    final ParcelFileDescriptor parcelFileDescriptor;

    PdfDocument(PdfRenderer renderer, ParcelFileDescriptor parcelFileDescriptor) {
        this.renderer = renderer;
        this.parcelFileDescriptor = parcelFileDescriptor;
    }
}
