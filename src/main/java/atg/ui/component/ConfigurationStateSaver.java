package atg.ui.component;

import atg.nucleus.ConfigurationState;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Frame;

/**
 * This interface allows the ComponentBrowserFrame to save a
 * configuration state that has a ConfigurationBrowser as a
 * frame with that frame as a parent.
 *
  */
public interface ConfigurationStateSaver
{
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ConfigurationStateSaver.java#2 $$Change: 768621 $";

  /**
   * May throw atg.security.SecurityException. The result is a ComponentTreeObject.
   */
  public ComponentTreeObject
    save( Frame pFrame, ProjectModel model, ComponentTreeObject data )
    throws atg.security.SecurityException;

  /**
   * Gives the configuration state this saver works with.
   */
  public ConfigurationState getConfigurationState();
}
