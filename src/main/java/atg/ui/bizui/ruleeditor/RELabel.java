/*
 * Label that sets the shared default font from FontUtilities in both constructors.
 */
package atg.ui.bizui.ruleeditor;

import atg.ui.common.FontUtilities;

import javax.swing.JLabel;

public class RELabel extends JLabel {

  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/RELabel.java#2 $$Change: 768647 $";
  //----------------------------------------
  
  public RELabel() {
    init();
  }
  
  public RELabel(String pString) {
    super(pString);
    init();
  }
  
  protected void init() {
    setFont(FontUtilities.getDefaultFont());
  }
  
}
