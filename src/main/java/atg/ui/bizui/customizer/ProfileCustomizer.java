/*
 * Shows the current profile repository item in an editable property table on a customizer tab and
 * writes edits back through the repository client. The panel, table and tool lookups are created
 * lazily on the first getComponent call, so commit, refresh and applyChanges do nothing until
 * then. Table edits set a dirty flag and notify listeners, and save stops any open cell edit,
 * sends the item to the repository and clears the flag.
 */
package atg.ui.bizui.customizer;

import atg.ui.bizui.model.TargeterClient;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.FontUtilities;
import atg.ui.common.UIUtilities;
import atg.ui.common.event.TableEditingListener;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.customizer.CustomizerTabImpl;
import atg.ui.repository.RepositoryItemTable;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryItemState;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProfileCustomizer extends CustomizerTabImpl {
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/ProfileCustomizer.java#2 $$Change: 768647 $";

  private static final String PROFILES_TAB =
  DevApp.getResourceString("componentEditorProfileTab");
    private static final String COMMENT =
  DevApp.getResourceString("profileCustomizerComment");
  static String PROPERTY_NAME_TITLE = DevApp.getResourceString("profileCustomizerPropertyNameTitle");

    JPanel panel = null;
    RepositoryItemTable mRepositoryItemTable;

    ProjectModel mModel;
    RepositoryClient mRepositoryClient;
    RepositoryItemState mProfileItem;
    TargeterClient mTargeterClient;

    private boolean mDirty;

    public String getTabName() {
	return PROFILES_TAB;
    }

    public boolean isActive() {
	// The tab counts as active only when both configuration state and component state are present.
	return getConfigurationState() != null && getComponentState() != null;
    }

    public void commit() {
	// Ending the cell edit pushes the typed value into the bean but does not send it to the
	// repository; that happens in applyChanges.
	if (mRepositoryItemTable != null) {
	    mRepositoryItemTable.stopEditing();
	}
    }

    public Component getComponent() {
	if (panel == null) {
	    panel = new JPanel();
	    panel.setLayout(new BorderLayout());
	    panel.setBorder(UIUtilities.createGeneralPaneBorder());
	    panel.add(new DevLabel(COMMENT), BorderLayout.NORTH);

      mRepositoryItemTable = new RepositoryItemTable()
      {
        public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/ProfileCustomizer.java#2 $$Change: 768647 $";

        /**
         * Sizes the viewport to fit all rows of the table.
         */
        @Override
        public Dimension getPreferredScrollableViewportSize()
        {
          Dimension d = super.getPreferredScrollableViewportSize();
          // Example: 5 rows of height 16 with a vertical intercell spacing of 1 give a viewport
          // height of 85. An empty table gives 0, so the superclass height is kept.
          int height = getRowCount()*(getRowHeight()+getIntercellSpacing().height);
          if (height > 0)
            d.height = height;
          return d;
        }
      };
      mRepositoryItemTable.addTableEditingListener(new TableEditingListener()
      {
        public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/ProfileCustomizer.java#2 $$Change: 768647 $";

        public void tableEditing(EventObject e)
        {
          // Any edit marks the tab dirty until save clears it.
          mDirty = true;
          fireComponentDirty();
        }
      });
      mRepositoryItemTable.setFont(FontUtilities.getDefaultFont());

	    JScrollPane scrollPane = new JScrollPane(mRepositoryItemTable);
	    // Matching the viewport background to the table keeps the empty area below the rows the
	    // same colour as the table.
	    scrollPane.getViewport().setBackground(mRepositoryItemTable.getBackground());

	    mModel = getProjectModel();
	    mTargeterClient = (TargeterClient) mModel.getTool("targeterClient");
	    mRepositoryClient = (RepositoryClient) mModel.getTool("repositoryClient");

      // The repository client is read here, so the tool lookup above must come first.
      showRepositoryItemInTable(mRepositoryClient.getProfileState());
	    
	    panel.add (scrollPane, BorderLayout.CENTER);
	    // refresh loads the profile state again, right after it was shown.
	    refresh();
	}
	return panel;
    }


    public boolean isDirty() {
	return mDirty;
    }

  void applyChanges()
  {
    if (mRepositoryItemTable != null)
    {
      mRepositoryItemTable.stopEditing();
      // Sends the item last given to showRepositoryItemInTable, which is the object the table
      // edits.
      mRepositoryClient.updateProfile(mProfileItem);
    }
  }

    public boolean save() {
	applyChanges();
	// save always returns true and clears the dirty flag.
	mDirty = false;
	return true;
    }

    void showRepositoryItemInTable(RepositoryItemState pItem)
    {
      mProfileItem = pItem;
      mRepositoryItemTable.setBean(mProfileItem);
    }

    public void refresh() {
	if (mRepositoryItemTable != null) {
	  showRepositoryItemInTable(mRepositoryClient.getProfileState());
        }
    }
}
