package com.jallerio;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Taps and reads on the trading screens: dialogs, popups, list rows and toasts. */
public final class TradeUi {
    private TradeUi() {
    }

    /** The view showing exactly this text in the dialog shown last. */
    public static View inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = find(dialog.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no '" + text + "' in " + texts(dialog.getWindow().getDecorView()));
        return found;
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView) sb.append(((TextView) root).getText()).append('|');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) sb.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Picks the entry at this position in the list of the popup window shown last. */
    public static void pickInPopup(int listId, int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(listId);
        list.performItemClick(null, position, position);
    }

    /** Lays out the list's rows and returns the row at this position (headers included). */
    public static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /** True when a toast containing this text was shown (plain or custom view). */
    public static boolean toasted(String part) {
        return toasts(part) > 0 || ShadowToast.showedToast(part);
    }

    /** How many toasts with a custom view containing this text were shown. */
    public static int toasts(String part) {
        int n = 0;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && texts(toast.getView()).contains(part)) n++;
        }
        return n;
    }
}
