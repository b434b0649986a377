/*
 * Check box with no border padding whose setSelected returns early when the requested state equals
 * the current one.
 */
package atg.ui.bizui.ruleeditor;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class RECheckBox extends JCheckBox {

  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/RECheckBox.java#2 $$Change: 768647 $";
  //----------------------------------------
  
  public RECheckBox() {
    init();
  }
  
  protected void init() {
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  }
  
  @Override
  public void setSelected(boolean pSelected) {
    // Returning here keeps the superclass setter from running when the state would not change.
    if (isSelected() == pSelected)
      return;
    super.setSelected(pSelected);
  }

}
