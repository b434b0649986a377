package atg.ui.bizui.ruleeditor;

/**
 * Small helpers of the rule editor widgets.
 */
public class Utils
{
  /**
   * True if the two arrays hold equal elements in the same order (two
   * nulls are equal).
   */
  public static boolean isEqual(Object[] pA, Object[] pB)
  {
    return java.util.Arrays.equals(pA, pB);
  }
}
