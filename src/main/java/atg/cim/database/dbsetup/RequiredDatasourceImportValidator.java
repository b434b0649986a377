package atg.cim.database.dbsetup;

import atg.cim.SessionContext;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.ValidatorException;

/**
 * Requires that an import has been completed for a given datasource before
 * allowing a dependent worker to continue.  
 * 
 * The datasource is looked up by <code>datasourceId</code> among the
 * selected named datasources.
 *
 */
public class RequiredDatasourceImportValidator extends RequiredDatasourceSchemaValidator
{
	/**
	 * Standard version ID for a class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/dbsetup/RequiredDatasourceImportValidator.java#3 $$Change: 788278 $";
	
	
	/**
	 * @see atg.cim.worker.Validator#validate()
	 */
	@Override
	public boolean validate() throws ValidatorException {
		// The status key is the datasource id plus "-DatasourceImportDataTemplateStep"; id "core"
		// gives "core-DatasourceImportDataTemplateStep". It must match the key under which the
		// import step is recorded as done.
		if(getDatasource() == null)
		{
			return false;
		}
		if(!StatusMonitorStore.getInstance().isDone( 
						getDatasource().getId() + "-" + "DatasourceImportDataTemplateStep"))
		{
			// A missing import is logged at info level and reported as a failed validation, not
			// thrown.
			SessionContext.getLogger().logInfo(Util.getMsgResource("RequiredDatasourceImportValidator.imports.not.executed", 
					getDatasource().getTitle().getValue()), this);
			return false;
		}
		return true;
	}
	
	
}
