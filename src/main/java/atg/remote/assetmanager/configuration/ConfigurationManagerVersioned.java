package atg.remote.assetmanager.configuration;

import atg.epub.servlet.ProjectContext;
import atg.epub.servlet.VersioningLayerTools;
import atg.nucleus.ServiceException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.workflow.TaskDescriptor;
import atg.workflow.TaskInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** ****************************************
 * 
 * This is the versioned specific version of the ConfigurationManager.
 * 
 *****************************************/
public class ConfigurationManagerVersioned extends ConfigurationManager {

	// Class Version
	public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/configuration/ConfigurationManagerVersioned.java#2 $$Change: 768697 $";

	// Versioned Layer Tools
	VersioningLayerTools mVersioningLayerTools;

	public VersioningLayerTools getVersioningLayerTools() {
		return mVersioningLayerTools;
	}

	public void setVersioningLayerTools(VersioningLayerTools pVersioningLayerTools) {
		mVersioningLayerTools = pVersioningLayerTools;
	}

	// --------------------------------------------------------------
	
	@Override
	public TaskConfiguration getTaskConfiguration() {
	    // Get request and version context information from current session.
	    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
	    // The context is used without a null check, so the versioning layer tools must be set and
	    // give a context for the current request.
	    ProjectContext   projectContext = getVersioningLayerTools().getProjectContext(request);
	 
	    TaskConfiguration task = null;
	    
	    List<TaskConfiguration> potentialTasks = null;
	    // Fetched once and used to filter both the task match and the activity fallback.
	    Set<String> currentUserAccessRights = getCurrentUserAccessRights();
	    
	    // When a project is not in context we simply return the activity configuration
	    // for the activity in context.
	    if ( projectContext.getProject() == null ) {
	        // With no project the activity configuration is returned as is, which can be null; no
	        // default applies here.
	        String activityId = projectContext.getActivity();
	                
            // Look up activity configuration information with activityId
            task = getActivityConfiguration(activityId);
	    } else {
	        // A project is in context.

	        TaskInfo taskInfo = projectContext.getTask();

	        // A project without a task falls back from the activity configuration to the default
	        // activity configuration.
	        if (taskInfo == null) {
	            String activityId = projectContext.getActivity();
	            
	            if (activityId != null) {
	                task = getActivityConfiguration(activityId);

	                if ((task != null) && (isLoggingDebug())) {
	                    logDebug("Returning a TaskConfiguration for activity with ID: " + activityId);
	                }
	            }
	            
	            if (task == null) {
	                // There was no matching TaskConfiguration ID so return the default
	                task = mDefaultActivityConfiguration;
	                if (isLoggingDebug()) {
	                    logDebug("Returning default activity configuration for project with no task");
	                }
	            }

	        } else {
	        
	            TaskDescriptor taskDescriptor = taskInfo.getTaskDescriptor();
	            String workflowName = taskDescriptor.getWorkflow().getProcessName();
	            String taskName = taskDescriptor.getName();
	            String activityId = projectContext.getActivity();

	            try {
	                // Order: a configuration matching workflow, task and activity that the user
	                // may access, then one from the activity map the user may access, then the
	                // default task configuration.
	                potentialTasks = (List<TaskConfiguration>) getTaskConfiguration(workflowName, taskName, activityId);
	                
	                // Try and select the configuration that allows user access
	                task = getUserAccessibleTaskConfiguration(potentialTasks, currentUserAccessRights);
	                
	                // There is no TaskConfiguration for this workflow, task and activityId so let's check
	                // to see if we can just use an activity configuration instead 
                    if (task == null && activityId != null) {
                        Map activityMap = getActivityMap();
                        potentialTasks = (List<TaskConfiguration>) activityMap.get(activityId);

                        task = getUserAccessibleTaskConfiguration(potentialTasks, currentUserAccessRights);
                    }
	            } catch (ServiceException se) {
	                // A ServiceException leaves the task null, so the default task configuration
	                // is used.
	                if (isLoggingError()) {
	                    logError(se);
	                }
	            }
	            
	            if (task == null) {
	                // There was no matching TaskConfiguration ID so return the default
	                task = mDefaultTaskConfiguration;
	                if (isLoggingDebug()) {
	                    logDebug("Returning default configuration for " + workflowName + ":" + taskName
	                                    + ":" + activityId);
	                }
	            } else {
	                if (isLoggingDebug()) {
	                    logDebug("Returning task ID " + task.getId() + " for " + workflowName + ":"
	                                    + taskName + ":" + activityId);
	                }
	            }
	        }
	    }

	    return task;
	}
}
