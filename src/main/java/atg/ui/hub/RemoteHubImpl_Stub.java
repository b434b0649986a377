/*
 * Client-side RMI stub for RemoteHub: it forwards launchHub calls through its RemoteRef to the
 * remote implementation.
 */
package atg.ui.hub;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteHubImpl_Stub extends RemoteStub implements RemoteHub, Remote {

    private static final long serialVersionUID = 2L;
    private static Method launchHubMethod;
    
    static Class remoteHubClass;
    /**
     * Turns a missing class into NoClassDefFoundError so that static initialisation fails loudly.
     */
    static Class loadClass(String pClass) {
      try {
        return Class.forName(pClass);
      }
      catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
    }

    static {
        try {
            // Looks up the launchHub Method once at class load; if it is missing, the stub class
            // cannot initialise.
            Class remoteClass = (remoteHubClass != null) ? remoteHubClass 
                                                         : (remoteHubClass = loadClass("atg.ui.hub.RemoteHub"));
            launchHubMethod = remoteClass.getMethod("launchHub");
        } catch (NoSuchMethodException ex) {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * Constructor for Remote object.
     *
     * @param ref the remote ref
     */
    public RemoteHubImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Remote stub for {@link RemoteHub}.launchHub method.
     *
     * @exception RemoteException when the underlying RMI call fails
     * @see atg.ui.hub.RemoteHubImpl#launchHub
     */
    public void launchHub() throws RemoteException {
        try {
            // Passes null because launchHub takes no arguments; the long constant is the method
            // hash that RemoteRef.invoke requires.
            ref.invoke(this, launchHubMethod, null, -833229199438402298L);
        } catch (RuntimeException re) {
            throw re;
        } catch (RemoteException re) {
            throw re;
        } catch (Exception e) {
            // launchHub declares only RemoteException, so any other checked exception is wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
