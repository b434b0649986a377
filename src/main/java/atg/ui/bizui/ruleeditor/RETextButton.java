/*
 * Text button that sets the shared default font and a 2/5 pixel margin, can carry an icon used for
 * both normal and rollover states, and skips setSelected and setText calls that would not change
 * anything. It caches the last text it passed on, in mText, for that comparison.
 */
package atg.ui.bizui.ruleeditor;

import atg.ui.bizui.SimpleTextButton;
import atg.ui.common.FontUtilities;

import java.awt.Insets;

import javax.swing.Icon;

public class RETextButton extends SimpleTextButton {

  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/RETextButton.java#2 $$Change: 768647 $";
  //----------------------------------------
  
  String mText;
  
  public RETextButton() {
    init();
  }
  
  public RETextButton(String pString) {
    super(pString);
    // Cached so that setText can tell whether the text really changes.
    mText = pString;
    init();
  }
  
  public RETextButton(Icon pIcon) {
    setIcon(pIcon);
    // Using the same icon for rollover keeps the icon unchanged while the pointer is over the
    // button.
    setRolloverIcon(pIcon);
    init();
  }
  
  public RETextButton(String pString, Icon pIcon) {
    this(pString);
    setIcon(pIcon);
    setRolloverIcon(pIcon);
    init();
  }
  
  protected void init() {
    setFont(FontUtilities.getDefaultFont());
    setMargin(new Insets(2,5,2,5));
  }
  
  @Override
  public void setSelected(boolean pSelected) {
    if (isSelected() != pSelected)
      super.setSelected(pSelected);
  }
  
  @Override
  public void setText(String pText) {
    // Compares against the cached mText rather than getText, with null-safe equality.
    if (mText != pText &&
        (mText == null || pText == null || !mText.equals(pText))) {
      mText = pText;
      super.setText(pText);
    }
  }
  
}
