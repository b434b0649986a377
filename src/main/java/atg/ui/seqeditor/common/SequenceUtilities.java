/*
 * Drawing helpers for the sequence editor widgets: diamond markers and their halves, thin and
 * thick dotted lines, and the color for a highlight and selection state. Thick lines take their
 * dot parity from the start point converted to view-container coordinates, so dots line up across
 * separately painted components.
 */
package atg.ui.seqeditor.common;

import atg.ui.seqeditor.view.ViewContainerPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public
class SequenceUtilities
implements SequenceConstants {
public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/common/SequenceUtilities.java#2 $$Change: 768621 $";

/**
 * Half the diamond size, which is 4 by 4 for an 8 by 8 DIAMOND_SIZE.
 */
public static final int DX = DIAMOND_SIZE.width/2;
public static final int DY = DIAMOND_SIZE.height/2;

/**
 * Draws a diamond centred on (x, y): at (10, 10) the corners are (6, 10), (10, 14), (14, 10) and
 * (10, 6). The fill is drawn first so the lineColor outline stays on top.
 */
public static
void drawDiamond (Graphics g, int x, int y, Color lineColor, boolean fill) {
  int xPoints[] = {x - DX, x, x + DX, x};
  int yPoints[] = {y, y + DY, y, y - DY};
  g.setColor(fill? FOREGROUND_COLOR: BACKGROUND_COLOR);
  g.fillPolygon(xPoints, yPoints, 4);
  g.setColor(lineColor);
  g.drawPolygon(xPoints, yPoints, 4);
}
public static
void drawDiamondRightHalf (Graphics g, int x, int y, Color lineColor, boolean fill) {
  int xPoints[] = {x, x + DX, x};
  int yPoints[] = {y + DY, y, y - DY};
  g.setColor(fill? FOREGROUND_COLOR: BACKGROUND_COLOR);
  g.fillPolygon(xPoints, yPoints, 3);
  g.setColor(lineColor);
  g.drawPolygon(xPoints, yPoints, 3);
}
public static
void drawDiamondLeftHalf (Graphics g, int x, int y, Color lineColor, boolean fill) {
  int xPoints[] = {x, x - DX, x};
  int yPoints[] = {y - DY, y, y + DY};
  g.setColor(fill? FOREGROUND_COLOR: BACKGROUND_COLOR);
  g.fillPolygon(xPoints, yPoints, 3);
  g.setColor(lineColor);
  g.drawPolygon(xPoints, yPoints, 3);
}
/**
 * The flat edge runs along y and the point sits DY above it on screen. The bottom half mirrors
 * this below the edge.
 */
public static
void drawDiamondTopHalf (Graphics g, int x, int y, Color lineColor, boolean fill) {
  int xPoints[] = {x + DX, x - DX, x};
  int yPoints[] = {y, y, y - DY};
  g.setColor(fill? FOREGROUND_COLOR: BACKGROUND_COLOR);
  g.fillPolygon(xPoints, yPoints, 3);
  g.setColor(lineColor);
  g.drawPolygon(xPoints, yPoints, 3);
}
public static
void drawDiamondBottomHalf (Graphics g, int x, int y, Color lineColor, boolean fill) {
  int xPoints[] = {x + DX, x - DX, x};
  int yPoints[] = {y, y, y + DY};
  g.setColor(fill? FOREGROUND_COLOR: BACKGROUND_COLOR);
  g.fillPolygon(xPoints, yPoints, 3);
  g.setColor(lineColor);
  g.drawPolygon(xPoints, yPoints, 3);
}


/**
 * Dots fall only on even x. An odd start rounds up when going right and down when going left, so 5
 * to 12 gives 6, 8, 10 and 12. Equal odd ends draw nothing.
 */
public static
void drawHorizontalDottedLine (Graphics g, int x1, int x2, int y)
{
  if (x1 < x2)
    for (int x = x1 + (x1 & 1); x <= x2; x += 2)
      g.drawLine (x, y, x, y);
  else
    for (int x = x1 - (x1 & 1); x >= x2; x -= 2)
      g.drawLine (x, y, x, y);
}

public static
void drawVerticalDottedLine (Graphics g, int x, int y1, int y2)
{
  if (y1 < y2)
    for (int y = y1 + (y1 & 1); y <= y2; y += 2)
      g.drawLine (x, y, x, y);
  else
    for (int y = y1 - (y1 & 1); y >= y2; y -= 2)
      g.drawLine (x, y, x, y);
}

/**
 * Adds each component's x offset while walking up the parents. It stops at the top, or once a
 * ViewContainerPanel has been passed and the next parent is not one, giving x in the space of that
 * outermost panel's parent. A null component returns x unchanged.
 */
public static
int convertXToViewContainer (Component c, int x) {
  boolean done = !(c instanceof Component);
  boolean foundContainer = false;
  
  while (!done) {
    int px;
    
    if (c instanceof JComponent) {
      px = ((JComponent) c).getX();
    }
    else {
      Rectangle b = c.getBounds();
      
      px = b.x;
    }
    
    x += px;
    c = c.getParent();
    
    if (c == null || (foundContainer && !(c instanceof ViewContainerPanel))) {
      done = true;
    }
    else {
      if (c instanceof ViewContainerPanel) {
        foundContainer = true;
      }
    }
  }
  
  return x;
}

public static
void drawThickHorizontalDottedLine (Graphics g, Component c, int x1, int x2, int y) {
  int dotPhase = convertXToViewContainer (c, x1) & 1;
  
  if (x1 < x2) {
    for (int x = x1 + dotPhase; x <= x2; x += 2) {
      g.drawLine (x, y, x, y);
      g.drawLine (x, y - 2, x, y - 2);
      g.drawLine (x, y + 2, x, y + 2);
    }
  }
  else {
    for (int x = x1 - dotPhase; x >= x2; x -= 2) {
      g.drawLine(x, y, x, y);
      g.drawLine(x, y-2, x, y - 2);
      g.drawLine(x, y+2, x, y + 2);
    }
  }
}

/**
 * Selection is checked before highlight, so a selected widget gets BACKGROUND_COLOR even while
 * rolled over.
 */
public static
Color getDrawingColor (int pHighlighted, int pTraversalStatus) {
  if (pTraversalStatus == SELECTED) {
    return BACKGROUND_COLOR;
  }
  else if (pTraversalStatus == PARENT_SELECTED) {
    return ERROR_COLOR;
  }
  else if (pHighlighted != HIGHLIGHT_NONE) {
    return ROLLOVER_COLOR;
  }
  else {
    return FOREGROUND_COLOR;
  }
}

}
