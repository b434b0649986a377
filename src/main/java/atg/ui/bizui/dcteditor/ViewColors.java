/*
 * Static helpers that paint a Swing component for its state. A normal view gets fixed black on
 * white and a selected one gets the look and feel's table selection colors. Fonts are the
 * registered default font in plain, bold or bold italic.
 */
package atg.ui.bizui.dcteditor;

import atg.ui.common.FontUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * The colors and fonts of the views of the targeter rule editor: normal
 * views are dark on white, selected ones take the selection colors of the
 * look and feel, conditions are shown in the bold default font.
 */
public class ViewColors
{
  public static final Color BG_COLOR = Color.white;
  public static final Color FG_COLOR = Color.black;

  static Color getSelectionBackground()
  {
    // The color is read on every call rather than cached, so a change of look and feel shows in
    // views colored afterwards. A fixed color is used when the look and feel defines none.
    Color c = UIManager.getColor("Table.selectionBackground");
    return (c != null) ? c : new Color(0x33, 0x66, 0x99);
  }

  static Color getSelectionForeground()
  {
    Color c = UIManager.getColor("Table.selectionForeground");
    return (c != null) ? c : Color.white;
  }

  public static void applyNormalColors(Component pComponent)
  {
    pComponent.setBackground(BG_COLOR);
    pComponent.setForeground(FG_COLOR);
  }

  public static void applySelectedColors(Component pComponent)
  {
    pComponent.setBackground(getSelectionBackground());
    pComponent.setForeground(getSelectionForeground());
  }

  public static void applyLabelFont(Component pComponent)
  {
    // The font is looked up by name in the FontUtilities registry on each call; these methods
    // differ only in the style they ask for.
    pComponent.setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public static void applyConditionFont(Component pComponent)
  {
    pComponent.setFont(FontUtilities.getRegisteredFont("defaultFont", Font.BOLD));
  }

  /** A selected condition is bold and italic, so it stands out in the selection colors. */
  public static void applySelectedConditionFont(Component pComponent)
  {
    pComponent.setFont(FontUtilities.getRegisteredFont("defaultFont", Font.BOLD | Font.ITALIC));
  }
}
