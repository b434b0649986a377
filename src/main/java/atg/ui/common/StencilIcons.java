/*
 * Marks an icon with a 7-pixel sign drawn in its lower left corner: a green plus for added objects
 * and a red check mark for checked-out ones. getEditingStatusFlaggedObjectIcon chooses between
 * these from the object's EditingStatusFlaggedObject state. Other objects get the icon they came
 * with.
 */
package atg.ui.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Icons that mark an object's editing status by drawing a small sign over
 * its own icon: a plus for an added object, a check mark for one that is
 * checked out.
 */
public class StencilIcons
{
  static final int SIGN_SIZE = 7;

  /** The icon with a plus sign in its lower left corner */
  public static Icon createPlusSignIcon(Icon pIcon, Component pComponent)
  {
    return new StencilIcon(pIcon, true);
  }

  /** The icon with a check mark in its lower left corner */
  public static Icon createCheckedIcon(Icon pIcon, Component pComponent)
  {
    return new StencilIcon(pIcon, false);
  }

  /**
   * The icon marked as the object's editing status asks: added objects get
   * a plus, checked out ones a check mark, others the icon itself.
   */
  public static Icon getEditingStatusFlaggedObjectIcon(Object pObject, Icon pIcon,
                                                       Component pComponent)
  {
    if (pObject instanceof EditingStatusFlaggedObject) {
      EditingStatusFlaggedObject flagged = (EditingStatusFlaggedObject) pObject;
      // Added is checked first, so an object that is both added and checked out gets the plus.
      if (flagged.isAdded())
        return createPlusSignIcon(pIcon, pComponent);
      if (flagged.isCheckedOut())
        return createCheckedIcon(pIcon, pComponent);
    }
    return pIcon;
  }

  /** An icon drawn over by a sign */
  static class StencilIcon implements Icon
  {
    Icon mIcon;
    boolean mPlus;

    StencilIcon(Icon pIcon, boolean pPlus)
    {
      mIcon = pIcon;
      mPlus = pPlus;
    }

    /**
     * A null icon gives a sign alone, 7 by 7. Otherwise the size is the icon's own, at least 7 in
     * each direction.
     */
    public int getIconWidth()
    { return (mIcon == null) ? SIGN_SIZE : Math.max(mIcon.getIconWidth(), SIGN_SIZE); }

    public int getIconHeight()
    { return (mIcon == null) ? SIGN_SIZE : Math.max(mIcon.getIconHeight(), SIGN_SIZE); }

    public void paintIcon(Component pComponent, Graphics pGraphics, int pX, int pY)
    {
      if (mIcon != null)
        mIcon.paintIcon(pComponent, pGraphics, pX, pY);
      // Drawing on a copy means the stroke and colour set here do not leak into the caller's
      // Graphics; the copy is disposed in finally.
      Graphics2D g = (Graphics2D) pGraphics.create();
      try {
        int x = pX;
        // Lines the sign up with the bottom edge: for a 16-pixel icon it spans rows 9 to 15.
        int y = pY + getIconHeight() - SIGN_SIZE;
        g.setStroke(new BasicStroke(2f));
        if (mPlus) {
          g.setColor(new Color(0x00, 0x80, 0x00));
          // SIGN_SIZE / 2 is 3, so the plus has a vertical bar at x + 3 and a horizontal bar at y
          // + 3, each 6 pixels long.
          g.drawLine(x + SIGN_SIZE / 2, y, x + SIGN_SIZE / 2, y + SIGN_SIZE - 1);
          g.drawLine(x, y + SIGN_SIZE / 2, x + SIGN_SIZE - 1, y + SIGN_SIZE / 2);
        }
        else {
          g.setColor(new Color(0xc0, 0x00, 0x00));
          // The check runs from (x, y + 3) down to (x + 2, y + 6) and then up to (x + 6, y).
          g.drawLine(x, y + SIGN_SIZE / 2, x + SIGN_SIZE / 3, y + SIGN_SIZE - 1);
          g.drawLine(x + SIGN_SIZE / 3, y + SIGN_SIZE - 1, x + SIGN_SIZE - 1, y);
        }
      }
      finally {
        g.dispose();
      }
    }
  }
}
