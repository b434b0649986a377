/*
 * Checks a candidate Dynamo root path and returns null when it is acceptable, or else a message. A
 * null or blank path, such as "  ", gets CHOOSE_DYNAMO_ROOT. A non-blank path is passed to the
 * ATGLocationService from the OSGi registry, but only when that service is registered and reports
 * that it performs validation. Otherwise any non-blank path is accepted.
 */
package atg.eclipse.core.preferences;

import atg.eclipse.core.CorePlugin;
import atg.eclipse.core.Messages;
import atg.eclipse.framework.extension.ATGLocationService;

import org.eclipse.jface.dialogs.IInputValidator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class DynamoRootValidator implements IInputValidator
{
    @Override
    public String isValid(String pText)
    {
        String errorMessage = null;
        if (pText != null && !pText.trim().equals(""))
        {
            BundleContext context = CorePlugin.getDefault().getBundle().getBundleContext();
            ServiceReference<ATGLocationService> atgLocationRef = context.getServiceReference( ATGLocationService.class );
            if (atgLocationRef != null) {
                ATGLocationService atgLocationService = context.getService( atgLocationRef );
                if (atgLocationService != null && atgLocationService.performsValidation())
                {
                    boolean isValid = atgLocationService.isValid( pText );                    
                    if (!isValid)
                        errorMessage = Messages.INVALID_DYNAMO_ROOT;
                }                    
            }
        }
        else
        {
            errorMessage = Messages.CHOOSE_DYNAMO_ROOT;
        }
        return errorMessage;
    }
}
