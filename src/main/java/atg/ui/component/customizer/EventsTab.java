package atg.ui.component.customizer;

import atg.ui.common.DevApp;
import atg.ui.common.UIUtilities;
import atg.ui.common.propeditor.ConfigTableConfiguration;
import atg.ui.common.propeditor.EventSheetModel;
import atg.ui.common.propeditor.PropertyTable;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This customizer tab shows the events of a component.
 * 
 */
public class EventsTab extends CustomizerTabImpl {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/EventsTab.java#2 $$Change: 768621 $";

  static final String EVENTS_TAB = DevApp.getResourceString("componentEditorEventsTab");

  /**
   * Constructs an INSTANCE
   */
  public EventsTab() {
    super();
  }

  /**
   * Returns the translatable string that describes the name of this tab.
   */
  public String getTabName() {
    return EVENTS_TAB;
  }

  /**
   * Indicates whether or not this tab is currently active.  A tab will be considered
   * active if it is available i.e. it can be displayed to the customer.
   */
  public boolean isActive() {
    return getConfigurationState() != null;
  }

  //--------------------------------------------------------------------------------
  // CustomizerTab Methods
  //--------------------------------------------------------------------------------

  private JPanel panel;
  /**
   * Null until getComponent builds the panel, so commit and refresh do nothing before then.
   */
  private PropertyTable eventTable;

  /**
   * If the table cell is being edited, stop editing. 
   */
  public void commit () {
    // If the table cell is being edited, stop editing so the value is set in the model.
    if (eventTable != null)
      eventTable.stopEditing ();
  }
  /**
   * Returns the AWT component that displays the tab.
   */
  public Component getComponent() {
    if (panel == null) {
      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(UIUtilities.createGeneralPaneBorder());

      // The project model and editor are read from the context now. If no context has been set
      // yet, both are null.
      eventTable = new PropertyTable (new ConfigTableConfiguration (getProjectModel(), getComponentEditor()));
      JScrollPane scrollPane = new JScrollPane (eventTable);
      // The viewport background is set to the table's, so the area below the last row matches the
      // table.
      scrollPane.getViewport().setBackground (eventTable.getBackground());
      panel.add(scrollPane, BorderLayout.CENTER);

      refresh();
    }
    return panel;
  }

  /**
   * Called to reset the panel back to the known  saved state.
   */
  public void refresh() {
    // Nothing to refresh until the table has been created.
    if (eventTable != null && getConfigurationState() != null) {
      // Set the table's model to a new EventSheetModel
      EventSheetModel newModel = new EventSheetModel (getConfigurationState(),
                                                      DevApp.getDeveloperPreferences().isExpert());
      // A new model is built on every refresh, so the expert preference is read at that moment,
      // and any unsaved cell edit in the old model is dropped.
      eventTable.setModel(newModel);
      // set the tables name to the current component path
      eventTable.setName (getComponentPath());
    }
  }
}
