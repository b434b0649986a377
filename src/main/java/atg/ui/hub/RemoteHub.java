package atg.ui.hub;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This defines the interface to be implemented by RMI servers, used to launch the Hub application.
 */
public interface RemoteHub extends Remote {
    /**
     * Interface fields are implicitly public, static and final, so this one cannot be reassigned.
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/RemoteHub.java#2 $$Change: 768621 $";
    
    /**
     * Launches the Hub application.
     *
     * @exception RemoteException Thrown on any remote error.
     */
    public void launchHub() throws RemoteException;
}
