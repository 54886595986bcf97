/*
 * Reads one row of a contacts Data cursor into plain values and model objects. Each getter looks
 * up its column by name, so a column missing from the query's projection yields null rather than
 * an exception. The caller must move the cursor to a row before calling any getter. Getters marked
 * with a mimetype only make sense when getMimeType returns that type, because Data rows reuse the
 * same generic columns for different kinds.
 */
package com.drarovo.lib.contacts;

import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

class CursorHelper {

  /**
   * Borrowed cursor; this class never moves or closes it.
   */
  private final Cursor c;

  CursorHelper(Cursor c) {
    this.c = c;
  }

  /**
   * Boxed, so a missing CONTACT_ID column gives null instead of 0.
   */
  Long getContactId() {
    return getLong(c, Phone.CONTACT_ID);
  }

  String getMimeType() {
    return getString(c, ContactsContract.Data.MIMETYPE);
  }

  String getDisplayName() {
    return getString(c, Phone.DISPLAY_NAME);
  }

  // mimetype = StructuredName
  String getGivenName() {
    return getString(c, StructuredName.GIVEN_NAME);
  }

  // mimetype = StructuredName
  String getFamilyName() {
    return getString(c, StructuredName.FAMILY_NAME);
  }

  // mimetype = CommonDataKinds.Organization
  String getCompanyName() {
    return getString(c, Organization.COMPANY);
  }

  // mimetype = CommonDataKinds.Organization
  String getCompanyTitle() {
    return getString(c, Organization.TITLE);
  }

  // mimetype = CommonDataKinds.Website
  String getWebsite() {
    return getString(c, CommonDataKinds.Website.URL);
  }

  // mimetype = CommonDataKinds.Note
  String getNote() {
    return getString(c, CommonDataKinds.Note.NOTE);
  }

  // mimetype = StructuredPostal
  Address getAddress() {
    String formattedAddress = getString(c, StructuredPostal.FORMATTED_ADDRESS);
    // A row without a formatted address yields no Address at all, even when its street or city
    // columns hold text.
    if (formattedAddress == null) {
      return null;
    }

    Integer addressType = getInt(c, StructuredPostal.TYPE);
    // A missing TYPE column maps straight to UNKNOWN without calling fromValue.
    Address.Type type = (addressType == null) ? Address.Type.UNKNOWN : Address.Type.fromValue(addressType);

    String street = getString(c, StructuredPostal.STREET);
    String city = getString(c, StructuredPostal.CITY);
    String district = getString(c, StructuredPostal.REGION);
    String postCode = getString(c, StructuredPostal.POSTCODE);
    String country = getString(c, StructuredPostal.COUNTRY);
    
    // Only the CUSTOM type reads LABEL, and the label is then passed to the constructor in place
    // of the type.
    if (!(type.equals(Address.Type.CUSTOM))){
      return new Address(formattedAddress, street, city, district, postCode, country, type);
    } else {
      String labelName = getString(c, StructuredPostal.LABEL);
      return new Address(formattedAddress, street, city, district, postCode, country, labelName);  
    }
    
    
  }

  // mimetype = Phone.CONTENT_ITEM_TYPE
  PhoneNumber getPhoneNumber() {
    String number = getString(c, Phone.NUMBER);
    if (number == null) {
      return null;
    }

    String normalizedNumber = null;
    // NORMALIZED_NUMBER exists only from API 16, so on earlier devices it stays null.
    if (Build.VERSION.SDK_INT >= 16) {
      normalizedNumber = getString(c, Phone.NORMALIZED_NUMBER);
    }
    Integer phoneType = getInt(c, Phone.TYPE);
    PhoneNumber.Type type = (phoneType == null) ? PhoneNumber.Type.UNKNOWN : PhoneNumber.Type.fromValue(phoneType);

    if (!(type.equals(PhoneNumber.Type.CUSTOM)))  {
      return new PhoneNumber(number, type, normalizedNumber);
    } else {
      String labelName = getString(c, Phone.LABEL);
      return new PhoneNumber(number, labelName, normalizedNumber);
    }
  }

  // mimetype = Email.CONTENT_ITEM_TYPE
  Email getEmail() {
    String address = getString(c, CommonDataKinds.Email.ADDRESS);
    if (address == null) {
      return null;
    }

    Integer emailType = getInt(c, CommonDataKinds.Email.TYPE);
    Email.Type type = (emailType == null) ? Email.Type.UNKNOWN : Email.Type.fromValue(emailType);

    // Example: a TYPE of 0, which Email.Type.fromValue maps to CUSTOM, with LABEL "School" yields
    // an Email labelled "School"; a TYPE of 1 yields a HOME Email with a null label.
    if (!(type.equals(Email.Type.CUSTOM))) {
      return new Email(address, type);
    } else {
      String labelName = getString(c, CommonDataKinds.Email.LABEL);
      return new Email(address, labelName);
    }
    
  }

  String getPhotoUri() {
    // Returns null whenever the query's projection did not include PHOTO_URI.
    return getString(c, ContactsContract.Contacts.PHOTO_URI);
  }
  
  // mimetype = CommonDataKinds.Event
  Event getEvent() {
    String startDate = getString(c, CommonDataKinds.Event.START_DATE);
    // The start date is kept as the stored text, without parsing; a row without it yields no
    // Event.
    if (startDate == null) {
      return null;
    }
    
    Integer eventType = getInt(c, CommonDataKinds.Event.TYPE);
    Event.Type type = (eventType == null) ? Event.Type.UNKNOWN : Event.Type.fromValue(eventType);
    
    if (!(type.equals(Event.Type.CUSTOM))) {
      return new Event(startDate, type);
    } else {
      String labelName = getString(c, CommonDataKinds.Event.LABEL);
      return new Event(startDate, labelName);
    }
  }
  
  
  /**
   * getColumnIndex returns -1 for an absent column, and that case is turned into null here.
   */
  private String getString(Cursor cursor, String columnName) {
    int col = cursor.getColumnIndex(columnName);
    return (col == -1) ? null : cursor.getString(col);
  }

  /**
   * Only a missing column gives null here; every present column is read through getInt.
   */
  private Integer getInt(Cursor cursor, String columnName) {
    int col = cursor.getColumnIndex(columnName);
    return (col == -1) ? null : cursor.getInt(col);
  }

  private Long getLong(Cursor cursor, String columnName) {
    int col = cursor.getColumnIndex(columnName);
    return (col == -1) ? null : cursor.getLong(col);
  }
}
