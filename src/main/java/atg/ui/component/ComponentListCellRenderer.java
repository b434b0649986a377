/*
 * Renders list cells through DefaultListCellRenderer, first swapping a ComponentTreeObject for its
 * pathname or name string.
 */
package atg.ui.component;

import atg.ui.component.model.ComponentTreeObject;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a component in a list by its pathname, or by its name only.
 */
public class ComponentListCellRenderer extends DefaultListCellRenderer
{
  /**
   * Fixed in the constructor: true shows the full pathname, false the name alone.
   */
  boolean mShowPathname;

  public ComponentListCellRenderer (boolean pShowPathname)
  {
    mShowPathname = pShowPathname;
  }

  public Component getListCellRendererComponent (JList pList, Object pValue, int pIndex,
                                                 boolean pSelected, boolean pHasFocus)
  {
    // Values of any other type pass through unchanged, so the default renderer shows their
    // toString text.
    if (pValue instanceof ComponentTreeObject) {
      ComponentTreeObject comp = (ComponentTreeObject) pValue;
      pValue = mShowPathname ? comp.getPathname () : comp.getName ();
    }
    return super.getListCellRendererComponent (pList, pValue, pIndex, pSelected, pHasFocus);
  }
}
