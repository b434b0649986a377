package atg.ui.bizui.dcteditor;

import java.awt.Color;
import java.awt.Component;

/**
 * An interface implemented by components which change their colors to
 * show whether they are selected or not.
 */
public interface ShowsSelectionColors
{
  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ShowsSelectionColors.java#2 $$Change: 768647 $";

  //----------------------------------------
  /**
   * The component must implement its own foreground setting.
   */
  public void setForeground(Color pForeground);

  //----------------------------------------
  /**
   * The component must implement its own background setting.
   */
  public void setBackground(Color pBackground);

  //----------------------------------------
  /**
   * Components that implement this need to return all of their recursive
   * children (if any), so that they may also be included in the color
   * changes.
   */
  public Component[] getComponents();
}
