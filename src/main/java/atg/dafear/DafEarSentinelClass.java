package atg.dafear;

/**
 * Sentinel class that carries the version identifier of this module.
 */
public class DafEarSentinelClass {

  /**
   * Joins the $Id$ and $Change$ keyword strings with no separator between them.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DafEar/base/src/classes/atg/dafear/DafEarSentinelClass.java#2 $" + //$NON-NLS-1$
    "$Change: 768669 $"; //$NON-NLS-1$
}
