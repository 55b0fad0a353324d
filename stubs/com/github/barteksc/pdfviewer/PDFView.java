// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer, not served by Maven
// Central): shows the pages of a PDF one below the other, each drawn to the view's width.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

public class PDFView extends FrameLayout {

    private final LinearLayout pages;
    private final PdfiumCore pdfiumCore;
    private PdfDocument document;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pdfiumCore = new PdfiumCore(context);
        ScrollView scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The file is opened read-only, as the library's FileSource does. */
    public Configurator fromFile(final File file) {
        return fromSource((context, core, password) ->
                core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), password));
    }

    public Configurator fromSource(DocumentSource documentSource) {
        return new Configurator(documentSource);
    }

    public int getPageCount() {
        return document == null ? 0 : pdfiumCore.getPageCount(document);
    }

    public void recycle() {
        pages.removeAllViews();
        if (document != null) {
            pdfiumCore.closeDocument(document);
            document = null;
        }
    }

    private void show(DocumentSource source, String password, OnLoadCompleteListener onLoad, OnErrorListener onError) {
        recycle();
        try {
            document = source.createDocument(getContext(), pdfiumCore, password);
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int count = pdfiumCore.getPageCount(document);
            for (int i = 0; i < count; i++) {
                int pageWidth = pdfiumCore.getPageWidthPoint(document, i);
                int pageHeight = pdfiumCore.getPageHeightPoint(document, i);
                int height = Math.max(1, (int) ((long) width * pageHeight / Math.max(1, pageWidth)));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                pdfiumCore.renderPageBitmap(document, bitmap, i, 0, 0, width, height);
                ImageView page = new ImageView(getContext());
                page.setImageBitmap(bitmap);
                page.setAdjustViewBounds(true);
                pages.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (onLoad != null) {
                onLoad.loadComplete(count);
            }
        } catch (Throwable t) {
            if (onError != null) {
                onError.onError(t);
            } else {
                Log.e("PDFView", "load pdf error", t);
            }
        }
    }

    public class Configurator {
        private final DocumentSource documentSource;
        private String password;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        private Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public void load() {
            show(documentSource, password, onLoadCompleteListener, onErrorListener);
        }
    }
}
