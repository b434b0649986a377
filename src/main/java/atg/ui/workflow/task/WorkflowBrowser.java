package atg.ui.workflow.task;

import atg.process.ProcessException;
import atg.ui.common.DevOptionPane;
import atg.ui.common.registry.RegistryItemChangeRequest;
import atg.ui.common.registry.interim.RegistryPicker60;
import atg.ui.process.task.ProcessBrowser;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Browses the workflow registry
 */
public class WorkflowBrowser extends ProcessBrowser {
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/task/WorkflowBrowser.java#2 $$Change: 768666 $";

    /**
     * Creates a new browser
     */
    public WorkflowBrowser(String pRegistryName, WorkflowTask pTask) {
        super(pRegistryName, pTask);
        // Adds the workflow bundle that supplies the rename and deletion messages and titles
        // looked up below.
        getResources().insertBundle("atg.ui.workflow.task.WorkflowBrowserResources");
    }

    //-------------------------------------
    /**
     * Rename an item in the workflow registry. It will first copy the item to a new name and then delete the old item.
     * 
     * @param pSrcPathname
     *            The source item pathname
     * @param pDestPathname
     *            The destination registry item pathname
     * @return true if successful - false otherwise.
     */
    @Override
    public boolean renameItem(String pSrcPathname, String pDestPathname) {

        // we do the rename by copying the item to the destination, and then
        // deleting the old item
        if (copyItem(pSrcPathname, pDestPathname)) {
            // The copy exists but the original could not be removed, so the copy is deleted to
            // avoid the item living under both names; that cleanup's result is not checked.
            if (!removeItem(pSrcPathname)) {
                // Remove the copy
                removeItem(pDestPathname);

                // Error Message
                String message = MessageFormat.format(getResourceString("itemRenameError"), pSrcPathname);
                // This message names the source path, while the copy-failure message below names
                // the destination path.
                DevOptionPane.showMessageDialog(getDialogFrame(), message, getResourceString("itemRename"),
                        JOptionPane.ERROR_MESSAGE);

                // Return
                return false;
            }

            // Return
            return true;
        }

        // Error Message
        String message = MessageFormat.format(getResourceString("itemRenameError"), pDestPathname);
        DevOptionPane.showMessageDialog(getDialogFrame(), message, getResourceString("itemRename"),
                JOptionPane.ERROR_MESSAGE);

        // Return
        return false;
    }

    /**
     * Checks if the item can be renamed or not
     */
    public boolean canRenameItem(RegistryItemChangeRequest pChangeRequest) {
        // A null request, or one without a source path, is refused without touching the request.
        if (pChangeRequest != null && pChangeRequest.getCurrentSourcePath() != null) {
            // Check if the project has running instances
            try {
                // Renaming follows the deletion rule: a workflow with individual instances cannot
                // be renamed. Errors are only added and the flag only cleared, so an already
                // refused request stays refused.
                if (!getWorkflowTask().canDeleteWorkflow(pChangeRequest.getCurrentSourcePath())) {
                    pChangeRequest.addError(MessageFormat.format(getResourceString("itemRenameErrorActiveProjects"),
                            pChangeRequest.getCurrentSourcePath()));
                    pChangeRequest.setChangeAllowed(false);
                }
            } catch (ProcessException p) {
                // A failed instance lookup also refuses the rename, reporting it with the deletion
                // discovery message key.
                pChangeRequest.addError(MessageFormat.format(getResourceString("itemDeletionErrorActiveProjectDiscovery"),
                        pChangeRequest.getCurrentSourcePath()));
                pChangeRequest.setChangeAllowed(false);
            }

            // Return
            return pChangeRequest.isChangeAllowed();
        }

        // Return
        return false;
    }

    /**
     * Tests to see if the item should be removed or not
     * 
     * @param pChangeRequest
     *            The change request object
     * @return yes or no
     */
    public boolean canDeleteItem(RegistryItemChangeRequest pChangeRequest) {
        if (pChangeRequest != null && pChangeRequest.getCurrentSourcePath() != null) {
            // Check if the project has running instances
            try {
                // Deletion is refused while the workflow has individual instances, and also when
                // that lookup throws.
                if (!getWorkflowTask().canDeleteWorkflow(pChangeRequest.getCurrentSourcePath())) {
                    pChangeRequest.addError(MessageFormat.format(getResourceString("itemDeletionErrorActiveProjects"),
                            pChangeRequest.getCurrentSourcePath()));
                    pChangeRequest.setChangeAllowed(false);
                }
            } catch (ProcessException p) {
                pChangeRequest.addError(MessageFormat.format(
                        getResourceString("itemDeletionErrorActiveProjectDiscovery"), pChangeRequest.getCurrentSourcePath()));
                pChangeRequest.setChangeAllowed(false);
            }

            // Return
            return pChangeRequest.isChangeAllowed();
        }

        // Return
        return false;
    }

    //-------------------------------------
    // utility methods
    //-------------------------------------
    /**
     * Returns the associated workflow task
     */
    protected WorkflowTask getWorkflowTask() {
        return (WorkflowTask)getProcessTask();
    }

    //-------------------------------------------------------------------------
    /**
     * Over-ridden to provide workflow specific picker help
     */
    @Override
    protected RegistryPicker60 createPicker(boolean pFolder, boolean pRename, boolean pDuplicate) {
        RegistryPicker60 picker = super.createPicker(pFolder, pRename, pDuplicate);

        String helpID;

        // pDuplicate does not affect the help ID; a duplicate pick gets the "new" help IDs unless
        // pRename is set.
        if (pRename) {
            // Picking for a rename op
            helpID = (pFolder ? "renameWorkflowFolderPickerHelpID" : "renameWorkflowPickerHelpID");
        } else {
            // Picking for a new op
            helpID = (pFolder ? "newWorkflowFolderPickerHelpID" : "newWorkflowPickerHelpID");
        }

        picker.setHelpID(helpID);

        // Return
        return picker;
    }

}
