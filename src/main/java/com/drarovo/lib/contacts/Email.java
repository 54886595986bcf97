/*
 * Immutable email entry of a contact, which CursorHelper builds from a Data row. Type maps the
 * platform's integer email kinds to an enum, and a label is set only through the CUSTOM
 * constructor.
 */
package com.drarovo.lib.contacts;

import android.provider.ContactsContract.CommonDataKinds;

public class Email {
  public enum Type {
    
    CUSTOM, HOME, WORK, OTHER, MOBILE, UNKNOWN;

    /**
     * Any integer not listed maps to UNKNOWN rather than throwing.
     */
    static Email.Type fromValue(int value) {
      switch (value) {
        case CommonDataKinds.Email.TYPE_CUSTOM:
          return Email.Type.CUSTOM;
        case CommonDataKinds.Email.TYPE_HOME:
          return Email.Type.HOME;
        case CommonDataKinds.Email.TYPE_MOBILE:
          return Email.Type.MOBILE;
        case CommonDataKinds.Email.TYPE_OTHER:
          return Email.Type.OTHER;
        case CommonDataKinds.Email.TYPE_WORK:
          return Email.Type.WORK;
        default:
          return Email.Type.UNKNOWN;
      }
    }
  }

  private final String address;

  private final Type type;
  
  private final String label;

  Email(String address, Type type) {
    this.address = address;
    this.type = type;
    this.label = null;
  }

  /**
   * Always sets CUSTOM; the label can still be null when the row had none.
   */
  Email(String address, String label) {
    this.address = address;
    this.type = Type.CUSTOM;
    this.label = label;
  }

  public String getAddress() {
    return address;
  }

  public Type getType() {
    return type;
  }
  
  public String getLabel() {
    return label;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Email email = (Email) o;

    // address must be non-null here and in hashCode; CursorHelper builds an Email only after
    // checking it.
    if (!address.equals(email.address)) {
      return false;
    }
    // Equal only when address, type and label all match, with two null labels counting as a match.
    return (type == email.type) && (!(label != null ? !label.equals(email.label) : email.label != null));
  }

  @Override
  public int hashCode() {
    int result = address.hashCode();
    result = 31 * result + type.hashCode();
    result = 31 * result + (label != null ? label.hashCode() : 0);
    return result;
  }
}
