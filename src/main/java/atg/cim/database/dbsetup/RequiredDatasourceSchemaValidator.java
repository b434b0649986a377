package atg.cim.database.dbsetup;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.NamedDatasource;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * Requires that a schema has been created for a given datasource before
 * allowing a dependent worker to continue.  
 * <p>Requires the id of the datasource for which schema is required
 * (see {@link #setDatasourceId(String)}), 
 * which is configured as {@link NamedDatasource#getId()}.
 * If <code>datasourceId</code> is null or blank the validator cannot validate.
 *
 */
public class RequiredDatasourceSchemaValidator extends Validator
{
	/**
	 * Standard version ID for a class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/dbsetup/RequiredDatasourceSchemaValidator.java#3 $$Change: 788278 $";
	
	
	/**
	 * The id of the datasource used to evaluate schema validation.
	 */
	String mDatasourceId = null;
	
	/**
	 * @return the datasourceId
	 */
	public String getDatasourceId() {
		return mDatasourceId;
	}

	/**
	 * @param pDatasourceId the datasourceId to set
	 */
	public void setDatasourceId(String pDatasourceId) {
		mDatasourceId = pDatasourceId;
	}
	
	
	/**
	 * @see atg.cim.worker.Validator#canValidate()
	 */
	@Override
	public boolean canValidate() {
		
		// Without an id there is no datasource to look up, so validation is skipped rather than
		// failed.
		if(Util.isNullOrBlank(mDatasourceId) )
		{
			return false;
		}
		else 
		{
			return true;
		}
	}

	
	
	
	/**
	 * @see atg.cim.worker.Validator#validate()
	 */
	@Override
	public boolean validate() throws ValidatorException {
		// Same key format as the import validator but with the schema step name: id "core" gives
		// "core-DatasourceCreateSchemaTemplateStep". The id is read back from the datasource
		// itself.
		if(getDatasource() == null)
		{
			return false;
		}
		if(!StatusMonitorStore.getInstance().isDone( 
						getDatasource().getId() + "-" + "DatasourceCreateSchemaTemplateStep"))
		
		
		{
			SessionContext.getLogger().logInfo(Util.getMsgResource("RequiredDatasourceSchemaValidator.schema.not.created", 
					getDatasource().getTitle().getValue()), this);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the datasource required for schema creation.
	 * @return the datasource required for schema creation.
	 */
	protected NamedDatasource getDatasource()
	{
		// Only datasources in the current product selection are searched, keyed by the configured
		// id.
		return ProductContext.getProductSelection().getSelectedNamedDatasources().get(getDatasourceId());
	}
}
