/*
 * Immutable contact event such as a birthday. It holds the start date as the provider stores it,
 * its kind, and a label that only the CUSTOM constructor sets.
 */
package com.drarovo.lib.contacts;

import android.provider.ContactsContract.CommonDataKinds;

public class Event {
  public enum Type {
	    
	    CUSTOM, ANNIVERSARY, OTHER, BIRTHDAY, UNKNOWN;

	    /**
	     * Example: TYPE_BIRTHDAY (3) gives BIRTHDAY, while an unmapped value such as 99 gives
	     * UNKNOWN.
	     */
	    static Event.Type fromValue(int value) {
	      switch (value) {
	        case CommonDataKinds.Event.TYPE_CUSTOM:
	          return Event.Type.CUSTOM;
	        case CommonDataKinds.Event.TYPE_ANNIVERSARY:
	          return Event.Type.ANNIVERSARY;
	        case CommonDataKinds.Event.TYPE_OTHER:
	          return Event.Type.OTHER;
	        case CommonDataKinds.Event.TYPE_BIRTHDAY:
		      return Event.Type.BIRTHDAY;
	        default:
	          return Event.Type.UNKNOWN;
	      }
	    }
	  }

	  private final String startDate;

	  private final Type type;
	  
	  private final String label;

	  Event(String startDate, Type type) {
	    this.startDate = startDate;
	    this.type = type;
	    this.label = null;
	  }

	  /**
	   * Used for CUSTOM rows; passing a null label still yields type CUSTOM.
	   */
	  Event(String startDate, String label) {
	    this.startDate = startDate;
	    this.type = Type.CUSTOM;
	    this.label = label;
	  }

	  public String getStartDate() {
	    return startDate;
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

	    Event event = (Event) o;

	    // startDate must be non-null here and in hashCode; CursorHelper returns null instead of
	    // building an Event without one.
	    if (!startDate.equals(event.startDate)) {
	      return false;
	    }
	    return (type == event.type) && (!(label != null ? !label.equals(event.label) : event.label != null));
	  }

	  @Override
	  public int hashCode() {
	    // Hashes the same three fields that equals compares, so equal events hash alike.
	    int result = startDate.hashCode();
	    result = 31 * result + type.hashCode();
	    result = 31 * result + (label != null ? label.hashCode() : 0);
	    return result;
	  }
}
