package atg.cim.productconfig.serverinstance.scenariomanager;

import atg.cim.SessionContext;
import atg.cim.persistence.PersistenceException;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stores one hostname and port for a scenario, either as its single scenario editor server under
 * "scenario_editor_" + ID (replacing any earlier one) or as another entry in the list under
 * "global_servers_" + ID. Entries are not checked for duplicates, so adding the same host and port
 * twice stores two entries.
 */
public class ScenarioEditorServerTask extends Task {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/scenariomanager/ScenarioEditorServerTask.java#3 $$Change: 788278 $";

    private static final long serialVersionUID = -3731612538810858095L;

    /**
     * The properties that make up the scenario editor server.
     */
    Properties mScenarioEditorServer;

    /**
     * The list of properties (Map/Hashtable) that contain the global servers hostnames and ports.
     */
    List<Properties> mGlobalServersList;

    /**
     * The instance type.
     */
    private String mScenarioId;

    /**
     * The hostname.
     */
    private String mHostname;

    /**
     * The port.
     */
    private String mPort;

    /**
     * Gets the properties.
     * 
     * @return mScenarioEditorServer
     */
    public Properties getScenarioEditorServer() {
        // Never returns null. A persistence failure is printed and swallowed, and the field keeps
        // its earlier value. When nothing is stored, an empty Properties is returned.
        try {
            mScenarioEditorServer = (Properties) SessionContext.getLookupObjectPersistence().get(
                    "scenario_editor_" + mScenarioId);
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
        if (mScenarioEditorServer == null) {
            mScenarioEditorServer = new Properties();
        }

        return mScenarioEditorServer;
    }

    /**
     * Gets the Global Server List.
     * 
     * @return mGlobalServersList
     */
    public List<Properties> getGlobalServersList() {
        // Never returns null. When nothing is stored, or the read fails, the field keeps its
        // earlier list, and is only set to an empty list if it was never set. Any stored element
        // that is not a Properties throws ClassCastException in the copy loop.
        try {
            List<?> tempGlobalServersList = (List<?>) SessionContext.getLookupObjectPersistence().get(
                    "global_servers_" + mScenarioId);

            if (tempGlobalServersList != null) {
                // A new list is built and filled from the stored one, so additions made through it
                // persist only once execute puts it back.
                mGlobalServersList = new ArrayList<>(tempGlobalServersList.size());
                for (Object tempObject : tempGlobalServersList)
                    mGlobalServersList.add((Properties) tempObject);
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
        }

        if (mGlobalServersList == null) {
            mGlobalServersList = new ArrayList<>();
        }

        return mGlobalServersList;
    }

    /**
     * Gets instance type.
     * 
     * @return mScenarioId
     */
    public String getScenarioId() {
        return mScenarioId;
    }

    /**
     * Sets instance type.
     * 
     * @param pScenarioId sets mScenarioId
     */
    public void setScenarioId(String pScenarioId) {
        mScenarioId = pScenarioId;
    }

    /**
     * Gets hostname.
     * 
     * @return mHostname
     */
    public String getHostname() {
        return mHostname;
    }

    /**
     * Sets hostname.
     * 
     * @param pHostname sets mHostname
     */
    public void setHostname(String pHostname) {
        mHostname = pHostname;
    }

    /**
     * Gets port.
     * 
     * @return mPort
     */
    public String getPort() {
        return mPort;
    }

    /**
     * Sets port.
     * 
     * @param pPort sets mPort
     */
    public void setPort(String pPort) {
        mPort = pPort;
    }

    private boolean mScenarioEditor = false;

    /**
     * Returns whether this server is flagged to be the scenario editor server.
     * 
     * @return
     */
    public boolean isScenarioEditor() {
        return mScenarioEditor;
    }

    /**
     * Sets if this server is flagged to be the scenario editor server.
     * 
     * @param pScenarioEditor
     */
    public void setScenarioEditor(boolean pScenarioEditor) {
        mScenarioEditor = pScenarioEditor;
    }

    /**
     * Returns false if the hostname, port or scenario ID is null or blank, true otherwise.
     * 
     * @return
     */
    @Override
    public boolean canExecute() {
        // Checks run in order hostname, port, scenario ID. Only the first failure's message is
        // set.
        if (Util.isNullOrBlank(mHostname)) {
            mMessage = Util.getMsgResource("ScenarioEditorServerTask.hostname.cantbe.null");
            return false;
        }
        if (Util.isNullOrBlank(mPort)) {
            mMessage = Util.getMsgResource("ScenarioEditorServerTask.port.cantbe.null");
            return false;
        }
        if (Util.isNullOrBlank(mScenarioId)) {
            mMessage = Util.getMsgResource("ScenarioEditorServerTask.instancetype.cantbe.null");
            return false;
        }
        return true;
    }

    /**
     * Execute replaces the stored entry or list without keeping the old one, so it cannot be
     * undone.
     */
    @Override
    public boolean canUndo() {
        return false;
    }

    /**
     * Stores the hostname and port either as the scenario editor server or as an
     * additional global server for this instance type.
     */
    @Override
    public void execute(IProgressMonitor progressMonitor) throws TaskException {
        if (isScenarioEditor()) {
            // The stored Properties is reused, so only "hostname" and "port" are replaced and any
            // other keys already in it are written back unchanged.
            mScenarioEditorServer = getScenarioEditorServer();
            mScenarioEditorServer.put("hostname", mHostname);
            mScenarioEditorServer.put("port", mPort);
            SessionContext.getLookupObjectPersistence().put("scenario_editor_" + mScenarioId, mScenarioEditorServer);
            mMessage = Util.getMsgResource("ScenarioEditorServerTask.set.server", mHostname, mPort);

        } else {

            // getGlobalServersList always returns an ArrayList and never null, so this cast holds.
            ArrayList<Properties> currentGlobalScenarioServers = (ArrayList<Properties>) getGlobalServersList();
            if (currentGlobalScenarioServers == null) {
                currentGlobalScenarioServers = new ArrayList<>(1);
            }
            Properties globalScenarioServer = new Properties();
            globalScenarioServer.put("hostname", mHostname);
            globalScenarioServer.put("port", mPort);
            currentGlobalScenarioServers.add(globalScenarioServer);
            // The whole list is written back under the same key.
            SessionContext.getLookupObjectPersistence().put("global_servers_" + mScenarioId,
                    currentGlobalScenarioServers);
            mMessage = Util.getMsgResource("ScenarioEditorServerTask.added.server", mHostname, mPort);
        }
        getLogger().logDebug(Util.getMsgResource("ScenarioEditorServerTask.now.has", mScenarioId, mHostname), this);

    }

    @Override
    public void undo(IProgressMonitor progressMonitor)
            throws TaskException {
    }
}
