/*
 * Passes only when the datasource looked up by datasourceId exists and its connection values
 * satisfy DatasourcePropertiesValidator.validValues; unlike the parent's validate, no finished
 * schema step is required.
 */
package atg.cim.database.dbsetup;

import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.worker.ValidatorException;

/**
 * Validator for required datasource connection details based on 
 * required datasource validation
 * 
 */
public class RequiredDatasourceConnectionDetailValidator
extends RequiredDatasourceSchemaValidator {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/dbsetup/RequiredDatasourceConnectionDetailValidator.java#2 $$Change: 768683 $";
	
	@Override
	public boolean validate() throws ValidatorException {
		
		// The && order keeps validValues from ever receiving a null datasource.
		return getDatasource() != null && DatasourcePropertiesValidator.validValues(getDatasource()) ;
		
	}

}
