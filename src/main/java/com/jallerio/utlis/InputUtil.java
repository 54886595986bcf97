package com.jallerio.utlis;

import android.content.Context;

import java.io.ObjectInputStream;

/** Reads an object written by OutputUtil from the app's private files. */
public class InputUtil<T> {
    /** Null when the file is missing or unreadable. */
    @SuppressWarnings("unchecked")
    public T readObjectFromLocal(Context context, String fileName) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(context.openFileInput(fileName));
            return (T) in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
