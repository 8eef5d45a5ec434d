/*
 * A String argument picks the setText(String) overload and is converted. A CharSequence argument
 * goes to the normal TextView setText and is shown as it is.
 */
package com.cyvitec.study_tool.ui.wiget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a reply written in simple HTML: line breaks are kept, tags are rendered, and images are
 * never fetched (a reply cannot make the app load anything).
 */
public class SafeRichTextView extends AppCompatTextView {

    public SafeRichTextView(Context context) {
        super(context);
    }

    public SafeRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text) {
        if (text == null || text.isEmpty()) {
            super.setText("");
            return;
        }
        // CRLF is folded first so each line end gives one br tag, not two; Html.fromHtml would
        // otherwise turn the newlines into spaces.
        String html = text.replace("\r\n", "\n").replace("\n", "<br>");
        // A Spanned is passed here, so this reaches TextView's setText(CharSequence) rather than
        // calling itself again.
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, null));
    }
}
