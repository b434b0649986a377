package atg.cim.productconfig.serverinstance;

import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * A task which stores the name of a server instance.
 */
public class ServerInstanceNameTask extends Task
{
    /**
     * Stores version information
     */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceNameTask.java#2 $$Change: 768683 $";
          
    // -----------------------------------
    // Properties
    // -----------------------------------

    /**
     * Serialization Key <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stores the name of the server instance.
     */
    private String mServerInstanceName;
    
    // -----------------------------------
    // Constructor
    // -----------------------------------
    
    /**
     * Constructor
     */
    public ServerInstanceNameTask()
    {
        super();
    }

    // -----------------------------------
    // Methods
    // -----------------------------------

    /**
     * @see atg.cim.worker.Task#canExecute()
     */
    public boolean canExecute() 
    {
        // Always executable, since execution has no effect.
        return true;
    }

    /**
     * @see atg.cim.worker.Task#canUndo()
     */
    public boolean canUndo() 
    {
        // Reported as not undoable. undo does nothing anyway.
        return false;
    }

    /**
     * Does nothing.
     * @see atg.cim.worker.Task#execute(IProgressMonitor)
     */
    public void execute(IProgressMonitor progressMonitor) throws TaskException 
    {
    }

    /**
     * Does nothing
     * @see atg.cim.worker.Task#undo(IProgressMonitor)
     */
    public void undo(IProgressMonitor progressMonitor) throws TaskException 
    {
    }

    /**
     * @return the serverInstanceName
     */
    public String getServerInstanceName() {
      // Holds the value only. Neither execute nor undo reads it.
      return mServerInstanceName;
    }

    /**
     * @param pServerInstanceName the serverInstanceName to set
     */
    public void setServerInstanceName(String pServerInstanceName) {
      // Accepts any value, including null or blank, without checks.
      mServerInstanceName = pServerInstanceName;
    }

    
}
