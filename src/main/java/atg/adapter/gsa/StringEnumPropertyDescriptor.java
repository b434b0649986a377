/*
 * Keeps the option values of an enumerated property alongside the string codes written to storage:
 * addStringOption records both, toStored maps a value to its code before writing, and fromStored
 * maps a code back to its value.
 */
package atg.adapter.gsa;

/**
 * An enumerated property whose options are stored as string codes.
 */
public class StringEnumPropertyDescriptor extends EnumPropertyDescriptor
{
  /**
   * Maps value to code, kept in insertion order.
   */
  java.util.Map<String, String> mStringCodes = new java.util.LinkedHashMap<String, String>();

  public StringEnumPropertyDescriptor() {
    mDataTypes = new int[] { STRING_ENUMERATED };
  }

  public StringEnumPropertyDescriptor(String pName) {
    this();
    setName(pName);
    setDisplayName(pName);
  }

  /** Adds an option stored as pCode (the value itself when pCode is null). */
  public void addStringOption(String pValue, String pCode, String pResource) {
    mStringCodes.put(pValue, pCode == null ? pValue : pCode);
    // The option's number is the option count before it is added, so options are numbered 0, 1, 2
    // in the order added.
    addEnumeratedOption(pValue, mOptions.size(), pResource);
  }

  /** Returns the stored codes of the options, in option order. */
  public String[] getStringCodes() {
    String[] values = getEnumeratedValues();
    String[] codes = new String[values.length];
    for (int i = 0; i < values.length; i++) {
      String code = mStringCodes.get(values[i]);
      codes[i] = code == null ? values[i] : code;
    }
    return codes;
  }

  Object toStored(Object pValue) {
    if (pValue == null)
      return null;
    String code = mStringCodes.get(String.valueOf(pValue));
    if (code != null)
      return code;
    // A value that is already a code passes through; with "Red" coded "R", both "Red" and "R"
    // store as "R".
    if (mStringCodes.containsValue(String.valueOf(pValue)))
      return String.valueOf(pValue);
    throw new IllegalArgumentException("No option " + pValue + " in enumerated property " + getName());
  }

  Object fromStored(Object pCode) {
    if (pCode == null)
      return null;
    for (java.util.Map.Entry<String, String> e : mStringCodes.entrySet()) {
      if (e.getValue().equals(String.valueOf(pCode)))
        return e.getKey();
    }
    // An unknown code comes back as its string instead of failing.
    return String.valueOf(pCode);
  }
}
