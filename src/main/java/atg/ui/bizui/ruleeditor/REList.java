/*
 * List that sets the shared default font from FontUtilities when constructed; subclasses extend
 * init to add more setup.
 */
package atg.ui.bizui.ruleeditor;

import atg.ui.common.FontUtilities;

import javax.swing.JList;

public class REList extends JList {
  
  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/REList.java#2 $$Change: 768647 $";
  //----------------------------------------

  public REList() {
    init();
  }
  
  protected void init() {
    setFont(FontUtilities.getDefaultFont());
  }
  
}
