package com.jallerio.utlis;

import android.content.Context;

import java.io.ObjectOutputStream;

/** Writes a Serializable object to the app's private files, replacing the file. */
public class OutputUtil<T> {
    public boolean writeObjectIntoLocal(Context context, String fileName, T object) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
