/*
 * Static Swing helpers: an order-sensitive array comparison, a fixed strut of HORIZONTAL_SPACE, a
 * row builder on a horizontal BoxLayout, and revalidate, which a row rebuilt after display needs
 * before it is redrawn.
 */
package atg.ui.bizui.ruleeditor;

/**
 * Small helpers of the rule editor widgets.
 */
public class Utils
{
  /**
   * True if the two arrays hold equal elements in the same order (two
   * nulls are equal).
   */
  public static boolean isEqual(Object[] pA, Object[] pB)
  {
    return java.util.Arrays.equals(pA, pB);
  }

  /** Width of the gap put between the widgets of a row */
  public static final int HORIZONTAL_SPACE = 5;

  /** A fixed gap for a row of widgets */
  public static java.awt.Component horizontalSpace()
  {
    return javax.swing.Box.createHorizontalStrut(HORIZONTAL_SPACE);
  }

  /**
   * Lays pComponents out in one row, left to right, in pContainer (whose
   * components they replace).
   * @param pFillWidth true to stretch the row over the container's width;
   * false to keep each component at its preferred width, the rest of the
   * width left empty on the right
   * @param pCenterVertically true to center the components on the row,
   * false to align their tops
   */
  public static void layoutHorizontal(java.awt.Container pContainer,
                                      boolean pFillWidth,
                                      boolean pCenterVertically,
                                      java.awt.Component[] pComponents)
  {
    // Clearing first lets a repeated call rebuild the row rather than append to it.
    pContainer.removeAll();
    pContainer.setLayout(new javax.swing.BoxLayout(pContainer, javax.swing.BoxLayout.X_AXIS));
    float alignment = pCenterVertically ? java.awt.Component.CENTER_ALIGNMENT
                                        : java.awt.Component.TOP_ALIGNMENT;
    for (int i = 0; i < pComponents.length; i++) {
      java.awt.Component c = pComponents[i];
      // Only Swing components get the alignment and the size cap; plain AWT components are added
      // as they are.
      if (c instanceof javax.swing.JComponent) {
        javax.swing.JComponent jc = (javax.swing.JComponent) c;
        jc.setAlignmentY(alignment);
        // Capping the maximum at the preferred size stops BoxLayout from stretching the component;
        // the glue added after the loop then takes all the spare width.
        if (!pFillWidth)
          jc.setMaximumSize(jc.getPreferredSize());
      }
      pContainer.add(c);
    }
    if (!pFillWidth)
      pContainer.add(javax.swing.Box.createHorizontalGlue());
  }

  /**
   * Has pComponent laid out again and repainted after its children changed.
   */
  public static void revalidate(javax.swing.JComponent pComponent)
  {
    // revalidate only schedules a new layout; repaint is also needed so areas left by removed
    // children are redrawn.
    pComponent.revalidate();
    pComponent.repaint();
  }
}
