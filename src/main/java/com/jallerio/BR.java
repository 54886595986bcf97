/*
 * Constant integer ids keyed by property name, with _all set to zero.
 */
package com.jallerio;

public class BR {
  public static final int _all = 0;

  public static final int ivRight = 1;

  public static final int txRight = 2;

  public static final int title = 3;
}
