/*
 * Returns the given model itself as its controller. When the model does not implement Controller,
 * it logs an error and returns null.
 */
package atg.portal.portletstandard.factory.impl;

import java.util.Map;

import javax.servlet.ServletConfig;

import org.apache.pluto.om.Controller;
import org.apache.pluto.om.ControllerFactory;
import org.apache.pluto.om.Model;
import org.apache.pluto.services.log.Log;

public class ATGControllerFactoryImpl implements ControllerFactory
{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/factory/impl/ATGControllerFactoryImpl.java#2 $$Change: 768828 $";

    public Controller get(Model m) {
        try {
        // The cast is the whole lookup, so no separate controller object exists. A null model
        // casts without error and is returned as null here.
        return (Controller)m;
        }
        catch (ClassCastException cce){
            Log.error("ATGControllerFactoryImpl", "No controller for "+m);
        }
        // Reached only after a failed cast.
        return null;

    }

    public void init(ServletConfig config, Map props) throws Exception {
    }

    public void destroy() throws Exception {
    }
}
