package atg.cim.productconfig.serverinstance;

import atg.cim.SessionContext;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.common.DirectoryExistsValidator;

/**
 * Validates that any given server instance exists in the dynamo servers 
 * location. To use, simply pass a property called 'textToValidate'.
 */
public class ServerInstanceExistsValidator extends DirectoryExistsValidator 
		implements ITextInputValidator
{
    /**
     * Stores version information
     */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceExistsValidator.java#2 $$Change: 768683 $";
    
    // -----------------------------------
    // Methods
    // -----------------------------------

    /**
     * @see atg.cim.worker.ITextInputValidator#setTextToValidate(java.lang.String)
     */
    @Override
    public void setTextToValidate(String pTextToValidate) 
    {
        // The text is appended directly to the servers path with no separator added, so the path
        // must already end with one. Later calls replace the path; they do not add to it.
        mAbsPath = SessionContext.getDynamoServersPath() + pTextToValidate;
    }
}
