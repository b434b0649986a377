package atg.ui.component.customizer;

import atg.nucleus.ConfigurationSource;
import atg.ui.common.DevAction;
import atg.ui.common.DevApp;
import atg.ui.common.DevErrorDialog;
import atg.ui.common.PopupAdapter;
import atg.ui.common.UIUtilities;
import atg.ui.component.ConfigFileEditor;
import atg.ui.component.ConfigurationSourceTree;
import atg.ui.component.model.ComponentConfigInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *  ConfigurationTab shows the configuration sources of the component.
 * 
 */
public class ConfigurationTab extends CustomizerTabImpl {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/ConfigurationTab.java#2 $$Change: 768621 $";

  static final String CONFIGURATION_TAB = DevApp.getResourceString("componentEditorConfigurationTab");

  /**
   *  Constructs an INSTANCE
   */
  public ConfigurationTab() {
    super();
  }

  /**
   *  Returns the translatable string that describes the name of this tab.
   */
  public String getTabName() {
    return CONFIGURATION_TAB;
  }

  /**
   *  Indicates whether or not this tab is currently active.  A tab will be considered
   *  active if it is available i.e. it can be displayed to the customer.
   */
  public boolean isActive() {
    // Needs only config info, unlike BasicsTab and EventsTab, which also require a configuration
    // state.
    return getComponentConfigInfo() != null;
  }

  //--------------------------------------------------------------------------------
  // CustomizerTab Methods
  //--------------------------------------------------------------------------------

  private JPanel panel;
  private ConfigurationSourceTree configSourceTree;

  /**
   *  Returns the AWT component that displays the tab.
   */
  public Component getComponent() {
    // The panel and tree are built once, on the first request, and then reused.
    if (panel == null) {
      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(UIUtilities.createGeneralPaneBorder());

      configSourceTree = new ConfigurationSourceTree();
      panel.add(new JScrollPane(configSourceTree), BorderLayout.CENTER);

      // Add a popup adapter to the tree for actions on configuration sources
      PopupAdapter popupAdapter = new PopupAdapter () {
		// Actions are offered only for configuration source nodes. Other nodes get null.
		public Action[] getActions (Object pObject) {
		if (pObject instanceof ConfigurationSource) {
		  ConfigurationSource source = (ConfigurationSource)pObject;
		  Action[] actions = {
			editConfigFileAction
		  };
		  return actions;
		}
		return null;
  	  }
  	  // Opening a source by default uses the same edit action as the popup menu.
  	  public Action getDefaultAction (Object pObject) {
  	    if (pObject instanceof ConfigurationSource)
  	      return editConfigFileAction;
  	    else return null;
        }
      };
      configSourceTree.addPopupAdapter (popupAdapter);

      // Refresh must follow tree creation, because before that it does nothing.
      refresh();
    }
    return panel;
  }

  /**
   *  Called to reset the panel back to the known  saved state.
   */
  public void refresh() {
    if (configSourceTree != null) {
      ComponentConfigInfo configInfo = getComponentConfigInfo();
      if (configInfo != null)
        configSourceTree.setConfigurationSources(configInfo.getSources());
    }
  }

  /**
   * Instance initializers run before the constructor body, so this is set before the popup adapter
   * can ever read it.
   */
  private Action editConfigFileAction = new EditConfigFileAction();

  /**
   *  Opens the selected configuration source in a config file editor.
   */
  class EditConfigFileAction extends DevAction	{
  	public EditConfigFileAction() {
  	  super("componentEditorViewConfigFile", true);
    }
    public void actionPerformed(ActionEvent pEvent)	{
      // The action works on the tree's current selection, not on the object the popup was opened
      // for.
      ConfigurationSource source = configSourceTree.getSelectedSource();
      if (source != null) {
        try	{
          // The inner finally ends the busy state even when opening the editor throws. The error
          // dialog therefore appears after the busy state has ended.
          UIUtilities.startBusyOperation(configSourceTree);
          try {
            new ConfigFileEditor (source.getFileSystemDescriptor(),
                                  source.getPath(),
                                  getProjectModel ());
          }
          finally {
            UIUtilities.endBusyOperation(configSourceTree);
          }
        }
        catch (IOException exc) {
          // The dialog title is the action's name.
          DevErrorDialog.showErrorDialog(getValue (Action.NAME).toString(), exc);
        }
      }
    }
  }
}
