// Replacement for the HTML spanner helper (not served): puts HTML into a TextView through the
// platform's HTML parser.
package net.nightwhistler.htmlspanner;

import android.text.Html;
import android.widget.TextView;

public class c_2 {
    public static void a(TextView textView, String html) {
        textView.setText(html != null ? Html.fromHtml(html) : "");
    }
}
