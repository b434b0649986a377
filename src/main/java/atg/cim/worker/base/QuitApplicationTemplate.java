/*
 * Ends the program: shows the goodbye screen, stops the global Nucleus if it is running, then
 * exits the JVM.
 */
package atg.cim.worker.base;

import atg.cim.SessionContext;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

/**
 * <p>
 * This template exits the program .
 */
public class QuitApplicationTemplate extends Template
{
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/base/QuitApplicationTemplate.java#2 $$Change: 791340 $";

    @Override
    public void generate() throws TemplateException
    {
        SessionContext.getUIDispatch().displayGoodbye(null);

        // Stop the global Nucleus, if running, before exiting
        try 
        {
            if(Nucleus.getGlobalNucleus().isRunning())
        	      Nucleus.getGlobalNucleus().stopService();
        } catch (ServiceException e) 
        {
			// A failed stop is only printed, and the exit below still runs.
			e.printStackTrace();
		}
        // Exits with status 0, so generate never returns normally.
        System.exit(0);
    }    
}
