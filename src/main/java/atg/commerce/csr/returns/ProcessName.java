/*
 * A closed set of two process kinds, Return and Exchange, compared by name. The constructor is
 * private, so only these two instances are ever built here.
 */
package atg.commerce.csr.returns;

import java.io.Serializable;

/** What a return request does: a plain return (refund) or an exchange (replacement order). */
public final class ProcessName implements Serializable
{
  public static final ProcessName Return = new ProcessName("Return");
  public static final ProcessName Exchange = new ProcessName("Exchange");

  private final String mName;

  private ProcessName(String pName) { mName = pName; }

  public String getName() { return mName; }

  public static ProcessName valueOf(String pName) {
    // Any name other than "Exchange", null and lowercase "exchange" included, maps to Return.
    return Exchange.mName.equals(pName) ? Exchange : Return;
  }

  public boolean equals(Object pOther) {
    // Equality goes by name alone, so a deserialized copy still equals the constant even when it
    // is not the same instance.
    return pOther instanceof ProcessName && ((ProcessName) pOther).mName.equals(mName);
  }

  public int hashCode() { return mName.hashCode(); }

  public String toString() { return mName; }
}
