/*
 * Renders configuration values in table cells. A ConfigurationConstant shows its unwrapped value
 * through the superclass with no icon, any other ConfigurationProperty is drawn as a link label
 * for mModel, and null shows blank text.
 */
package atg.ui.common.propeditor;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;

/**
 * Cell renderer for configuration property values, handles ConfigurationConstant
 * and ConfigurationProperty wrappers around values.
 */
public class ConfigCellRenderer extends PropertyCellRenderer {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/" +
    "ConfigCellRenderer.java#2 $$Change: 768621 $";

  ProjectModel mModel;

  public ConfigCellRenderer(ProjectModel pModel) { mModel = pModel; }

  /**
   * A value that matches none of the branches leaves the label's text and icon unchanged.
   */
  protected void setValue(Object pValue) {
    if (pValue instanceof ConfigurationConstant) {

      super.setValue(((ConfigurationConstant) pValue).getConstantValue());
      setIcon(null);

    } else if (pValue instanceof ConfigurationProperty)
      UIUtilities.setLinkLabel(mModel, this, (ConfigurationProperty) pValue);
    else if (pValue == null) {
      setText("");
      setIcon(null);
    }
  }
}
