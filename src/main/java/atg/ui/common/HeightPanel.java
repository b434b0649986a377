package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * An extension of JPanel to be used when a panel has a fixed 
 * height.  This will allow the user to configure the height and
 * prioritize that it is not expandable in a Box layout.
 * Eg.
 *      <BoxPanel>
 *     <HeightPanel fixedHeight="200">
 *       <TaskBoardProfileList id="tpp_profileList" bean="rootBean"/>
 *     </HeightPanel>
 *     <SeparatorPanel alignment="left" padding="12" />
 *     <HeightPanel fixedHeight="200">
 *       <TransmitStatusWindow id="tpp_statusWindow" bean="rootBean"/>
 *     </HeightPanel>
 *   </BoxPanel>
 */

public class HeightPanel extends JPanel {

  //-------------------------------------
  // class members
  //-------------------------------------
  /**
   * The class version string
   **/
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/HeightPanel.java#2 $$Change: 768621 $";

  /**
   * Defaults to 0 height and no expansion until set.
   */
  int mFixedHeight;
  boolean mExpand;
  
  /**
   * Constructor.
   */  
  public HeightPanel() {
    super();
    setLayout(new BorderLayout());
  }

  /**
   * Constructor.
   */  
  public HeightPanel(int fixedHeight) {
    super();
    setLayout(new BorderLayout());
    setFixedHeight(fixedHeight);
  }

  public void setFixedHeight(int fixedHeight) {
    mFixedHeight = fixedHeight;
  }
  
  public int getFixedWidth() {
    return mFixedHeight;
  }

  public void setExpand(boolean expand) {
    mExpand = expand;
  }
  
  public boolean isExpand() {
    return mExpand;
  }

  public Dimension getMaximumSize() {
    Dimension dim = super.getMaximumSize();
    // The maximum height is never below the fixed height; width comes from the superclass.
    if (!mExpand) {
      return new Dimension(dim.width,mFixedHeight);
    }
    return new Dimension(dim.width,Math.max(dim.height,mFixedHeight));
  }
    
    
  public Dimension getPreferredSize() {
    Dimension dim = super.getPreferredSize();
    // Without expand, the fixed height wins even over taller content, e.g. fixed 200, content 300
    // gives 200; with expand it gives 300.
    if (!mExpand) {
      return new Dimension(dim.width,mFixedHeight);
    } else {
      return new Dimension(dim.width,Math.max(dim.height,mFixedHeight));
    }
  }

  public Dimension getMinimumSize() {
    Dimension dim = super.getMinimumSize();
    // Same rule as getPreferredSize, so a box layout cannot shrink the panel below the fixed
    // height.
    if (!mExpand) {
      return new Dimension(dim.width,mFixedHeight);
    } else {
      return new Dimension(dim.width,Math.max(dim.height,mFixedHeight));
    }
  }
  
}
