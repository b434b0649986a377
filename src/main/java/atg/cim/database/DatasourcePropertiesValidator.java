/*
 * Checks that every datasource needed by one server instance type has been configured. The type
 * comes from a server instance id when one is set, and that lookup replaces any configured type
 * id; otherwise the type id is used directly. validate walks the type's calculated datasource ids
 * and skips ids the product selection does not know. It appends one message per unconfigured
 * datasource to mMessage and returns false if any fail. The static validValues first requires the
 * connection step to have recorded work, then requires seven connection values.
 */
package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.util.List;

public class DatasourcePropertiesValidator extends Validator {
    /** The class version string */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/DatasourcePropertiesValidator.java#3 $$Change: 788278 $"; 
    
    String mServerInstanceId;
    String mServerInstanceTypeId;
    
    /**
     * @return the serverInstanceId
     */
    public String getServerInstanceId() {
        return mServerInstanceId;
    }

    /**
     * @param serverInstanceId the serverInstanceId to set
     */
    public void setServerInstanceId(String serverInstanceId) {
        this.mServerInstanceId = serverInstanceId;
    }
    
    /**
     * @return the serverInstanceTypeId
     */
    public String getServerInstanceTypeId() {
        return mServerInstanceTypeId;
    }

    /**
     * @param pServerInstanceTypeId the serverInstanceTypeId to set
     */
    public void setServerInstanceTypeId(String pServerInstanceTypeId) {
        mServerInstanceTypeId = pServerInstanceTypeId;
    }
    
    public boolean canValidate() {
        // At least one of the two ids must be non-blank before validate runs.
        if (Util.isNullOrBlank(mServerInstanceId)
            && Util.isNullOrBlank(mServerInstanceTypeId)){
            return false;
        }else{
            return true;
        }
    }

    public boolean validate() throws ValidatorException {
        ProductSelection productSelection = ProductContext.getProductSelection();
        mMessage = "";
        // Only null is checked here, so a blank instance id is still looked up and then fails with
        // an exception.
        if (mServerInstanceId != null) {
            // use serverInstanceId to get serverInstance object.
            ServerInstance serverInst = productSelection.getServerInstance(mServerInstanceId);
            if (serverInst == null) {
            	throw new ValidatorException(
            			Util.getMsgResource("DatasourcePropertiesValidator.serverinstanceid.not.found", mServerInstanceId));
            } else {
                // Overwrites the field, so the instance's type wins over any type id that was set.
                mServerInstanceTypeId = serverInst.getServerInstanceTypeId();
            }
        }
        
        ServerInstanceType serverInstType = productSelection.getServerInstanceTypes().get(mServerInstanceTypeId);
        
        if (serverInstType == null){
            throw new ValidatorException(
                    Util.getMsgResource("DatasourcePropertiesValidator.serverinstancetypeid.not.found", mServerInstanceTypeId));
        }
            
        // Keeps checking after the first failure so that the message lists every unconfigured
        // datasource.
        boolean valid = true;
            
        List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();
        if (dsIdList != null){
            for (String dsId : dsIdList){
                NamedDatasource namedDs = productSelection.getNamedDatasource(dsId);
                if (namedDs != null){
                    if(!validValues(namedDs)){
                        // Messages are appended one after another, with nothing added between
                        // them.
                        mMessage +=  Util.getMsgResource("DatasourcePropertiesValidator.required.ds.not.configured", namedDs.getTitle().getValue());
                        valid = false;
                    }
                }
            }
        }

        return valid;
    }

    /**
     * Checks if the datasource object has set all required values. 
     * @param pDs
     * @return false if the connection details are not configured or a required value is missing
     */
    public static boolean validValues (NamedDatasource pDs){
        // Check if the connection page for this DS has been completed.
        String dsConStatusId = pDs.getId()+"-"+"DatasourceConnectionTemplateStep";
        // The status id is the datasource id followed by "-DatasourceConnectionTemplateStep"; zero
        // work done means the connection page has not been completed, which is logged and counts
        // as invalid.
        if (StatusMonitorStore.getInstance().getWorkDone(dsConStatusId)==0){
            SessionContext.getLogger().logInfo(
                    Util.getMsgResource("DatasourcePropertiesValidator.connection.details.not.configured", pDs.getTitle().getValue()),
                    DatasourcePropertiesValidator.class);
            return false;
        }
        
        // Returns at the first blank value; database name and URL are not checked.
        if (Util.isNullOrBlank(pDs.getDatasourceValue().getJndiName())) {
            return false;
        }
        if (Util.isNullOrBlank(pDs.getDatasourceValue().getNonXAClassName())) {
            return false;
        }
        if (Util.isNullOrBlank(pDs.getDatasourceValue().getXAClassName())) {
            return false;
        }
        if (Util.isNullOrBlank(pDs.getDatasourceValue().getHostname())) {
            return false;
        }
        if (Util.isNullOrBlank(pDs.getDatasourceValue().getPassword())) {
            return false;
        }
        if (Util.isNullOrBlank(pDs.getDatasourceValue().getUsername())) {
            return false;
        }
        if (Util.isNullOrBlank(pDs.getDatasourceValue().getPort())) {
            return false;
        }
        
        return true;
    }
}
