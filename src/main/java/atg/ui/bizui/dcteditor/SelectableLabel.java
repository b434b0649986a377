package atg.ui.bizui.dcteditor;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A JLabel with a modified getMaximumSize method.
 */
public class SelectableLabel extends JLabel
  implements ShowsSelectionColors 
{
  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/SelectableLabel.java#2 $$Change: 768647 $";

  //----------------------------------------
  /**
   * Constructor.
   */
  public SelectableLabel()
  {
    super();
  }

  //----------------------------------------
  /**
   * Constructor.
   */
  public SelectableLabel(String pText)
  {
    super(pText);
  }

  //----------------------------------------
  /**
   * Overridden to keep the label at its preferred height while letting
   * it grow horizontally.
   */
  public Dimension getMaximumSize() 
  { 
    Dimension size = getPreferredSize();
    // Width is opened to Short.MAX_VALUE while height stays at the preferred value, so layouts
    // honouring maximum size stretch the label sideways but never make it taller.
    size.width = Short.MAX_VALUE;
    return size;
  }
}
