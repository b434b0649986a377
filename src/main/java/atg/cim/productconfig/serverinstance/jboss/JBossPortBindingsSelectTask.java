package atg.cim.productconfig.serverinstance.jboss;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.SessionContext;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.serverinstance.PortBindings;
import atg.cim.productconfig.serverinstance.PortBindingsManager;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Sets the JBoss port bindings to use for a particular server instance.
 */
public class JBossPortBindingsSelectTask extends Task {
    
    /**
     *  Revision string.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/jboss/JBossPortBindingsSelectTask.java#3 $$Change: 788278 $";

    
    /**
     * Holds the name of the server instance.
     */
    private String mServerInstanceName = null;

    /**
     * Specifies the name of the Port Bindings object to use.
     */
    private String mPortBindingsName = null;

    /**
     * Specifies if default ports should be used.
     */
    private boolean mUseDefault = false;

    /**
     * Returns the instance name of the server whose port bindings are set.
     * 
     * @return a reference to the string <code>mServerInstanceName</code>
     * @see #setServerInstanceName(String)
     */
    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    /**
     * Sets the instance name of the server whose port bindings are set.
     * 
     * @param pServerInstanceName
     *            value to use for <code>mServerInstanceName</code>
     * @see #getServerInstanceName()
     */
    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }

    /**
     * Returns the name of the port bindings to use for this server.
     * 
     * @return the name of the port bindings to use.
     */
    public String getPortBindingsName() {
        return mPortBindingsName;
    }

    /**
     * Sets the name of the port bindings to use for this server.
     * 
     * @param pPortBindingsName
     *            the name of the port bindings to use
     */
    public void setPortBindingsName(String pPortBindingsName) {
        mPortBindingsName = pPortBindingsName;
    }

    /**
     * Determines whether default ports should be used.
     * 
     * @return true if default ports should be used
     */
    public boolean isUseDefault() {
        return mUseDefault;
    }

    /**
     * Sets a flag to decide whether default ports should be used.
     * 
     * @param pUseDefault
     *            true if default ports should be used
     */
    public void setUseDefault(boolean pUseDefault) {
        mUseDefault = pUseDefault;
    }

    /**
     * Verifies all necessary names have been provided.
     * 
     * @return true if we are OK to execute the task
     * @see atg.cim.worker.Task#canExecute()
     */
    @Override
    public boolean canExecute() {
        // Both the instance name and the port bindings name are needed. useDefault has no
        // precondition.
        if (Util.isNullOrBlank(mServerInstanceName, mPortBindingsName)) {
            mMessage = Util
                    .getMsgResource("JBossPortBindingsSelectTask.name.cantbe.null");
            return false;
        }
        
        return true;
    }

    /**
     * Indicates whether this task can undo.
     * 
     * @return false since this is not applicable for this kind of task
     * @see atg.cim.worker.Task#canUndo()
     */
    @Override
    public boolean canUndo() {
        // Undo is not supported. The recorded binding name and the persisted ports remain after a
        // rollback.
        return false;
    }

    /**
     * Executes the port bindings selection.
     * It sets the port bindings for the particular server instance to
     * the appropriate values.
     * 
     * @param pProgressMonitor
     *            a reference to the progress monitor
     * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void execute(IProgressMonitor pProgressMonitor)
            throws TaskException {
        
        // set the port bindings to use for the server instance
        PortBindingsManager.getInstance().setPortBindingNameForServerInstance(
                mServerInstanceName, mPortBindingsName);
        
        // populate the "lookup" persistence object
        if (!mUseDefault) {
            // This block runs only when default ports are not used. The binding name above is
            // recorded for the instance in either case.
            PortBindings selectedBindings = PortBindingsManager.getInstance()
                    .getPortBindings(mPortBindingsName);
            String[] props = PortBindingsManager.getInstance()
                    .getPropertyNames();
            // Each property name known to the manager is copied to lookup persistence. A property
            // missing from the selected bindings logs a warning and is skipped, and the rest
            // continue.
            for (String propName : props) {
                try {
                    String port = DynamicBeans.getPropertyValueAsString(
                            selectedBindings, propName);
                    // For instance "s1" and property "http" the key is AppServer.JBOSS +
                    // "-s1.httpPort". The value is the port as a string.
                    String persistKey = AppServer.JBOSS + "-"
                            + mServerInstanceName + "." + propName + "Port"; // NOI18N
                    SessionContext.getLookupPersistence().put(persistKey, port);
                } catch (PropertyNotFoundException e) {
                    SessionContext.getLogger().logWarning(
                            Util.getMsgResource(
                                    "JBossPortBindingsSelectTask.couldnt.find.prop",
                                    propName), this);
                }
            }
        }
    }

    /**
     * Undoes the selection.
     * 
     * @param pProgressMonitor
     *            a reference to the progress monitor
     * @throws TaskException
     *             if an error occurs
     * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
     */
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    }
}
