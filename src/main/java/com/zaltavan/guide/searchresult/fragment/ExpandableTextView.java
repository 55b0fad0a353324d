/*
 * Text view that cuts long text to a line limit and ends it with an ellipsis and a tappable open
 * suffix, or shows the full text with a tappable close suffix. setOriginalText measures the text
 * with a StaticLayout at availableWidth, builds both versions and shows one. Tapping a suffix
 * calls toggle, which swaps between collapse and expand and notifies the callback. Width,
 * maxLines, suffixes and closeInNewLine must be set before setOriginalText, since the cut and the
 * appended spans are computed only there.
 */
package com.zaltavan.guide.searchresult.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;

public class ExpandableTextView extends AppCompatTextView {
    /**
     * The single horizontal ellipsis character, U+2026.
     */
    public static final String ELLIPSIS = (new String(new char[]{8230}));
    /**
     * True while the collapsed text is showing; setOriginalText sets it from overflow and toggle
     * flips it.
     */
    boolean collapsed = false;
    private SpannableStringBuilder collapsedText;
    private SpannableStringBuilder fullText;
    /**
     * True when the text needs more lines than maxLines; only then do the suffixes do anything.
     */
    private boolean overflow;
    private int maxLines;
    private boolean maxLinesSet;
    /**
     * Width in pixels the text is measured against, padding included; it must be set before
     * setOriginalText.
     */
    private int availableWidth = 0;
    private String openSuffix = " 展开";
    private String closeSuffix = " 收起";
    @Nullable
    private SpannableString openSpan;
    @Nullable
    private SpannableString closeSpan;
    private int openSuffixColor;
    private int closeSuffixColor;
    private TextSpanProvider spanProvider;
    private OpenCloseCallback openCloseCallback;
    private boolean closeInNewLine;

    /**
     * If the XML sets maxLines, the TextView constructor routes it through the overridden
     * setMaxLines before this line runs; maxLines and maxLinesSet have no initializers, so those
     * values survive, and otherwise the limit defaults to 2.
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.maxLinesSet) {
            this.maxLines = 2;
        }
        this.init();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Lets the provider restyle the text; with no provider, or a null result, the same characters
     * go into a plain builder.
     */
    private SpannableStringBuilder buildSpannable(@NonNull CharSequence text) {
        SpannableStringBuilder builder = null;
        if (this.spanProvider != null) {
            builder = this.spanProvider.buildSpannable(text);
        }

        return builder == null ? new SpannableStringBuilder(text) : builder;
    }

    private void collapse() {
        super.setMaxLines(this.maxLines);
        this.setText(this.collapsedText);
        if (this.openCloseCallback != null) {
            this.openCloseCallback.onCollapsed();
        }

    }

