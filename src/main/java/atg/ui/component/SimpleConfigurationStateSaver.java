/*
 * Turns the configuration state a wizard built into a new server component. save first works out
 * the target folder from pParent and proposes a name based on the component class. It then asks
 * the user for the name and writes mState at the resulting pathname through the component client.
 * It returns a tree object built from the state it holds, not one read back from the server.
 */
package atg.ui.component;

import atg.nucleus.ConfigurationException;
import atg.nucleus.ConfigurationState;
import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Saves the configuration state a component wizard built as a new component: the user names
 * it in the folder chosen (or the folder of the component chosen), and the state is written
 * to the server's update layer.
 */
public class SimpleConfigurationStateSaver
  implements ConfigurationStateSaver
{
  public static String CLASS_VERSION = "$Id$";

  ConfigurationState mState;

  public SimpleConfigurationStateSaver(ConfigurationState pState)
  {
    mState = pState;
  }

  public ConfigurationState getConfigurationState()
  {
    return mState;
  }

  /**
   * Asks for the new component's name under pParent and saves the state there.
   * @return the new component, or null if the user cancelled or the server refused it
   */
  public ComponentTreeObject save(Frame pFrame, ProjectModel pModel, ComponentTreeObject pParent)
    throws atg.security.SecurityException
  {
    ComponentTreeObject folder = pParent;
    // No parent means the root folder, and a plain component stands for the folder that holds it.
    if (folder == null)
      folder = new ComponentTreeObject("/");
    else if (!folder.isNameContext())
      folder = new ComponentTreeObject(folder.getParentPathname());

    // The suggestion starts from the class's simple name, "Bar" for "a.b.Bar", which goes with the
    // folder to ComponentCreator.getUniquePathname to make the default offered.
    String className = mState.getComponentClass().getName();
    String suggested = ComponentCreator.getUniquePathname
      (folder, className.substring(className.lastIndexOf('.') + 1), pModel);
    Object name = DevOptionPane.showInputDialog(pFrame,
                                                DevApp.getResourceString("projectViewNewComponentName"),
                                                null, JOptionPane.QUESTION_MESSAGE, null, null,
                                                suggested);
    // A cancelled dialog or a blank name ends the save with null, and nothing is written.
    if (name == null || name.toString().trim().length() == 0)
      return null;

    String pathname = folder.getChildPathname(name.toString().trim());
    try {
      // A ConfigurationException is shown to the user under the pathname as title and gives null;
      // a SecurityException passes to the caller.
      pModel.getComponentClient().setConfigurationState(pathname, mState);
    }
    catch (ConfigurationException exc) {
      DevOptionPane.showMessageDialog(pFrame, exc.getMessage(), pathname, JOptionPane.ERROR_MESSAGE);
      return null;
    }
    return new ComponentTreeObject(pathname, mState.getComponentClass(), mState.getDescription(),
                                   mState.getScope(), true);
  }
}
