// Stand-in for android.databinding.adapters.TextViewBindingAdapter of the data-binding adapters library 3.1 (not served at that version).
package android.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned ? text.equals(oldText) : (text != null && TextUtils.equals(text.toString(), oldText.toString()))) {
            return;
        }
        view.setText(text);
    }
}