    /**
     * Wraps the text at the available width minus horizontal padding, using this view's paint,
     * line spacing and font padding, so line counts match what the view draws; the oldest SDK
     * branch reads spacing through getFieldFloat.
     */
    private Layout buildLayout(SpannableStringBuilder text) {
        int avail = this.availableWidth - this.getPaddingLeft() - this.getPaddingRight();
        if (Build.VERSION.SDK_INT >= 23) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), this.getPaint(), avail);
            builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
            builder.setIncludePad(this.getIncludeFontPadding());
            builder.setLineSpacing(this.getLineSpacingExtra(), this.getLineSpacingMultiplier());
            return builder.build();
        } else {
            return (Layout) (Build.VERSION.SDK_INT >= 16 ? new StaticLayout(text, this.getPaint(), avail, Layout.Alignment.ALIGN_NORMAL, this.getLineSpacingMultiplier(), this.getLineSpacingExtra(), this.getIncludeFontPadding()) : new StaticLayout(text, this.getPaint(), avail, Layout.Alignment.ALIGN_NORMAL, this.getFieldFloat("mSpacingMult", 1.0F), this.getFieldFloat("mSpacingAdd", 0.0F), this.getIncludeFontPadding()));
        }
    }

    /**
     * Searches only the fields declared on the runtime class, not inherited ones; with no match or
     * an access error the default value is returned.
     */
    private float getFieldFloat(String field, float defaultValue) {
        if (TextUtils.isEmpty(field)) {
            return defaultValue;
        } else {
            float extra = defaultValue;

            try {
                Field[] fields = this.getClass().getDeclaredFields();
                int fieldCount = fields.length;

                for (int index = 0; index < fieldCount; ++index) {
                    Field f = fields[index];
                    if (TextUtils.equals(field, f.getName())) {
                        extra = f.getFloat(this);
                        break;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return extra;
        }
    }

    /**
     * Counts characters in the printable ASCII range 32 to 126, so CJK characters count 0; the
     * default " 展开" gives 1, for its leading space.
     */
    private int countPrintableChars(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        } else {
            int count = 0;

            for (int i = 0; i < text.length(); ++i) {
                char c = text.charAt(i);
                if (c >= 32 && c <= 126) {
                    ++count;
                }
            }

            return count;
        }
    }

    /**
     * A maxLines of -1 skips measuring, so the full text shows without suffixes.
     */
    public void setOriginalText(CharSequence text) {
        this.overflow = false;
        this.collapsedText = new SpannableStringBuilder();
        final int maxLines = this.maxLines;
        SpannableStringBuilder fullTextBuilder = this.buildSpannable(text);
        // A second, separate builder: appending the close suffix to fullText leaves
        // fullTextBuilder, the one measured below, unchanged.
        this.fullText = this.buildSpannable(text);
        if (maxLines != -1) {
            Layout testLayout = this.buildLayout(fullTextBuilder);
            // For example, with maxLines 2 and text that wraps to 4 lines, overflow becomes true.
            this.overflow = testLayout.getLineCount() > maxLines;
            if (this.overflow) {
                if (this.closeInNewLine) {
                    this.fullText.append("\n");
                }

                if (this.closeSpan != null) {
                    this.fullText.append(this.closeSpan);
                }

                // Index just past the last character on the last allowed line; this is the first
                // cut, made before room is found for the ellipsis and suffix.
                int lastCharShown = testLayout.getLineEnd(maxLines - 1);
                if (text.length() <= lastCharShown) {
                    this.collapsedText = this.buildSpannable(text);
                } else {
                    this.collapsedText = this.buildSpannable(text.subSequence(0, lastCharShown));
                }

                SpannableStringBuilder tempBuilder = this.buildSpannable(this.collapsedText).append(ELLIPSIS);
                if (this.openSpan != null) {
                    tempBuilder.append(this.openSpan);
                }

                // Drop one character at a time until the text with ellipsis and open suffix fits in maxLines
                for (testLayout = this.buildLayout(tempBuilder); testLayout.getLineCount() > maxLines; testLayout = this.buildLayout(tempBuilder)) {
                    // Once collapsedText is empty this gives -1 and the loop stops, even if the
                    // ellipsis and suffix alone still do not fit.
                    lastCharShown = this.collapsedText.length() - 1;
                    if (lastCharShown == -1) {
                        break;
                    }

                    if (text.length() <= lastCharShown) {
                        this.collapsedText = this.buildSpannable(text);
                    } else {
                        this.collapsedText = this.buildSpannable(text.subSequence(0, lastCharShown));
                    }

                    tempBuilder = this.buildSpannable(this.collapsedText).append(ELLIPSIS);
                    if (this.openSpan != null) {
                        tempBuilder.append(this.openSpan);
                    }
                }

                // Shorten further by the difference in ASCII characters between the covered text and the open suffix
                int shiftEnd = this.openSpan == null ? -1 : this.collapsedText.length() - this.openSpan.length();
                // Example: with collapsedText 40 long and " 展开" 3 long, shiftEnd is 37; if
                // text[37..40] is "abc", cc is 3 - 1 + 1 = 3 and the cut is at 34, but if those
                // three are CJK, cc is 0 and the cut stays at 37.
                if (shiftEnd >= 0 && text.length() > shiftEnd) {
                    CharSequence collapse = text.subSequence(shiftEnd, shiftEnd + this.openSpan.length());
                    int cc = this.countPrintableChars(collapse);
                    int oc = this.countPrintableChars(this.openSpan);
                    cc = cc - oc + 1;
                    this.collapsedText = this.buildSpannable(text.subSequence(0, cc > 0 ? shiftEnd - cc : shiftEnd));
                }

                // The final collapsed text has the same shape the loop measured: cut text,
                // ellipsis, then the open suffix.
                this.collapsedText.append(ELLIPSIS);
                if (this.openSpan != null) {
                    this.collapsedText.append(this.openSpan);
                }
            }
        }

        // This assignment, not a comparison, sets collapsed to overflow. Here collapsed==true means
        // the collapsed text is showing.
        if (this.collapsed = this.overflow) {
            this.setText(this.collapsedText);
        } else {
            this.setText(this.fullText);
        }

    }

    /**
     * Lifts the line limit so the whole text and close suffix can show; collapse restores
     * maxLines.
     */
    private void expand() {
        super.setMaxLines(Integer.MAX_VALUE);
        this.setText(this.fullText);
        if (this.openCloseCallback != null) {
            this.openCloseCallback.onExpanded();
        }

    }

    private void init() {
        // Both suffix colors start as the same blue; the spans read these fields each time they
        // draw.
        this.openSuffixColor = this.closeSuffixColor = Color.parseColor("#5577FB");
        // The suffix ClickableSpans depend on this movement method to receive taps.
        this.setMovementMethod(GatedLinkMovementMethod.getInstance());
        this.setIncludeFontPadding(false);
        this.buildOpenSpan();
        this.buildCloseSpan();
    }

    /**
     * Only overflowing text toggles. A true collapsed flag leads to collapse.
     */
    private void toggle() {
        if (this.overflow) {
            this.collapsed = !this.collapsed;
            if (this.collapsed) {
                this.collapse();
            } else {
                this.expand();
            }
        }

    }

    private void buildCloseSpan() {
        if (TextUtils.isEmpty(this.closeSuffix)) {
            this.closeSpan = null;
        } else {
            this.closeSpan = new SpannableString(this.closeSuffix);
            // StyleSpan(1) is Typeface.BOLD and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            this.closeSpan.setSpan(new StyleSpan(1), 0, this.closeSuffix.length(), 33);
            AlignmentSpan span;
            if (this.closeInNewLine) {
                // When the close suffix sits on its own line, its first character carries an
                // opposite alignment span, so that paragraph lines up at the trailing edge.
                span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                this.closeSpan.setSpan(span, 0, 1, 33);
            }

            ClickableSpan closeClickSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ExpandableTextView.this.toggle();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ExpandableTextView.this.closeSuffixColor);
                    ds.setUnderlineText(false);
                }
            };
            // The clickable range starts at index 1, so the leading character, a space in the
            // default " 收起", does not respond to taps.
            this.closeSpan.setSpan(closeClickSpan, 1, this.closeSuffix.length(), 33);
        }

    }

    private void buildOpenSpan() {
        if (TextUtils.isEmpty(this.openSuffix)) {
            this.openSpan = null;
        } else {
            this.openSpan = new SpannableString(this.openSuffix);
            this.openSpan.setSpan(new StyleSpan(1), 0, this.openSuffix.length(), 33);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ExpandableTextView.this.toggle();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ExpandableTextView.this.openSuffixColor);
                    ds.setUnderlineText(false);
                }
            };
            // Unlike the close span, the whole open suffix is clickable, and flag 34
            // (SPAN_EXCLUSIVE_INCLUSIVE) lets the span extend over text inserted at its end.
            this.openSpan.setSpan(span, 0, this.openSuffix.length(), 34);
        }

    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        this.maxLinesSet = true;
        super.setMaxLines(maxLines);
    }

    /**
     * The suffix setters rebuild their span at once but do not change text already shown;
     * setOriginalText must run again to apply them.
     */
    public void setOpenSuffix(String suffix) {
        this.openSuffix = suffix;
        this.buildOpenSpan();
    }

    public void setOpenSuffixColor(@ColorInt int color) {
        this.openSuffixColor = color;
        this.buildOpenSpan();
    }

    public void setCloseSuffix(String suffix) {
        this.closeSuffix = suffix;
        this.buildCloseSpan();
    }

    public void setCloseSuffixColor(@ColorInt int color) {
        this.closeSuffixColor = color;
        this.buildCloseSpan();
    }

    public void setOpenCloseCallback(OpenCloseCallback callback) {
        this.openCloseCallback = callback;
    }

    public void setAvailableWidth(int availableWidth) {
        this.availableWidth = availableWidth;
    }

    /**
     * Rebuilds the close span because the alignment span is only added while closeInNewLine is
     * true.
     */
    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
        this.buildCloseSpan();
    }

    public interface OpenCloseCallback {
        void onExpanded();

        void onCollapsed();
    }

    /**
     * buildSpannable in this class also handles a null result from the provider, falling back to
     * plain text.
     */
    public interface TextSpanProvider {
        @NonNull
        SpannableStringBuilder buildSpannable(CharSequence text);
    }
}
