package atg.ui.hub;

import atg.nucleus.GenericRMIService;

import java.rmi.RemoteException;

/**
 * This class is the implementation of the {@link atg.ui.hub.RemoteHub RemoteHub} interface.
 *
 * @see atg.ui.hub.RemoteHub
 */
public class RemoteHubImpl extends GenericRMIService implements atg.ui.hub.RemoteHub {
    // -----------------------------------
    /** The class version string.
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/RemoteHubImpl.java#2 $$Change: 768621 $";

    public RemoteHubImpl() throws RemoteException {
        super();
    }

    // By definition of RemoteHub interface
    public void launchHub() {
        // Every call builds a new HubAdmin; nothing is kept between launches. Its launcher reads
        // the RMI port from the server's configuration.
        HubAdmin admin = new HubAdmin();
        admin.setConfiguration((atg.service.dynamo.Configuration) resolveName("/atg/dynamo/Configuration"));

        admin.launchHub();
    }
}
