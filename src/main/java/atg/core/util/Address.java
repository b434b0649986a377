/*
 * A mutable address bean whose setters each store a value and then notify Observable observers
 * with the property name. clone makes the copy by serializing this object through a stream that
 * swaps every field value for an index into a local list, then reads it back, swapping the indexes
 * for the same value objects. The copy therefore gets its own Observable state, while the field
 * values themselves are shared with the original.
 */
package atg.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * A postal address with the name of the person at it. Observers are told
 * of each change, with the name of the property that changed.
 */
public class Address extends Observable implements Serializable, Cloneable
{
  static final long serialVersionUID = -2766617634187355213L;

  //-------------------------------------
  String mOwnerId;
  String mFirstName;
  String mMiddleName;
  String mLastName;
  String mAddress1;
  String mAddress2;
  String mCity;
  String mState;
  String mCounty;
  String mPostalCode;
  String mCountry;

  //-------------------------------------
  public Address()
  {
  }

  //-------------------------------------
  void changed(String pPropertyName)
  {
    // notifyObservers does nothing unless the changed flag is set, so setChanged must come first.
    // The flag is cleared again once observers are told.
    setChanged();
    notifyObservers(pPropertyName);
  }

  //-------------------------------------
  public String getOwnerId() { return mOwnerId; }
  /**
   * Every setter notifies, even when the new value equals the old one or is null.
   */
  public void setOwnerId(String pOwnerId) { mOwnerId = pOwnerId; changed("ownerId"); }

  public String getFirstName() { return mFirstName; }
  public void setFirstName(String pFirstName) { mFirstName = pFirstName; changed("firstName"); }

  public String getMiddleName() { return mMiddleName; }
  public void setMiddleName(String pMiddleName) { mMiddleName = pMiddleName; changed("middleName"); }

  public String getLastName() { return mLastName; }
  public void setLastName(String pLastName) { mLastName = pLastName; changed("lastName"); }

  public String getAddress1() { return mAddress1; }
  public void setAddress1(String pAddress1) { mAddress1 = pAddress1; changed("address1"); }

  public String getAddress2() { return mAddress2; }
  public void setAddress2(String pAddress2) { mAddress2 = pAddress2; changed("address2"); }

  public String getCity() { return mCity; }
  public void setCity(String pCity) { mCity = pCity; changed("city"); }

  public String getState() { return mState; }
  public void setState(String pState) { mState = pState; changed("state"); }

  public String getCounty() { return mCounty; }
  public void setCounty(String pCounty) { mCounty = pCounty; changed("county"); }

  public String getPostalCode() { return mPostalCode; }
  public void setPostalCode(String pPostalCode) { mPostalCode = pPostalCode; changed("postalCode"); }

  public String getCountry() { return mCountry; }
  public void setCountry(String pCountry) { mCountry = pCountry; changed("country"); }

  //-------------------------------------
  public Object clone() throws CloneNotSupportedException
  {
    // Copied through serialization so that the copy starts with its own,
    // empty observer list instead of sharing this one's; the fields' values
    // are passed by reference, so the copy is as shallow as Object.clone's.
    final List<Object> values = new ArrayList<Object>();
    // Any stream or class failure is turned into CloneNotSupportedException in the catch below.
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes) {
        { enableReplaceObject(true); }
        // Called for each object the stream writes, once enableReplaceObject is on.
        protected Object replaceObject(Object pObj) {
          // The Address itself must go into the stream, so the copy is a new Address built from
          // its serialized form.
          if (pObj == Address.this)
            return pObj;
          values.add(pObj);
          // Each other object, such as a field's String, is kept in values, and only its index
          // goes into the stream.
          return new FieldValue(values.size() - 1);
        }
      };
      // The write ends up in replaceObject for each field value before the stream is read back.
      out.writeObject(this);
      out.close();
      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
        { enableResolveObject(true); }
        protected Object resolveObject(Object pObj) {
          // Each index token is swapped back to the very object saved under it, so the copy refers
          // to the original's values.
          return pObj instanceof FieldValue ? values.get(((FieldValue) pObj).mIndex) : pObj;
        }
      };
      // The object read is a new Address whose fields point at the saved values.
      return in.readObject();
    }
    catch (IOException | ClassNotFoundException e) {
      CloneNotSupportedException exc = new CloneNotSupportedException(e.toString());
      // initCause keeps the original failure, since this exception type has no constructor that
      // takes a cause.
      exc.initCause(e);
      throw exc;
    }
  }

  /** Stands in a clone's stream for the value of a field */
  static class FieldValue implements Serializable
  {
    /**
     * The position in the clone's values list of the object this token replaces.
     */
    int mIndex;
    FieldValue(int pIndex) { mIndex = pIndex; }
  }

  //-------------------------------------
  public String toString()
  {
    // Missing fields print as "null"; middle name, Address2, county and owner id are left out.
    return getClass().getName() + "[" + mFirstName + " " + mLastName + ", " + mAddress1 +
      ", " + mCity + ", " + mState + " " + mPostalCode + ", " + mCountry + "]";
  }
}
