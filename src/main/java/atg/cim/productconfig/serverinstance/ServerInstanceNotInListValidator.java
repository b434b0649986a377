package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;
import atg.cim.worker.common.StringNotInListValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that a new server instance name is not already used by a selected server instance of the
 * configured type. Both the text and the type ID must be set.
 */
public class ServerInstanceNotInListValidator extends StringNotInListValidator 
        implements ITextInputValidator
{ 
    /**
     * Stores version information
     */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceNotInListValidator.java#3 $$Change: 788278 $";
    
    /**
     * The type of the server instances this will validate, used to get the server
     * type map that is used to check if the server instance exists.
     */
    protected String mServerInstanceTypeId;
    
    /**
     * Constructor
     */
    public ServerInstanceNotInListValidator()
    {
        super();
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

    /**
     * Determines if this validator is ready to validate using the information provided.
     * @see atg.cim.worker.Validator#canValidate()
     */
    @Override
    public boolean canValidate()
    {
        // Without both the text and the type ID there is nothing to look up, so validation is
        // reported as not possible.
        if(Util.isNullOrBlank(getTextToValidate(), getServerInstanceTypeId())){
            mMessage = Util.getMsgResource("ServerInstanceNotInListValidator.type.unset");
            return false;
        }
        return true;
    }
    
    /**
     * Validates that the given server instance name is not already used by a
     * selected server instance of the configured type.
     * @return true if the name is not in use, false if it is / problem
     * @see atg.cim.worker.Validator#validate()
     */
    @Override
    public boolean validate() throws ValidatorException 
    {
    	if(Util.isNullOrBlank(getTextToValidate(), getServerInstanceTypeId())){
    		mMessage = getMsgResource("ModuleExistsValidator.failMessage", mTextToValidate);
    		return false;
    	}
    	
    	// The list is fetched from the current product selection on every call, so earlier calls
    	// leave no stale names behind.
    	List<ServerInstance> servInstanceList = 
    			ProductContext.getProductSelection().getSelectedServerInstanceTypeMap().
    				get(getServerInstanceTypeId());
    	
    	// No selected instances of this type means the name is free. The message is left unchanged
    	// in this case.
    	if(servInstanceList == null){
    		return true;
    	}
    	
    	List<String> serverInstanceNames = new ArrayList<String>();
    	for(ServerInstance serverInstance: servInstanceList){
    	  serverInstanceNames.add(serverInstance.getServerInstanceName());
    	}
    	
    	// The names replace the parent's list before the parent's check runs.
    	setListToCheck(serverInstanceNames);

        boolean bSuccess = super.validate();
        
        if(bSuccess)
        {
            mMessage = getMsgResource("ServerInstanceNotInListValidator.passMessage", mTextToValidate);
            return true;
        }
        else
        {
            mMessage = getMsgResource("ServerInstanceNotInListValidator.failMessage", mTextToValidate);
            return false;
        }
    }
}
