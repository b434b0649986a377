package atg.cim.database;

import atg.cim.CimRuntimeException;
import atg.cim.model.CIMDatasource;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * Base template for a selected datasource. generate stores the "datasource" property in mCIMDS.
 */
public abstract class DatasourceTemplate extends Template {
	/** The class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/DatasourceTemplate.java#3 $$Change: 788278 $"; 
	
	CIMDatasource mCIMDS = null;
    
	/* (non-Javadoc)
	 * @see atg.cim.worker.Template#generate()
	 */
	public void generate() throws TemplateException {
		// get the datasource that the user selected
		mCIMDS = (CIMDatasource) getProperty("datasource");
		
		// A missing selection throws the unchecked CimRuntimeException, not TemplateException.
		if (mCIMDS == null) {
			throw new CimRuntimeException(
				Util.getMsgResource("DatasourceTemplate.no.ds.selected"));
		}
	}

	/**
	 * @return the selected datasource
	 */
	public CIMDatasource getCIMDS() {
		return mCIMDS;
	}

	/**
	 * @param cds the datasource to set
	 */
	public void setCIMDS(CIMDatasource cds) {
		mCIMDS = cds;
	}

}
