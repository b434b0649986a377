/*
 * Collects static helpers for the Swing tools: placing and finding windows, the busy cursor, grid
 * bag constraints, colour and keystroke parsing, class path images and cursors, and a single
 * shared tooltip popup. The screen size and the current tooltip are kept in static fields shared
 * by all callers.
 */
package atg.ui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Helpers shared by the windows of the desktop tools.
 */
public class UIUtilities
{
  /** The screen size, read once */
  static Dimension sScreenSize;

  public static Dimension getScreenSize()
  {
    // Read once and cached, so a later change of screen resolution is not seen.
    if (sScreenSize == null)
      sScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    return sScreenSize;
  }

  /**
   * Centres pWindow over its owner, or over the screen when it has none, keeping it on the
   * screen.
   */
  public static void positionDialog(Window pWindow)
  {
    Dimension screen = getScreenSize();
    Dimension size = pWindow.getSize();
    Rectangle over;
    Window owner = pWindow.getOwner();
    if (owner != null && owner.isShowing())
      over = owner.getBounds();
    else
      over = new Rectangle(0, 0, screen.width, screen.height);
    // With no owner, a 1280 by 1024 screen and a 400 by 300 window, this gives x = 440 and y =
    // 362.
    int x = over.x + (over.width - size.width) / 2;
    int y = over.y + (over.height - size.height) / 2;
    // Keeps the window on screen: centred over an owner at x 1100 that is 300 wide, a 400-wide
    // window would sit at 1050, so it is moved to 880. The lower limit of 0 wins when the window
    // is wider than the screen.
    x = Math.max(0, Math.min(x, screen.width - size.width));
    y = Math.max(0, Math.min(y, screen.height - size.height));
    pWindow.setLocation(x, y);
  }

  /**
   * Centres pWindow over the window of pParent, or as positionDialog(Window)
   * does when pParent is null.
   */
  public static void positionDialog(Component pParent, Window pWindow)
  {
    Window parent = (pParent == null) ? null
      : (pParent instanceof Window) ? (Window) pParent : SwingUtilities.getWindowAncestor(pParent);
    // A parent that is not showing has unreliable bounds, so placement falls back to the owner or
    // the screen.
    if (parent == null || !parent.isShowing()) {
      positionDialog(pWindow);
      return;
    }
    Dimension screen = getScreenSize();
    Rectangle over = parent.getBounds();
    Dimension size = pWindow.getSize();
    int x = Math.max(0, Math.min(over.x + (over.width - size.width) / 2, screen.width - size.width));
    int y = Math.max(0, Math.min(over.y + (over.height - size.height) / 2, screen.height - size.height));
    pWindow.setLocation(x, y);
  }

