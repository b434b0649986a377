/*
 * Declares a single no-argument hook, performInitialization, which implementations use to set up a
 * service or other components; nothing here fixes when or by whom it is called.
 */
package atg.ui.common.model;

/**
 * This interface should be implemented by classes that are specialized
 * as initializers for the particular application activity.   It provides
 * a very general mechanism for initializing service, or performing other
 * component initialization.
 */

public interface DevInitializer {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevInitializer.java#2 $$Change: 768621 $";

  /**
   * Perform any initialization appropriate for this class.
   */

  public void performInitialization ();

}
