/*
 * Checks whether the configured database vendor is DB2. canValidate refuses a null or blank
 * vendor, and validate relies on that check having passed first, because it calls equals on the
 * vendor directly.
 */
package atg.cim.database;

import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

public class DB2DatabaseValidator extends Validator {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/DB2DatabaseValidator.java#2 $$Change: 768683 $";

    /**
     * Vendor name supplied as a property, compared literally against "db2".
     */
    private String mDatabaseVendor;

    public String getDatabaseVendor() {
        return mDatabaseVendor;
    }

    public void setDatabaseVendor(String pDatabaseVendor) {
        mDatabaseVendor = pDatabaseVendor;
    }

    public boolean canValidate() {
        if (Util.isNullOrBlank(mDatabaseVendor)) {
            return false;
        }
        return true;
    }

    /**
     * <i>Validator Method Implementation</i><br><br>
     *
     * @return a <code>boolean</code> indicating if the database vendor
     * is db2
     * @throws ValidatorException
     */
    public boolean validate() throws ValidatorException {
        // The comparison is case-sensitive, so "DB2" or "Db2" returns false.
        if(mDatabaseVendor.equals("db2")){
            return true;
        }else{
            return false;
        }
    }
}
