package atg.ui.component.customizer;

import atg.nucleus.ComponentState;
import atg.nucleus.ConfigurationState;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentEditor;
import atg.ui.component.ComponentEditorFrame;
import atg.ui.component.model.ComponentConfigInfo;

//--------------------------------------------------------------------------------
/**
 * An abstract implementation of the <CODE>CustomizerTab</CODE> iface.
 *
 * 
 */
public abstract class CustomizerTabImpl extends ComponentCustomizerImpl implements CustomizerTab {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/CustomizerTabImpl.java#2 $$Change: 768621 $";

  /**
   * Every helper below returns null until setCustomizerContext has been called.
   */
  public CustomizerTabImpl() {
  }

  /**
   * Gets the <CODE>ComponentEditor</CODE> being customized.
   *
   * @return the <CODE>ComponentEditor</CODE> for the customizer.
   */
  protected ComponentEditor getComponentEditor() {
    if (context == null) {
      return null;
    }
    return context.getComponentEditor();
  }

  /**
   * Gets the <CODE>ComponentEditorFrame</CODE> being customized.
   *
   * @return the <CODE>ComponentEditorFrame</CODE> for the customizer.
   */
  protected ComponentEditorFrame getComponentEditorFrame() {
    if (context == null) {
      return null;
    }
    return context.getComponentEditorFrame();
  }

  /**
   * Gets the component path of the component for the customizer.
   *
   * @return the component path for the customizer context.
   */
  protected String getComponentPath() {
    if (context == null) {
      return null;
    }
    return context.getComponentPath();
  }

  /**
   * Gets the <CODE>ComponentState</CODE> for the customizer.
   *
   * @return the component state for the customizer context.
   */
  protected ComponentState getComponentState() {
    if (context == null) {
      return null;
    }
    return context.getComponentState();
  }

  /**
   * Gets the <CODE>ComponentConfigInfo</CODE> for the customizer.
   *
   * @return the component config info for the current component.
   */
  protected ComponentConfigInfo getComponentConfigInfo() {
    if (context == null) {
      return null;
    }
    return context.getComponentConfigInfo();
  }

  /**
   * Gets the <CODE>ConfigurationState</CODE> for the customizer.
   *
   * @return the configuration state for the current component.
   */
  protected ConfigurationState getConfigurationState() {
    // Null when there is no context, or when the context has no config info.
    ComponentConfigInfo info = getComponentConfigInfo();
    if (info == null) {
      return null;
    }
    return info.getState();
  }

  /**
   * Gets the <CODE>ProjectModel</CODE> for the customizer.
   *
   * @return the project model for the current component.
   */
  protected ProjectModel getProjectModel() {
    if (context == null) {
      return null;
    }
    return context.getProjectModel();
  }
}
