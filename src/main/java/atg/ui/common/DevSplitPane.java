package atg.ui.common;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
* DevSplitPane is a specialized version of JSplitPane that supports setting
* and positioning of dividers in fixed proportion to the available split pane size.
* This is needed because divider proportion cannot be set using
* ordinary Swing calls if the split pane object has not yet been sized.
*/
public class DevSplitPane extends JSplitPane {
    /** 
     * Constant identifying the version of this class. 
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DevSplitPane.java#2 $$Change: 768621 $";

    /** Divider Proportion set by a call to setDividerProportion() */
    double mDividerProportion = -1D;
    
	public DevSplitPane() {
		super();
	}

	public DevSplitPane(int pOrientation) {
		super(pOrientation);
	}

	public DevSplitPane(int pOrientation, Component pLeftComponent, Component pRightComponent) {
		super(pOrientation, pLeftComponent, pRightComponent);
	}

  /**
   * Set the proportion of the windows on each side of the divider (a number between 0 and 1)
   */ 
  public void setDividerProportion(double pInitialProportion) {
    // The value is only stored here and applied at the next reshape, since the pane may not have a
    // size yet. Negative values are ignored there. setDividerLocation(double) throws
    // IllegalArgumentException above 1, so such a value fails at reshape, not here.
    mDividerProportion = pInitialProportion;
  }

  /**
   * Returns the proportion set by the user
   */ 
  public double getDividerProportion() {
    return mDividerProportion;
  }

  /**
   * Override to set the new divider location based on the proportion in which
   * the user originally set it.
   */ 
  public void reshape(int x, int y, int width, int height) {
    // setBounds calls reshape, so this override sees every resize. super runs first so the new
    // size is in place before the proportion is converted; for example, width 410, divider size 10
    // and 0.25 put the divider at 100.
    super.reshape(x, y, width, height);

    if (mDividerProportion >= 0D){
      setDividerLocation(mDividerProportion);
      // The proportion is applied once and then cleared to -1, so later resizes keep the user's
      // divider position instead of snapping back.
      mDividerProportion = -1D;
    } 
  }
}
