/*
 * Builds one styled text by appending pieces. append records where the new piece starts, and each
 * set call covers from that start to the current end. A style therefore applies only to the piece
 * appended last.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

/**
 * Builds styled text piece by piece: each set* call styles the piece appended last. A click span
 * needs a TextView with a LinkMovementMethod to receive taps.
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    private SpanUtils span(Object what) {
        // EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text appended later. For example,
        // append("Total: ") then append("12").setBold() bolds only 12, at indexes 7 to 9.
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setFontSize(int size, boolean isSp) {
        return span(new AbsoluteSizeSpan(size, isSp));
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        return span(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                // Colour and underline come from the arguments instead of the theme's link style.
                ds.setUnderlineText(underline);
            }
        });
    }

    public SpannableStringBuilder create() {
        // Returns the live builder, not a copy, so later appends change text already handed out.
        return builder;
    }
}
