/*
 * Decides whether a named server instance type uses at least one DB2 datasource. The product
 * selection is looked up and the type is resolved from its id. If the type has server instance
 * patterns, its calculated named datasources are scanned, and the answer is true on the first
 * whose database type is "db2" in any letter case. canValidate must pass first, because validate
 * uses the product selection without checking it for null.
 */
package atg.cim.worker.databaseconfig;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstanceType;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.datasource.DatasourceValue;

/**
 * Validates whether a server instance type uses a DB2 datasource.
 */

public class HasDB2DatasourceValidator extends Validator {

    public static String CLASS_VERSION;

    static {
        CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/worker/databaseconfig/HasDB2DatasourceValidator.java#3 $$Change: 788278 $";
    }

    private String mServerInstanceType = null;

    /**
     * @return the mServerInstanceType
     */
    public String getServerInstanceType () {
        return mServerInstanceType;
    }

    /**
     * @param pServerInstanceType
     *            the ServerInstanceType id to set
     */
    public void setServerInstanceType (String pServerInstanceType) {
        mServerInstanceType = pServerInstanceType;
    }

    /**
     * @see atg.cim.worker.Validator#canValidate()
     */
    @Override
    public boolean canValidate () {
        if (ProductContext.getProductSelection() == null) {
            mMessage = Util.getMsgResource("HasDB2DatasourceValidator.productselection.cantbe.null");
            return false;
        }

        if (Util.isNullOrBlank(mServerInstanceType)) {
            mMessage = Util.getMsgResource("HasDB2DatasourceValidator.instancetype.cantbe.null");
            return false;
        }

        return true;
    }

    /**
     * @see atg.cim.worker.Validator#validate()
     */
    @Override
    public boolean validate () {
        
        ProductSelection prodSel = ProductContext.getProductSelection();

        // A null result here means the id is unknown; it is logged as an error below, and the
        // method returns false.
        ServerInstanceType sit = prodSel.getServerInstanceType(mServerInstanceType);

        if (sit != null) {
            // test if these datasources support a db2 connection
            if (null != sit.getServerInstancePatternIds() && sit.getServerInstancePatternIds().size() >0) {
                
                // The datasources are checked only when the type has at least one pattern id; a
                // type with none yields false.
                for (String dsId : sit.getCalculatedNamedDatasourceIds()) {
                    NamedDatasource ds = prodSel.getNamedDatasource(dsId);

                    // Ids that do not resolve to a named datasource are skipped silently.
                    if (ds != null) {

                        DatasourceValue dsVal = ds.getDatasourceValue();

                        if (dsVal == null) {
                            SessionContext.getLogger().logWarning(Util
                                                    .getMsgResource("HasDB2DatasourceValidator.ds.value.is.null",
                                                                    ds.getId()),
                                                                    this);

                            // not fatal; check the remaining datasources
                            continue;
                        }

                        if ("db2".equalsIgnoreCase(dsVal.getDatabaseType())) {
                            // The method returns on the first match, so later datasources are not
                            // checked.
                            return true;
                        }

                    }// if datasource not null
                }// for all datasources
            }
        }// if ServerInstanceType not null
        else {
            SessionContext.getLogger().logError(Util
                                    .getMsgResource("HasDB2DatasourceValidator.couldnt.find.type",
                                                    mServerInstanceType),
                                                    this);
        }

        // Reached when no DB2 datasource was found, when the type has no patterns, or when the
        // type id is unknown.
        return false;
    }

}
