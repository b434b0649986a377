/*
 * Defines the three allowed values of ShardConfig's type property as shared instances, each
 * pairing a text tag with an Integer code. It keeps two lookup maps, one by tag and one by code.
 * initialize must run before the getters, getByValue or deserialization can find any instance.
 * After deserialization, readResolve swaps the copy for the shared instance with the same tag.
 */
package atg.repository.search.routing.beans;

import atg.datamodel.DataModelException;
import atg.repository.tojava.runtime.RJSupport;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides type-safe definitions of enumerated constants.
 */

public class ShardConfigType implements Serializable {
  private static final long serialVersionUID = 1L;

  static String[] sTags = { "timestamp", "string", "long" };
  static Map sInstanceByTag;
  static Map sInstanceByValue;
  String mTag;
  /**
   * Transient, so only the tag survives serialization, and readResolve recovers the code through
   * the tag.
   */
  transient Object mValue;
 
  static ShardConfigType sTimestamp;
  static ShardConfigType sString;
  static ShardConfigType sLong;

  public ShardConfigType (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  public ShardConfigType() {
  }

  public static ShardConfigType getTimestamp() { return sTimestamp; }

  public static ShardConfigType getString() { return sString; }

  public static ShardConfigType getLong() { return sLong; }

  public String toString () { return mTag; }

  public Object getValue () { return mValue; }

  /**
   * Returns null both before initialize has run and for an unknown code; for example, Integer 1
   * gives the string instance.
   */
  public static ShardConfigType getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (ShardConfigType) sInstanceByValue.get(pValue); }
  
  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    sTimestamp = new ShardConfigType ("timestamp", new Integer (0));
    m.put(sTimestamp.mTag, sTimestamp);
    m2.put(sTimestamp.mValue, sTimestamp);
    sString = new ShardConfigType ("string", new Integer (1));
    m.put(sString.mTag, sString);
    m2.put(sString.mValue, sString);
    sLong = new ShardConfigType ("long", new Integer (2));
    m.put(sLong.mTag, sLong);
    m2.put(sLong.mValue, sLong);
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }
  
  Object readResolve() throws ObjectStreamException
  {
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.ShardConfigType", "type",
        "atg.repository.search.routing.beans.ShardConfig");
  }
}
