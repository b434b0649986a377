package atg.ui.reporting.wizard;

import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.CreateFolderDialog;
import atg.ui.common.DevApp;
import atg.ui.common.model.RegistryClient;
import atg.ui.common.registry.RegistryNameWizardPage;
import atg.ui.reporting.model.ReportingTreeObject;

public class TemplateNameWizardPage extends RegistryNameWizardPage {
  public static String CLASS_VERSION =
      "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/wizard/TemplateNameWizardPage.java#2 $$Change: 768666 $";

  /**
   * Asks the user for a folder name and creates the folder in the registry under the selected folder, or under the
   * parent of the selected item, then selects the new folder in the tree.
   */
  public void createFolder() {
    RegistryClient client = getProjectModel().getRegistryClient();
    // Any RegistryException from these calls ends the method without a message.
    try {
      RegistryTreeObject parent = mTree.getSelectedRegistryTreeObject();
      // With nothing selected, the folder goes under the registry root. A selected non-folder uses
      // its parent folder.
      if (parent == null) {
          parent = client.getTreeObject(mRegistryName, "/");
      } else if (!parent.isDirectory()) {
          parent = client.getTreeObject(mRegistryName, parent.getParentPathname());
      }
      // Create a folder with a unique pathname
      String unique = mContentPanel.getProjectModel().getRegistryClient().getUniquePathname(mRegistryName, parent.getPathname(), getResourceString("FolderName"));
      String displayParent = ReportingTreeObject.getDisplayPath(parent.getPathname());
      String folder = CreateFolderDialog.createFolder(DevApp.getMainFrame(), displayParent, unique);
      // A null result creates nothing.
      if (folder != null) {
        String pathname = parent.getChildPathname(folder);
        // The tree is updated and the new folder selected only when creation succeeds and the
        // folder can be read back.
        if (client.addDirectory(mRegistryName, pathname)) {
            RegistryTreeObject newFolder = client.getTreeObject(mRegistryName, pathname);
            if (newFolder != null) {
              mTree.itemUpdated(newFolder);
              mTree.selectItem(newFolder.getPathname());
            }
        }
      }
    } catch (RegistryException re) {}
  }
}
