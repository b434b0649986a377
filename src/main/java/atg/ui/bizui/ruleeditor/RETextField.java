/*
 * Text field whose setText calls the superclass only when the new text differs from the current
 * text, using null-safe equality.
 */
package atg.ui.bizui.ruleeditor;

import atg.ui.common.DevTextField;

public class RETextField extends DevTextField {

  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/RETextField.java#2 $$Change: 768647 $";
  //----------------------------------------
  
  public RETextField() {
  }
  
  public RETextField(int pSize) {
    super(pSize);
  }
  
  @Override
  public void setText(String pText) {
    String text = getText();
    // Setting the same text twice makes the second call return without passing anything to the
    // superclass.
    if (text != pText &&
        (text == null || pText == null || !text.equals(pText)))
      super.setText(pText);
  }

}
