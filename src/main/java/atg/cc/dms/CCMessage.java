/*
 * Serializable message base that holds only a type string, set and read through its accessors.
 */
package atg.cc.dms;

import java.io.Serializable;

/** Base of the messages of the customer contact system. */
public class CCMessage implements Serializable
{
  private String mType;
  public String getType() { return mType; }
  public void setType(String pType) { mType = pType; }
}
