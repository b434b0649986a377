/*
 * Describes date-valued properties with java.util.Date values; it starts as DATE, and the parser
 * overwrites mDataTypes with TIMESTAMP when the definition names it.
 */
package atg.adapter.gsa;

/**
 * A property holding a date (data type DATE) or a date and time (data type TIMESTAMP).
 */
public class DatePropertyDescriptor extends GSAPropertyDescriptor
{
  public DatePropertyDescriptor() {
    mDataTypes = new int[] { DATE };
    setPropertyType(java.util.Date.class);
  }

  public DatePropertyDescriptor(String pName) {
    this();
    setName(pName);
    setDisplayName(pName);
  }
}
