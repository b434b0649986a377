package atg.ui.hub;

import atg.ui.common.DevAction;
import atg.ui.common.DevApp;
import atg.ui.hub.task.Task;
import atg.ui.hub.task.VersionedTask;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * This class is the action that is performed when a task is selected from the <code>HubNavigator</code>.
 * The action is named after the key of the <code>Task</code>, and selecting it selects that task in the <code>Hub</code>.
 * Versioned tasks get their own icons.
 */
public class NavigationAction extends DevAction {
    // -----------------------------------
    /** The class version string.
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/NavigationAction.java#2 $$Change: 768621 $";
//-------------------------------------
// Constants

    private static final ImageIcon TASK_ICON = 
                       DevApp.getResourceIcon("hubMenu.item");
    /**
     * Icons are loaded once for the class and shared by every action.
     */
    private static final ImageIcon TASK_ROLLOVER_ICON = 
                       DevApp.getResourceIcon("hubMenu.itemSelected");

    private static final ImageIcon VERSIONED_TASK_ICON = 
                       DevApp.getResourceIcon("hubMenu.versionedTaskItem");
    private static final ImageIcon VERSIONED_TASK_ROLLOVER_ICON = 
                       DevApp.getResourceIcon("hubMenu.versionedTaskItemSelected");
//-------------------------------------
// Properties

    private Task mTask;

//-------------------------------------
// Constructor(s)

    public NavigationAction(Task pTask) {
        // The task key becomes the action's name; a null task throws NullPointerException here.
        super(pTask.getTaskKey());
        
        mTask = pTask;
        
        // Set the rollover icon and icon.
        
        if(mTask instanceof VersionedTask) {
            VersionedTask tempTask = (VersionedTask)mTask;
            
            if(tempTask.isVersioned()) {
                putValue("Icon", VERSIONED_TASK_ICON);
                putValue("RolloverIcon", VERSIONED_TASK_ROLLOVER_ICON);
            } else {
                putValue("Icon", TASK_ICON);
                putValue("RolloverIcon", TASK_ROLLOVER_ICON);
            }
        } else {
            putValue("Icon", TASK_ICON);
            putValue("RolloverIcon", TASK_ROLLOVER_ICON);
        }
    }

    public void actionPerformed(ActionEvent pActionEvent) {
        Hub hub = Hub.getHub();
        
        // The task is selected in the Hub by its key, read again at each action.
        hub.taskSelected(mTask.getTaskKey());
    }
}
