package atg.cim.database.dbsetup;

import atg.nucleus.GenericService;

/**
 * This component is used to control the type of import task: 
 * individual import tasks per module or one import task for all modules.
 * 
 */
public class Configuration 
  extends GenericService {

	public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/dbsetup/Configuration.java#2 $$Change: 768683 $";
	
	/**
	 * Defaults to true. This flag and the two below are only stored and returned here, so whatever
	 * they select happens in the code that reads them.
	 */
	boolean mMultiImportTasks = true;
	
	
	/**
	 * @return the multiImportTasks
	 */
	public boolean isMultiImportTasks() {
		return mMultiImportTasks;
	}
	/**
	 * @param pMultiImportTasks the multiImportTasks to set
	 */
	public void setMultiImportTasks(boolean pMultiImportTasks) {
		mMultiImportTasks = pMultiImportTasks;
	}
	
	
	/**
	 * Also defaults to true when not configured.
	 */
	boolean mMergeModuleListForMultiImport = true;
	/**
	 * @return the mergeModuleListForMultiImport
	 */
	public boolean isMergeModuleListForMultiImport() {
		return mMergeModuleListForMultiImport;
	}
	/**
	 * @param pMergeModuleListForMultiImport the mergeModuleListForMultiImport to set
	 */
	public void setMergeModuleListForMultiImport(
			boolean pMergeModuleListForMultiImport) {
		mMergeModuleListForMultiImport = pMergeModuleListForMultiImport;
	}
	
	/**
	 * Defaults to true; only a setter call with false turns it off.
	 */
	boolean mKeepTemplateTasksOrderForCombinedImportTask = true;
	/**
	 * @return the keepTemplateTasksOrderForCombinedImportTask
	 */
	public boolean isKeepTemplateTasksOrderForCombinedImportTask() {
		return mKeepTemplateTasksOrderForCombinedImportTask;
	}
	/**
	 * @param pKeepTemplateTasksOrderForCombinedImportTask the keepTemplateTasksOrderForCombinedImportTask to set
	 */
	public void setKeepTemplateTasksOrderForCombinedImportTask(
			boolean pKeepTemplateTasksOrderForCombinedImportTask) {
		mKeepTemplateTasksOrderForCombinedImportTask = pKeepTemplateTasksOrderForCombinedImportTask;
	}
}
