package com.jallerio.utlis;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class PromptUtlis {
    /** Shows the validation message and puts the cursor in the field it is about. */
    public static void Prompt(Context context, String msg, EditText editText) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        editText.requestFocus();
    }
}