  /** Shows the wait cursor on pComponent's window */
  public static void startBusyOperation(Component pComponent)
  {
    Window w = getWindowAncestor(pComponent);
    if (w != null)
      w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  /** Restores the default cursor on pComponent's window */
  public static void endBusyOperation(Component pComponent)
  {
    Window w = getWindowAncestor(pComponent);
    if (w != null)
      w.setCursor(Cursor.getDefaultCursor());
  }

  /** pComponent itself if it is a Window, else its window; null if none */
  public static Window getWindowAncestor(Component pComponent)
  {
    if (pComponent == null)
      return null;
    if (pComponent instanceof Window)
      return (Window) pComponent;
    return SwingUtilities.getWindowAncestor(pComponent);
  }

  /** The Frame that holds pComponent, or the application's main frame */
  public static Frame getFrameAncestor(Component pComponent)
  {
    Component c = pComponent;
    // Walks up the containment tree to the first Frame.
    while (c != null && !(c instanceof Frame))
      c = c.getParent();
    // A window with no Frame among its parents is looked up through its owner.
    if (c == null && pComponent instanceof Window)
      c = ((Window) pComponent).getOwner();
    // The main frame is the last fallback, so null is returned only if that is null too.
    return c != null ? (Frame) c : getFrame();
  }

  /** The application's main frame */
  public static Frame getFrame()
  {
    return DevApp.getMainFrame();
  }

  /** The border around the content of a general pane */
  public static Border createGeneralPaneBorder()
  {
    return BorderFactory.createEmptyBorder(10, 10, 10, 10);
  }

  public static GridBagConstraints createGridBagConstraints()
  {
    GridBagConstraints gbc = new GridBagConstraints();
    // Every constraint starts anchored to the west, so cells smaller than their area sit at the
    // left.
    gbc.anchor = GridBagConstraints.WEST;
    return gbc;
  }

  public static GridBagConstraints createGridBagConstraints(int pX, int pY, int pWidth, int pHeight)
  {
    GridBagConstraints gbc = createGridBagConstraints();
    gbc.gridx = pX;
    gbc.gridy = pY;
    gbc.gridwidth = pWidth;
    gbc.gridheight = pHeight;
    return gbc;
  }

  public static JScrollPane createScrollPane(Component pView)
  {
    return new JScrollPane(pView);
  }

  /**
   * Parses a colour written as "#rrggbb", "0xrrggbb", a decimal number or "r,g,b".
   * @return the colour, or null if pEncoded is null or cannot be parsed
   */
  public static Color parseEncodedColor(String pEncoded)
  {
    if (pEncoded == null)
      return null;
    String s = pEncoded.trim();
    try {
      // A comma selects the "r,g,b" form. Fewer than three numbers, or any number outside 0 to
      // 255, throws a RuntimeException that gives null. "255, 128, 0" gives orange.
      if (s.indexOf(',') >= 0) {
        StringTokenizer st = new StringTokenizer(s, ",");
        int r = Integer.parseInt(st.nextToken().trim());
        int g = Integer.parseInt(st.nextToken().trim());
        int b = Integer.parseInt(st.nextToken().trim());
        return new Color(r, g, b);
      }
      // Color.decode reads "#rrggbb", "0xrrggbb" and decimal or octal numbers; text that is not a
      // number gives null through the catch below.
      return Color.decode(s);
    }
    catch (RuntimeException exc) {
      return null;
    }
  }

  /** pColor with each component scaled by pFactor */
  public static Color darker(Color pColor, double pFactor)
  {
    // Alpha is kept. A factor of 0.5 turns (200, 100, 50) into (100, 50, 25). Components are
    // clamped only at 0, so a factor above 1 that pushes one over 255 makes the Color constructor
    // throw IllegalArgumentException.
    return new Color(Math.max((int) (pColor.getRed() * pFactor), 0),
                     Math.max((int) (pColor.getGreen() * pFactor), 0),
                     Math.max((int) (pColor.getBlue() * pFactor), 0),
                     pColor.getAlpha());
  }

  /**
   * Shows in pLabel a property value that links to another component (or to
   * a property of one): the linked name, in the color of links, with the name
   * as tool tip. pModel is the project the link belongs to.
   */
  public static void setLinkLabel(atg.ui.common.model.ProjectModel pModel, javax.swing.JLabel pLabel,
                                  atg.nucleus.ConfigurationProperty pProperty)
  {
    String text = (pProperty == null) ? "" : pProperty.toString();
    pLabel.setText(text);
    pLabel.setIcon(null);
    pLabel.setForeground(Color.blue);
    // An empty text gets no tooltip instead of an empty one.
    pLabel.setToolTipText(text.length() > 0 ? text : null);
  }

  /**
   * Creates a cursor from the image at class path resource pImagePath, with
   * the hot spot given as "x,y" in pHotspot. Without an image (or where the
   * platform has no custom cursors) the hand cursor is used.
   */
  public static java.awt.Cursor createCustomCursor(String pImagePath, String pHotspot, String pName)
  {
    ImageIcon icon = loadImageIcon(pImagePath);
    // In a headless environment the Toolkit cannot make custom cursors, so the hand cursor is used
    // there as well.
    if (icon == null || GraphicsEnvironment.isHeadless())
      return java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR);
    java.awt.Point hotspot = new java.awt.Point(0, 0);
    if (pHotspot != null) {
      String[] xy = pHotspot.split(",");
      // "3,5" puts the hot spot at (3, 5) and "3" puts it at (3, 0). Text that is not a number
      // throws NumberFormatException.
      hotspot = new java.awt.Point(Integer.parseInt(xy[0].trim()),
                                   xy.length > 1 ? Integer.parseInt(xy[1].trim()) : 0);
    }
    return java.awt.Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), hotspot, pName);
  }

  /**
   * Loads an image from the class path, pPath being a resource path such as
   * "atg/ui/common/images/wizardNext.gif".
   * @return the icon, or null if there is no such resource
   */
  public static ImageIcon loadImageIcon(String pPath)
  {
    if (pPath == null)
      return null;
    // ClassLoader.getResource takes paths without a leading slash, so one is removed.
    String path = pPath.startsWith("/") ? pPath.substring(1) : pPath;
    URL url = UIUtilities.class.getClassLoader().getResource(path);
    if (url == null) {
      // A missing image is reported on standard error, and callers get null and use their
      // fallback.
      System.err.println("Image not found: " + pPath);
      return null;
    }
    return new ImageIcon(url);
  }

  /**
   * The keystroke that pKey describes: modifiers ("Ctrl", "Shift", "Alt", "Meta", any case)
   * followed by a key name ("N", "F1", "Delete", "Page_Up" ...), separated by spaces or "+".
   * @exception IllegalArgumentException if the key name is unknown
   */
  public static KeyStroke getKeyStroke(String pKey)
  {
    return getKeyStroke(pKey, false);
  }

  /** As getKeyStroke(String), for the release of the key if pOnRelease is set */
  public static KeyStroke getKeyStroke(String pKey, boolean pOnRelease)
  {
    StringTokenizer st = new StringTokenizer(pKey, " +");
    int modifiers = 0;
    String keyName = null;
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      String lower = token.toLowerCase();
      // Every token except the last is read as a modifier, and the last one is the key name.
      // "Ctrl+Shift+N" gives CTRL and SHIFT with the key N.
      if (st.hasMoreTokens() || keyName != null) {
        if (lower.equals("ctrl") || lower.equals("control"))
          modifiers |= java.awt.event.InputEvent.CTRL_DOWN_MASK;
        else if (lower.equals("shift"))
          modifiers |= java.awt.event.InputEvent.SHIFT_DOWN_MASK;
        else if (lower.equals("alt"))
          modifiers |= java.awt.event.InputEvent.ALT_DOWN_MASK;
        else if (lower.equals("meta"))
          modifiers |= java.awt.event.InputEvent.META_DOWN_MASK;
        else
          throw new IllegalArgumentException("Unknown modifier in keystroke: " + pKey);
      }
      else
        keyName = token;
    }
    // An empty or all-separator pKey yields no tokens and ends up here.
    if (keyName == null)
      throw new IllegalArgumentException("No key in keystroke: " + pKey);
    int code;
    try {
      // Looks the constant up by reflection: "Page_Up" becomes VK_PAGE_UP and "f1" becomes VK_F1.
      code = java.awt.event.KeyEvent.class.getField("VK_" + keyName.toUpperCase()).getInt(null);
    }
    catch (Exception exc) {
      throw new IllegalArgumentException("Unknown key in keystroke: " + pKey);
    }
    return KeyStroke.getKeyStroke(code, modifiers, pOnRelease);
  }

  /** Updates the look and feel of pComponent and everything in it */
  public static void updateComponentTreeUI(Component pComponent)
  {
    SwingUtilities.updateComponentTreeUI(pComponent);
  }

  /** The tooltip popup shown by showTooltip, or null */
  static javax.swing.Popup sTooltipPopup;

  /**
   * Shows pText in a tooltip just below the mouse position of pEvent,
   * replacing any tooltip shown before.
   */
  public static void showTooltip(java.awt.event.MouseEvent pEvent, String pText, java.awt.Font pFont)
  {
    // Hiding any earlier tooltip first ensures only one is shown at a time.
    hideTooltip();
    Component source = (Component) pEvent.getSource();
    javax.swing.JToolTip tip = new javax.swing.JToolTip();
    tip.setTipText(pText);
    if (pFont != null)
      tip.setFont(pFont);
    // The tip appears 20 pixels below the mouse. The point is turned into screen coordinates
    // because PopupFactory places popups in screen coordinates.
    java.awt.Point p = new java.awt.Point(pEvent.getX(), pEvent.getY() + 20);
    SwingUtilities.convertPointToScreen(p, source);
    sTooltipPopup = javax.swing.PopupFactory.getSharedInstance().getPopup(source, tip, p.x, p.y);
    sTooltipPopup.show();
  }

  /** Hides the tooltip shown by showTooltip, if any */
  public static void hideTooltip()
  {
    if (sTooltipPopup != null) {
      sTooltipPopup.hide();
      sTooltipPopup = null;
    }
  }

  /** Scrolls pComponent into view */
  public static void ensureVisible(JComponent pComponent)
  {
    // The rectangle is in pComponent's own coordinates, which scrollRectToVisible expects; it asks
    // the enclosing scroll panes to show the whole component.
    pComponent.scrollRectToVisible(new Rectangle(0, 0, pComponent.getWidth(), pComponent.getHeight()));
  }

  /** The elements of pArray joined by ", " */
  public static String convertArrayToString(Object pArray)
  {
    if (pArray == null)
      return "";
    StringBuffer sb = new StringBuffer();
    // java.lang.reflect.Array also handles primitive arrays: an int array of 1, 2 and 3 gives "1,
    // 2, 3". A non-array argument throws IllegalArgumentException.
    int len = java.lang.reflect.Array.getLength(pArray);
    for (int i = 0; i < len; i++) {
      if (i > 0)
        sb.append(", ");
      sb.append(java.lang.reflect.Array.get(pArray, i));
    }
    return sb.toString();
  }
}
