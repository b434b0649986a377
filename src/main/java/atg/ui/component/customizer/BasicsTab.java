package atg.ui.component.customizer;

import atg.ui.common.DevApp;
import atg.ui.component.ComponentBasics;
import atg.ui.component.model.ComponentConfigInfo;

import java.awt.Component;

/**
 *  Provides a customizer for dealing with component basics.
 * 
 */
public class BasicsTab extends CustomizerTabImpl {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/BasicsTab.java#2 $$Change: 768621 $";

  static final String BASICS_TAB = DevApp.getResourceString("componentEditorBasicsTab");

  /**
   *  Constructs an instance
   */
  public BasicsTab() {
    super();
  }

  /**
   *  Returns the translatable string that describes the name of this tab.
   */
  public String getTabName() {
    return BASICS_TAB;
  }

  /**
   *  Indicates whether or not this tab is currently active.  A tab will be considered
   *  active if it is available i.e. it can be displayed to the customer.
   */
  public boolean isActive() {
    // The tab is shown only when there is a configuration state, not merely config info.
    return getConfigurationState() != null;
  }

  //--------------------------------------------------------------------------------
  // CustomizerTab Methods
  //--------------------------------------------------------------------------------

  private ComponentBasics componentBasics;

  /**
   *  Returns the AWT component that displays the tab.
   */
  public Component getComponent() {
    // The editor panel is built on the first request, then filled by refresh.
    if (componentBasics == null) {
      componentBasics = new ComponentBasics(ComponentBasics.EDIT);
      refresh();
    }
    return(componentBasics);
  }

  /**
   *  Called to reset the panel back to the known  saved state.
   */
  public void refresh() {
    // Calling refresh before getComponent does nothing. A null config info also leaves the panel
    // as it was.
    if (componentBasics != null) {
      ComponentConfigInfo configInfo = getComponentConfigInfo();
      if (configInfo != null) {
        componentBasics.initialize(getComponentPath(), configInfo.getState(), ComponentBasics.EDIT);
      }
    }
  }
}
