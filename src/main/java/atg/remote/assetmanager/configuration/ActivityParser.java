package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;

import org.w3c.dom.Element;

/**
 * Parses an activity in the asset manager configuration.
 */
public class ActivityParser extends TaskParser {

	// Source control version of this file.
	// No functional use.
	public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/ActivityParser.java#2 $$Change: 768697 $";

	/**
	 * Parses the activity id for this configuration and returns it as the key.
	 * 
	 * @param pParent
	 * @param pTask
	 * @throws ServiceException
	 */
	@Override
	protected String parseKeyProperties(Element pParent, TaskConfiguration pTask) throws ServiceException {

		// Reads the activity-id element into the activityId property, then returns the task's
		// activity id as the key. The tag and property constants must stay paired, or the key
		// returned would not come from this tag.
		parseStringProperty(pParent, ConfigurationConstants.TAG_ACTIVITY_ID, pTask, ConfigurationConstants.PROPERTY_ACTIVITY_ID);
		return pTask.getActivityId();
	}
}
