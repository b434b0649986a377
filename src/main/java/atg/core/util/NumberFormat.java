/*
 * Masks all but the trailing characters of a card number and can split the result into groups.
 */
package atg.core.util;

/**
 * Number formatting helpers.
 */
public class NumberFormat
{
  //-------------------------------------
  /**
   * Masks a card number: every character but the last pNumUnmasked is
   * replaced by the mask, and if pGroupingSize is more than 0 a space is put
   * between groups of that many characters (counted from the start).
   */
  public static String formatCreditCardNumber(String pNumber, String pMask, int pNumUnmasked,
                                              int pGroupingSize)
  {
    if (pNumber == null)
      return null;
    String mask = (pMask == null) ? "" : pMask;
    // Example: "4111111111111111" with mask "*", 4 unmasked and groups of 4 gives "**** **** ****
    // 1111". Here keepFrom is 12, and spaces go before indexes 4, 8 and 12. A negative
    // pNumUnmasked masks everything, and a mask of several characters is appended whole for each
    // character.
    int keepFrom = Math.max(0, pNumber.length() - Math.max(0, pNumUnmasked));
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pNumber.length(); i++) {
      if (pGroupingSize > 0 && i > 0 && i % pGroupingSize == 0)
        sb.append(' ');
      if (i < keepFrom)
        sb.append(mask);
      else
        sb.append(pNumber.charAt(i));
    }
    return sb.toString();
  }
}
