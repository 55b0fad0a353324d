// Stand-in for PdfiumAndroid (com.shockwave.pdfium, not served by Maven Central; its native library
// can't load here): opens PDFs and draws their pages with Android's own PdfRenderer.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    /** Opens the PDF; a password-protected one can't be opened by PdfRenderer and fails. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try {
            return new PdfDocument(new PdfRenderer(fd), fd);
        } catch (SecurityException e) {
            throw new IOException("the PDF is password-protected", e);
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.renderer.getPageCount();
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        try (PdfRenderer.Page page = doc.renderer.openPage(index)) {
            return page.getWidth();
        }
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        try (PdfRenderer.Page page = doc.renderer.openPage(index)) {
            return page.getHeight();
        }
    }

    /** Draws the page scaled to drawSizeX by drawSizeY at startX, startY of the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY) {
        try (PdfRenderer.Page page = doc.renderer.openPage(pageIndex)) {
            Matrix matrix = new Matrix();
            matrix.setScale(drawSizeX / (float) page.getWidth(), drawSizeY / (float) page.getHeight());
            matrix.postTranslate(startX, startY);
            page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        }
    }

    public void closeDocument(PdfDocument doc) {
        doc.renderer.close();
        try {
            doc.parcelFileDescriptor.close();
        } catch (IOException e) {
            // Closing a descriptor that is gone changes nothing.
        }
    }
}
