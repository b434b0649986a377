/*
 * Builds a split panel with a tree of registry folders on the left and a table of the selected
 * folder's items on the right, both read through the project model's registry client. Selecting a
 * folder calls listItems, which fetches that folder's items, hands them to the table model and
 * rewrites the label above the table. refresh reloads the tree, reselects the folder that was
 * selected and lists its items again. The tree selection is the one piece of state that the table,
 * the label and getSelectedFolder all read.
 */
package atg.ui.common.registry.explorer;

import atg.service.registry.RegistryException;
import atg.service.registry.RegistryFilter;
import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.DevOptionPane;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.registry.RegistryTree;
import atg.ui.common.registry.RegistryTreeModel;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Shows the folders of a registry as a tree and the items of the selected folder as a table.
 */
public class RegistryExplorer extends JPanel
{
  /** Accepts folders only, for the tree. */
  static class FolderFilter implements RegistryFilter
  {
    /**
     * Rejects nodes without a tree object as well as leaves, so the tree holds only objects that
     * allow children.
     */
    public boolean acceptNode(RegistryTreeNode pNode)
    {
      RegistryTreeObject object = pNode.getRegistryTreeObject();
      return object != null && object.getAllowsChildren();
    }
  }

  private ProjectModel mProjectModel;
  private String mRegistryName;
  private RegistryTree mTree;
  private RegistryExplorerTable mTable;
  private JLabel mTableLabel = new JLabel();
  /**
   * Read once from the shared resources; setTableLabelFormat replaces it and redraws the label.
   */
  private String mTableLabelFormat = RegistryExplorerTableModel.RESOURCES.getString("defaultTableLabelFormat");

  public RegistryExplorer(ProjectModel pProjectModel, String pRegistryName)
  {
    super(new BorderLayout());
    mProjectModel = pProjectModel;
    mRegistryName = pRegistryName;

    mTree = new RegistryTree();
    mTree.setCellRenderer(new RegistryTreeObjectTreeCellRenderer());
    mTree.setModel(RegistryTreeModel.createModel(pProjectModel, pRegistryName, new FolderFilter()));
    mTree.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent pEvent) {
          listItems();
        }
      });

    mTable = new RegistryExplorerTable(createTableModel());

    JPanel right = new JPanel(new BorderLayout());
    right.add(mTableLabel, BorderLayout.NORTH);
    right.add(new JScrollPane(mTable), BorderLayout.CENTER);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(mTree), right);
    split.setDividerLocation(200);
    add(split, BorderLayout.CENTER);

    // Selecting the first row fires the listener and so fills the table and label; it must come
    // last because listItems uses mTable and mTableLabel, which would still be null earlier.
    mTree.setSelectionRow(0);
  }

  /** The model of the item table. */
  protected RegistryExplorerTableModel createTableModel()
  {
    return new RegistryExplorerTableModel();
  }

  public ProjectModel getProjectModel()
  {
    return mProjectModel;
  }

  public String getRegistryName()
  {
    return mRegistryName;
  }

  public RegistryTree getTree()
  {
    return mTree;
  }

  public RegistryExplorerTable getTable()
  {
    return mTable;
  }

  /** The format of the label above the table; {0} is the name of the selected folder. */
  public void setTableLabelFormat(String pFormat)
  {
    mTableLabelFormat = pFormat;
    updateTableLabel();
  }

  /** The path of the selected folder, the root if none is selected. */
  public String getSelectedFolder()
  {
    RegistryTreeObject folder = mTree.getSelectedRegistryTreeObject();
    // An empty selection maps to "/" so callers always get a usable folder path.
    return (folder == null) ? "/" : folder.getPathname();
  }

  /** Reads the folders and the items of the selected folder again, then selects pPathname if given. */
  public void refresh(String pPathname)
  {
    // Read before the reload so the same folder can be selected again after the model is rebuilt.
    String folder = getSelectedFolder();
    ((RegistryTreeModel) mTree.getModel()).reload();
    mTree.selectItem(folder);
    // Called explicitly so the items are read again even when reselecting the same folder raises
    // no selection event.
    listItems();
    if (pPathname != null)
      mTable.selectItem(pPathname);
  }

  void listItems()
  {
    String folder = getSelectedFolder();
    RegistryTreeObject[] items;
    try {
      items = mProjectModel.getRegistryClient().listItems(mRegistryName, folder);
    }
    catch (RegistryException exc) {
      // On failure the table is emptied, because setItems treats null as no items, and the dialog
      // names the folder and the error text.
      items = null;
      DevOptionPane.showMessageDialog(this,
        MessageFormat.format(RegistryExplorerTableModel.RESOURCES.getString("listItemsError"),
                             new Object[] { folder, exc.getMessage() }),
        mRegistryName, DevOptionPane.ERROR_MESSAGE);
    }
    ((RegistryExplorerTableModel) mTable.getModel()).setItems(items);
    updateTableLabel();
  }

  void updateTableLabel()
  {
    RegistryTreeObject folder = mTree.getSelectedRegistryTreeObject();
    // No selection, or a folder with an empty name, is labelled with the registry name; e.g. the
    // format "Items in {0}" on a folder named "" of registry "R" gives "Items in R".
    String name = (folder == null || folder.getName().length() == 0) ? mRegistryName : folder.getName();
    mTableLabel.setText(MessageFormat.format(mTableLabelFormat, new Object[] { name }));
  }
}
