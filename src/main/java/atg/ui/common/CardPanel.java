package atg.ui.common;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

///////////////////////////////////////////////////////////////////////////////

/**  Subclass of JPanel with a card layout. */
public
class CardPanel
  extends JPanel
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/CardPanel.java#2 $$Change: 768621 $";
  
  CardLayout mLayout;
  String mCardName;

  public
  CardPanel()
  {
    super();
    mLayout = new CardLayout();
    setLayout(mLayout);
  }

  public
  CardPanel(int pHgap, int pVgap)
  {
    super();
    mLayout = new CardLayout(pHgap, pVgap);
    setLayout(mLayout);
  }

  /**
   * Set the card name to the first added component's name.
   */
  protected void addImpl(Component pComp, Object pName, int pIndex)
  {
    super.addImpl(pComp, pName, pIndex);
    // super.addImpl runs first, so CardLayout rejects non-String constraints before the cast. A
    // null name leaves mCardName null, and a later add can still become the first card.
    if (mCardName == null) {
      // Make this be the first card.
      mCardName = (String) pName;
    }
  }
  
  /** Set the selected card
   *  @param pCardName - card panel id
   */
  public void
  setSelectedCard(String pCardName)
  {
    // The name is stored even if no card has it. CardLayout.show then changes nothing, so
    // getSelectedCard can name a card that is not shown.
    mCardName = pCardName;
    mLayout.show(this, pCardName);
  }
  /** Get current card panel id 
   *  @return card panel id
   */
  public String
  getSelectedCard()
  {
    return mCardName;
  }
} // CardPanel
