/*
 * Builds a scenario-manager XML document in memory from two session lookup entries for the
 * scenario ID, the editor server under "scenario_editor_" plus the ID and the global server list
 * under "global_servers_" plus the ID, then hands it to the parent file persister to write. The
 * header opens the root element, and writeGlobalServers appends the closing root tag, so the three
 * write steps must run in this order.
 */
package atg.cim.productconfig.serverinstance.scenariomanager;

import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.persistence.PersistenceException;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.FilePersisterTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Writes out the given scenario server configuration and global server configuration information 
 * to an xml file.
 */
public class ScenarioServerXMLWriterTask extends FilePersisterTask {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/scenariomanager/ScenarioServerXMLWriterTask.java#3 $$Change: 788278 $";

    private static final long serialVersionUID = 1383650854603501318L;

    /**
     * Used only as a key suffix; if left null, the lookup keys become "scenario_editor_null" and
     * "global_servers_null" through string concatenation.
     */
    private String mScenarioId = null;
    
    /**
     * Gets mScenarioId.
     * 
     * @return mScenarioId
     */
    public String getScenarioId() {
        return mScenarioId;
    }

    /**
     * Sets mScenarioId.
     * 
     * @param pScenarioId
     */
    public void setScenarioId(String pScenarioId) {
        mScenarioId = pScenarioId;
    }

    @Override
    public boolean canExecute(){
        // Always true here, because the parent's own check is deferred to execute, after the file
        // contents exist.
        return true;
    }
    
    /**
     * Executes this task.
     * 
     * @param progressMonitor
     * @throws TaskException
     */
    @Override
    public void execute(IProgressMonitor progressMonitor) throws TaskException {

        StringBuffer buff = new StringBuffer();

        writeHeader(buff);
        writeScenarioServer(buff);
        writeGlobalServers(buff);

        // Contents are set before the parent check and write, so super.execute persists this
        // buffer.
        setFileContents(buff.toString());

        if (!super.canExecute()) {
            // The exception carries whatever mMessage holds after the failed parent check.
            throw new TaskException(mMessage, new NullPointerException());
        }
        super.execute(progressMonitor);
        mMessage = Util.getMsgResource("ScenarioServerXMLWriterTask.saving",getFilePath());

    }

    private void writeHeader(StringBuffer pBuffer) {
        pBuffer.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");
        pBuffer.append(Constants.LINE_SEPARATOR);
        pBuffer.append("<scenario-manager-configuration>");
        pBuffer.append(Constants.LINE_SEPARATOR);
    }
    
    /*
     * Writes out the scenario editor server for this instance type.
     */
    private void writeScenarioServer(StringBuffer pBuffer) {

        // A null result, whether from a missing entry or a swallowed lookup failure, leaves the
        // editor element out entirely.
        String scenarioEditorServerAsString = getScenarioEditorServerAsString();

        if(scenarioEditorServerAsString != null){
            pBuffer.append("<scenario-editor-server>");
            pBuffer.append(Constants.LINE_SEPARATOR);
            pBuffer.append("<server-name>");
            pBuffer.append(scenarioEditorServerAsString);
            pBuffer.append("</server-name>");
            pBuffer.append(Constants.LINE_SEPARATOR);
            pBuffer.append("</scenario-editor-server>");
            pBuffer.append(Constants.LINE_SEPARATOR);
        }
    }
    
    private void writeGlobalServers(StringBuffer pBuffer) {
        List<Properties> globalServersList = getGlobalServers();

        //Only write out something if we do have global servers.
        if(globalServersList != null && globalServersList.size() >= 1){
            pBuffer.append("<global-server>");
            pBuffer.append(Constants.LINE_SEPARATOR);
            
            for(Properties globalServer : globalServersList)
                 {
                pBuffer.append("<server-name>");
                // For hostname "host1" and port "8850" this yields host1:8850; a missing property
                // is concatenated as the text "null".
                pBuffer.append(globalServer.getProperty("hostname") + ":" + globalServer.getProperty("port"));
                pBuffer.append("</server-name>");
                pBuffer.append(Constants.LINE_SEPARATOR);
            }
            pBuffer.append("</global-server>");
            pBuffer.append(Constants.LINE_SEPARATOR);
        }
            // Closes the root element even when no global servers were written, so nothing may be
            // appended after this method.
            pBuffer.append("</scenario-manager-configuration>");
        
            
    }
    
    /*
     * Gets the global scenario servers for this instance type.
     */
    private List<Properties> getGlobalServers(){

        List<Properties> globalServersList = null;
        
        try {
            // Copies the stored list into a typed list; any element that is not a Properties
            // throws ClassCastException here.
            List<?> tempGlobalServersList = (List<?>) SessionContext.getLookupObjectPersistence().
                get("global_servers_" + mScenarioId);
            if(tempGlobalServersList != null){
                globalServersList = new ArrayList<Properties>(tempGlobalServersList.size());
                for(Object tempObject :tempGlobalServersList)
                    globalServersList.add((Properties)tempObject);
            }
        } catch (PersistenceException e) {
            // The failure is only printed; null is returned, so the global-server section is
            // skipped.
            e.printStackTrace();
        }
        
        return globalServersList;
    }
    
    /*
     * Gets the Scenario Editor Server for this instance type.
     */
    private String getScenarioEditorServerAsString(){

        String scenarioEditorServerAsString = null;
        try {
           Properties scenarioEditorServer = (Properties)SessionContext.getLookupObjectPersistence().get("scenario_editor_" + mScenarioId);
           if(scenarioEditorServer != null){
               // Formats the entry as hostname:port, the same form used for each global server.
               scenarioEditorServerAsString = scenarioEditorServer.getProperty("hostname") + ":" + scenarioEditorServer.getProperty("port");
           }
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
        
        return scenarioEditorServerAsString;
    }
}
