/*
 * A serializable value holding one scenario reference as a type and target pair. Equality and
 * hashing both use the two strings, with null treated the same in each.
 */
package atg.scenario.xref;

import java.io.Serializable;

/**
 * One reference that a scenario makes: its kind (event, action, timeRange, timeAbsolute...) and
 * its target as stored in the database (an event name, an action name, a time range...).
 */
public class XrefItem implements Serializable
{
  String mReferenceType;
  String mDatabaseTarget;

  public String getReferenceType() { return mReferenceType; }
  public void setReferenceType(String pReferenceType) { mReferenceType = pReferenceType; }

  public String getDatabaseTarget() { return mDatabaseTarget; }
  public void setDatabaseTarget(String pDatabaseTarget) { mDatabaseTarget = pDatabaseTarget; }

  public boolean equals(Object pObject) {
    if (!(pObject instanceof XrefItem))
      return false;
    XrefItem other = (XrefItem) pObject;
    // String.valueOf turns null into "null", so two null fields compare equal, and a null field
    // also equals a field holding the text "null".
    return String.valueOf(mReferenceType).equals(String.valueOf(other.mReferenceType))
      && String.valueOf(mDatabaseTarget).equals(String.valueOf(other.mDatabaseTarget));
  }

  public int hashCode() {
    // Uses the same String.valueOf mapping as equals, so equal items always share a hash code.
    return String.valueOf(mReferenceType).hashCode() * 31 + String.valueOf(mDatabaseTarget).hashCode();
  }

  public String toString() {
    return mReferenceType + ":" + mDatabaseTarget;
  }
}
