/*
 * Caches Integer objects for 0 through 1023 and converts byte arrays to hexadecimal text.
 */
package atg.core.util;

/**
 * Shared Integer instances for small numbers, and number formatting
 * helpers.
 */
public class NumberTable
{
  //-------------------------------------
  static final Integer[] sIntegers = new Integer[1024];

  static {
    for (int i = 0; i < sIntegers.length; i++)
      sIntegers[i] = Integer.valueOf(i);
  }

  //-------------------------------------
  /** Returns an Integer for the number, shared for small numbers */
  public static Integer getInteger(int pNumber)
  {
    // Numbers outside 0 to 1023 fall back to Integer.valueOf.
    if (pNumber >= 0 && pNumber < sIntegers.length)
      return sIntegers[pNumber];
    return Integer.valueOf(pNumber);
  }

  //-------------------------------------
  /** Returns the bytes as lower-case hexadecimal, two digits a byte */
  public static String getHexStringForByteArray(byte[] pBytes)
  {
    if (pBytes == null)
      return null;
    StringBuilder sb = new StringBuilder(pBytes.length * 2);
    for (int i = 0; i < pBytes.length; i++) {
      // Masking after the shift drops the sign extension, so byte -1 (0xff) gives "ff" and not a
      // negative digit; forDigit returns lower-case letters.
      sb.append(Character.forDigit((pBytes[i] >> 4) & 0xf, 16));
      sb.append(Character.forDigit(pBytes[i] & 0xf, 16));
    }
    return sb.toString();
  }
}
