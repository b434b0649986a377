package atg.cim.productconfig.serverinstance.scenariomanager;

import atg.cim.SessionContext;
import atg.cim.persistence.PersistenceException;
import atg.cim.util.Util;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Loads the scenario editor server and global server list for display. It uses the same keys as
 * the tasks, with the server instance type where they use the scenario ID.
 */
public class ScenarioManagerProvider extends Provider {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/scenariomanager/ScenarioManagerProvider.java#3 $$Change: 788278 $";
 
    Properties mScenarioEditor = null;
    List<Properties> mGlobalServersList = null;
    
    String mServerInstanceType;
    

    
    /**
     * Sets the server instance type we're getting scenario editor servers for.
     * @param pServerInstanceType
     */
    public void setServerInstanceType(String pServerInstanceType){
        mServerInstanceType = pServerInstanceType;
    }
    
    /**
     * Gets the server instance type we're getting scenario editor servers for.
     * @return mServerInstanceType
     */
    public String getServerInstanceType(){
        return mServerInstanceType;
    }
    

    /**
     * canProvide simply returns true.
     */
    @Override
    public boolean canProvide() { 
        return true;
    }

    /**
     * We don't have anything to do for the provide operation except 
     * make sure the data objects are in memory.
     */
    @Override
    public void provide() throws ProviderException {
        // Read failures are printed and swallowed. When nothing is stored under the global servers
        // key, mGlobalServersList keeps the list from the previous provide call. mScenarioEditor
        // is set to null when nothing is stored under its key.
        try {
            //get our scenario editor server.
            mScenarioEditor = (Properties) SessionContext.getLookupObjectPersistence().
                get("scenario_editor_" + getServerInstanceType()); 
            
            //get our global servers list.
            List<?> tempGlobalServersList = (List<?>) SessionContext.getLookupObjectPersistence().
                get("global_servers_" + mServerInstanceType);
            
            //copy to our internal list object to avoid casting problems later.
            if(tempGlobalServersList != null){
                mGlobalServersList = new ArrayList<Properties>(tempGlobalServersList.size());
                for(Object tempObject :tempGlobalServersList)
                    mGlobalServersList.add((Properties)tempObject);
            }
          
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Gets the port for the scenario editor server.
     */
    public String getScenarioEditorPort(){
        // Returns "" when no editor server is stored. A stored entry without a "port" key returns
        // null.
        if (mScenarioEditor != null)
            return mScenarioEditor.getProperty("port");
        return "";
    }
    
    /**
     * Gets the hostname for the scenario editor server.
     */
    public String getScenarioEditorHostname(){
        if (mScenarioEditor != null)
            return mScenarioEditor.getProperty("hostname");
        return "";
    }

    /**
     * Gets the current Global Scenario Servers, formatted as a string,
     * to display in our gui for the USER to view.  Obviously not meant
     * to be used for anything other than display.
     * @return
     */
    public String getGlobalScenarioServersForDisplay(){
        // With two servers this builds "\n\nCurrently Configured:\nhostA:8080\nhostB:8081". A
        // missing key prints as "null".
        String globalScenarioServerString = "";
        
        //Loop through the list of server instances and display them all on the
        // screen.
        if (mGlobalServersList != null && mGlobalServersList.size() >= 1){
            globalScenarioServerString = "\n\nCurrently Configured:";
            for (Properties globalScenarioServer :mGlobalServersList){
                globalScenarioServerString = globalScenarioServerString + "\n" + globalScenarioServer.get("hostname") + ":" + globalScenarioServer.get("port");
            }
        }else{
            //There are no global scenario servers configured, so
            // display the "no servers" message.
            globalScenarioServerString = Util.getMsgResource("ScenarioManagerProvider.no.servers");
        }
        
        return globalScenarioServerString;
    }
}
