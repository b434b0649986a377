package atg.cim.productconfig.serverinstance.scenariomanager;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.ArrayList;

/**
 * Empties the stored global server list for one scenario. The key "global_servers_" + scenario ID
 * is also read and written by ScenarioEditorServerTask, ScenarioManagerProvider and
 * ScenarioServerXMLWriterTask, so all four must build it the same way.
 */
public class ClearGlobalServersTask extends Task {
   public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/scenariomanager/ClearGlobalServersTask.java#3 $$Change: 788278 $";

  private static final long serialVersionUID = -3731612538810858095L;

	/**
	 * ID of the scenario to get global servers for.
	 */
	private String mScenarioId;
	
	/**
	 * Gets the ID of the scenario whose global servers are cleared.
	 * @return mScenarioId
	 */
	public String getScenarioId(){ return mScenarioId; }
	
	/**
	 * Sets the ID of the scenario whose global servers are cleared.
	 * @param pScenarioId
	 */
	public void setScenarioId(String pScenarioId){ mScenarioId = pScenarioId; }
	
	/**
	 * Returns false if the scenario ID is null or blank, true otherwise.
	 * @return
	 */
	@Override
  public boolean canExecute(){
	    if (Util.isNullOrBlank(mScenarioId)){
			mMessage = Util.getMsgResource("ClearGlobalServersTask.scenarioid.canbe.null");
            return false;
		}
		return true;
	}
	
	/**
	 * Execute overwrites the old list without keeping a copy, so there is nothing to restore.
	 */
	@Override
	public boolean canUndo(){
		return false;
	}
	
	/**
	 * Replaces the global servers list for this scenario with an empty list.
	 */
	@Override
	public void execute(IProgressMonitor progressMonitor) throws TaskException{

		//reset our global servers list.
		SessionContext.getLookupObjectPersistence().put("global_servers_" + mScenarioId,new ArrayList<>(1));
		mMessage = Util.getMsgResource("ClearGlobalServersTask.cleared.list",mScenarioId);
		getLogger().logDebug(Util.getMsgResource("ClearGlobalServersTask.servers.cleared",mScenarioId),this);	
	}
    
    @Override
    public void undo(IProgressMonitor progressMonitor)
            throws TaskException {
    }
	
}
