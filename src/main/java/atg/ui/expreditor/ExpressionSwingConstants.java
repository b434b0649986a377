/*
 * Holds the colors, borders and pixel sizes shared by the Swing expression editors, such as the
 * panel's background and foreground and the assistant's scroll border. Interface fields are static
 * and final, so the UIManager colors are read once, when the interface is first initialized. A
 * later look-and-feel change is not reflected in them.
 */
package atg.ui.expreditor;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Visual characteristics common to the swing implementation of expression editors.
 */

public interface ExpressionSwingConstants {

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionSwingConstants.java#2 $$Change: 768647 $";

  public static Color NORMAL_BACKGROUND_COLOR = UIManager.getColor("window");
  public static Color NORMAL_FOREGROUND_COLOR = UIManager.getColor("textText");

  public static Color SELECTED_BACKGROUND_COLOR = UIManager.getColor("textHighlight");
  public static Color SELECTED_FOREGROUND_COLOR = UIManager.getColor("textHighlightText");

  public static Color ASSISTANT_BACKGROUND_COLOR = new Color (0xee,0xee,0xee);
  /**
   * All four bevel shades are derived from the assistant background: brighter for the outer
   * highlight, the base color, then darker and twice-darker for the shadows.
   */
  public static Border ASSISTANT_SCROLL_BORDER =
                    BorderFactory.createBevelBorder (
                      BevelBorder.RAISED,
                      ASSISTANT_BACKGROUND_COLOR.brighter(),
                      ASSISTANT_BACKGROUND_COLOR,
                      ASSISTANT_BACKGROUND_COLOR.darker(),
                      ASSISTANT_BACKGROUND_COLOR.darker().darker());
                    

  public static int DEFAULT_EDITOR_WIDTH = 2;
  /**
   * Pixel width of the horizontal strut the panel adds after each terminal editor's component,
   * unless that construct has a nospace attribute.
   */
  public static int TERMINAL_EDITOR_GAP = 3;
 
  public static Border ACTIVE_EDITOR_BORDER = BorderFactory.createLineBorder(SELECTED_BACKGROUND_COLOR);
  public static Border HIGHLIGHT_EDITOR_BORDER = BorderFactory.createLineBorder(UIManager.getColor("control"));
  /**
   * The empty border is one pixel on each side, matching a one-pixel line border, so swapping
   * active and inactive borders keeps the editor's size unchanged.
   */
  public static Border INACTIVE_EDITOR_BORDER = BorderFactory.createEmptyBorder(1,1,1,1);

}
