/*
 * Gives a 64-bit FNV-1a string hash and a null-safe wrapper around hashCode.
 */
package atg.search.routing.utils;

/**
 * Hashing helpers: a 64-bit hash of strings that spreads requests and
 * documents over engines, and null-safe hash codes.
 */
public class HashUtil {

  static final long FNV_OFFSET = 0xcbf29ce484222325L;
  static final long FNV_PRIME = 0x100000001b3L;

  /**
   * @return the 64-bit FNV-1a hash of the string's characters; 0 for null
   */
  public static long hash(String pString) {
    if (pString == null)
      return 0;
    long h = FNV_OFFSET;
    // Each char feeds its low byte and then its high byte, so 'A' (0x0041) adds 0x41 then 0x00;
    // the multiplications wrap modulo 2^64, as Java long arithmetic does.
    for (int i = 0; i < pString.length(); i++) {
      char c = pString.charAt(i);
      h ^= (c & 0xff);
      h *= FNV_PRIME;
      h ^= (c >>> 8);
      h *= FNV_PRIME;
    }
    return h;
  }

  /**
   * @return the object's hash code, 0 for null
   */
  public static int hashCode(Object pObject) {
    return (pObject == null) ? 0 : pObject.hashCode();
  }
}
