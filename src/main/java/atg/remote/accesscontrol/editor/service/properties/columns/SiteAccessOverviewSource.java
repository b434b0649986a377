package atg.remote.accesscontrol.editor.service.properties.columns;

import atg.remote.accesscontrol.editor.service.properties.SiteAccessLevelInfo;
import atg.remote.assetmanager.editor.service.collection.AuxiliaryColumnGenerator;

/**
 * Generates column with source values.
 */
public class SiteAccessOverviewSource extends AuxiliaryColumnGenerator<SiteAccessLevelInfo>
{

	public static String CLASS_VERSION =
			"$Id: //product/DPS-UI/version/10.2/AccessControl/src/classes/atg/remote/accesscontrol/editor/service/properties/columns/SiteAccessOverviewSource.java#2 $$Change: 791340 $";

	/**
	 * Returns source for access level from auxiliary data
	 * @return source value
	 */
	public Object getCoumnDataForDisplay()
	{
		// Reads the source from the same auxiliary data that the access level column uses.
		return getAuxiliaryData().getSource();
	}

}
