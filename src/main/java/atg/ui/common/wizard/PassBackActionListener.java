/*
 * Declares a setter and getter pair through which an implementing object holds one ActionListener;
 * the interface itself stores nothing.
 */
package atg.ui.common.wizard;

import java.awt.event.ActionListener;

/****************************************************************************
 * An interface for objects that hold a local ActionListener.
 ***************************************************************************/


public interface PassBackActionListener {

  /**
   * Interface fields are implicitly public, static and final, so this string is one constant
   * shared by every implementer.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/wizard/PassBackActionListener.java#2 $$Change: 768621 $";


   public void setLocalActionListener(ActionListener pListener);


   public ActionListener getLocalActionListener();



}
