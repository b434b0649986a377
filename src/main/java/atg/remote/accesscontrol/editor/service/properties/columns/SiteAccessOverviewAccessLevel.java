package atg.remote.accesscontrol.editor.service.properties.columns;

import atg.remote.accesscontrol.editor.service.properties.SiteAccessLevelInfo;
import atg.remote.assetmanager.editor.service.collection.AuxiliaryColumnGenerator;

/**
 * Generates column with access level values.
 */
public class SiteAccessOverviewAccessLevel extends AuxiliaryColumnGenerator<SiteAccessLevelInfo>
{

	public static String CLASS_VERSION =
			"$Id: //product/DPS-UI/version/10.2/AccessControl/src/classes/atg/remote/accesscontrol/editor/service/properties/columns/SiteAccessOverviewAccessLevel.java#2 $$Change: 791340 $";

	/**
	 * Returns access level from auxiliary data
	 * @return access level value
	 */
	public Object getCoumnDataForDisplay()
	{
		// Only the access level is read from the row's auxiliary data; the object is returned as
		// is for display.
		return getAuxiliaryData().getAccessLevel();
	}

}
