/*
 * Static entry point for the contacts library. Call initialize once before getQuery, which
 * otherwise throws IllegalStateException; only the application context is kept.
 */
package com.drarovo.lib.contacts;

import android.content.Context;

public final class Contacts {

  private static Context context;

  private Contacts() {
  }

  public static void initialize(Context context) {
    Contacts.context = context.getApplicationContext();
  }

  public static Query getQuery() {
    if (context == null) {
      throw new IllegalStateException("Contacts library not initialized");
    }
    return new Query(context);
  }
}
