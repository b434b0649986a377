/*
 * Shows one component at a time inside a container, each registered under a key object given as
 * its layout constraint. Components added through addLayoutComponent start hidden; selectCard
 * hides the current card, shows the one mapped to the new key and revalidates the parent.
 * layoutContainer then places the visible card at the origin, sized to the largest preferred size
 * among all components. mSelectedKey and mSelectedComponent hold the current choice between these
 * calls.
 */
package atg.ui.bizui.ruleeditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Dictionary;
import java.util.Hashtable;

public class RECardLayout extends LayoutBase {

  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/RECardLayout.java#2 $$Change: 768647 $";
  //----------------------------------------
  
  Dictionary mCards = new Hashtable();
  /**
   * Compared by reference in selectCard, so an equal but distinct key object counts as a new
   * selection.
   */
  Object mSelectedKey;
  Component mSelectedComponent;
  
  public RECardLayout() {
  }
  
  @Override
  public void addLayoutComponent(Component pComponent, Object pConstraints) {
    // The key is kept in mCards instead of being passed up; Hashtable.put throws
    // NullPointerException for a null key, and a repeated key replaces the earlier mapping.
    super.addLayoutComponent(pComponent, null);
    mCards.put(pConstraints, pComponent);
    // Every card starts hidden, so nothing shows until selectCard picks one.
    pComponent.setVisible(false);
  }

  public void selectCard(Object pKey, Container pParent) {
    if (pKey != mSelectedKey) {
      if (mSelectedComponent != null)
        mSelectedComponent.setVisible(false);
      mSelectedKey = pKey;
      // A null key, or one with no card in mCards, leaves every card hidden.
      if (mSelectedKey != null) {
        mSelectedComponent = (Component)mCards.get(mSelectedKey);
        if (mSelectedComponent != null)
          mSelectedComponent.setVisible(true);
      }
      
      // Revalidating makes layoutContainer run again so the newly shown card gets its bounds; it
      // happens only when the key actually changed.
      pParent.validate();
    }
  }
  
  @Override
  public Dimension preferredLayoutSize(Container pParent) {
    // The maximum covers hidden cards too, so switching cards never changes the size; cards of
    // 100x20 and 60x40 give 100x40.
    int maxWidth = 0;
    int maxHeight = 0;
    for (int i = 0; i < getComponentCount(); i++) {
      Component c = getComponent(i);
      Dimension d = c.getPreferredSize();
      if (d.width > maxWidth)
        maxWidth = d.width;
      if (d.height > maxHeight)
        maxHeight = d.height;
    }
    return new Dimension(maxWidth, maxHeight);
  }

  @Override
  public void layoutContainer(Container pParent) {
    // The card is sized to this preferred size, not to the parent's actual size.
    Dimension d = preferredLayoutSize(pParent);
    if (mSelectedComponent != null)
      mSelectedComponent.setBounds(0, 0, d.width, d.height);
  }


}
