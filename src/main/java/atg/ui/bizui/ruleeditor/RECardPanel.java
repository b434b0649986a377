/*
 * Panel that uses a standard CardLayout, adds cards under string names and shows one by name. It
 * remembers the last name shown, so selecting the same name again skips the call to show.
 */
package atg.ui.bizui.ruleeditor;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class RECardPanel extends JPanel {

  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/RECardPanel.java#2 $$Change: 768647 $";
  //----------------------------------------
  
  CardLayout mCardLayout;
  String mSelectedCard;
  
  public RECardPanel() {
    init();
  }
  
  protected void init() {
    mCardLayout = new CardLayout();
    setLayout(mCardLayout);
  }
  
  public void addCards(Component[] pComponents, String[] pCardNames) {
    // Components and names are paired by index; the loop stops at the shorter array, so extras in
    // either are ignored.
    for (int i = 0; i < pComponents.length && i < pCardNames.length; i++)
      add(pComponents[i], pCardNames[i]);
  }
  
  public void setSelectedCard(String pCardName) {
    // Null-safe equality: the same reference, or two equal strings, counts as no change.
    if (mSelectedCard != pCardName &&
        (mSelectedCard == null || pCardName == null ||
        !mSelectedCard.equals(pCardName))) {
      // Recorded before showing, so getSelectedCardName returns this name even if no card was
      // added under it.
      mSelectedCard = pCardName;
      mCardLayout.show(this, pCardName);
    }
  }
  
  public String getSelectedCardName() {
    return mSelectedCard;
  }
  
}
