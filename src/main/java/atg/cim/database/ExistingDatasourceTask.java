package atg.cim.database;

import atg.cim.SessionContext;
import atg.cim.persistence.RecentDatasourceList;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.cim.worker.databaseconfig.ExistingDatabaseDetailsSelectProvider;
import atg.cim.worker.datasource.DatasourceValue;

import java.util.List;

/**
 * This Task copies an existing Datasource value under a new alias and adds it
 * to the list of recently used datasources under the given key.
 */
public class ExistingDatasourceTask extends Task {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/ExistingDatasourceTask.java#3 $$Change: 788278 $";
  /**
   * JavaBean property pointing the selected existing data source name.
   */
  private static final String EXISTING_DATASOURCE_NAME = "existingDatasourceName";
  
  String mExistingDatasourceName;
  /**
   * targeted group of properties of the datasource
   */
  String mKey;
  /**
   * group value of the property set
   */
  String mAlias;

  /**
   * Task Default Constructor
   */
  public ExistingDatasourceTask()
  {}

  /**
   * set the value of the datasource property
   *
   * @param pKey targeted group of properties of the datasource
   */
  public void setKey(String pKey)
  {
    mKey = pKey;
  }

  /**
   * @return the value of the datasource property
   */
  public String getKey()
  {
    return mKey;
  }

  /**
   * @param pAlias the group value of the property set
   */
  public void setAlias( String pAlias )
  {
    mAlias = pAlias;
  }
  /**
   * @return the group value of the property set
   */
  public String getAlias()
  {
    return mAlias;
  }

  DatasourceValue         mDatasourceValue         /** Generic Data source Value blob */
    = new DatasourceValue();

  /**
   * The list of recently used datasources. 
   */
  private RecentDatasourceList 			mRecentlyUsedDatasource = 
	  (RecentDatasourceList) SessionContext.getNucleusComponent("/cim/framework/persistence/RecentDatasourceList");
  
  /**
   * {@link Task#canExecute() Task.canExecute()}
   */
  @Override
  public boolean canExecute() {
    // execute uses both values: the key picks the list and the alias names the copy.
    if( Util.isNullOrBlank(mKey, mAlias) ){
      mMessage = Util.getMsgResource("ExistingDatasourceTask.key.alias.must.be.defined");
      return false;
    }
    return true;
  }

  /**
   * Adds a copy of the existing datasource, under the alias, to the recent datasources list keyed by mKey.
   * 
   * {@link Task#execute(IProgressMonitor) Task.execute(IProgressMonitor)}
   */
  @Override
  public void execute( IProgressMonitor pProgressMonitor)
    throws TaskException
  {
    
    // This is cleared so a message from an earlier run is not shown again.
    mMessage = null;
    logDebug( "Getting Datasource Properties " );
    
    // With no list component or no selected name, nothing is added and no error is raised.
    if (mRecentlyUsedDatasource != null && getExistingDatasourceName() != null) {
    	List<DatasourceValue> listDatasourceValues = new ExistingDatabaseDetailsSelectProvider().getDatasourceList();
    	for (DatasourceValue dvCur : listDatasourceValues) {
    		// Names are compared exactly and only the first match is used. With no match, nothing
    		// is added.
    		if(getExistingDatasourceName().equals(dvCur.getAlias())) {
    			DatasourceValue dvCopy = new DatasourceValue();
    	    	dvCopy.copyFrom( dvCur );
    	    	// The new alias is set on the copy only, never on dvCur.
    	    	dvCopy.setAlias(getAlias());
    			mRecentlyUsedDatasource.addAliasToList( getKey(), dvCopy );
    			logDebug(Util.getMsgResource("ExistingDatasourceTask.found.match"));
    			break;
    		}	
    	}
    	
    }
  }


  /**
   * {@link Task#canUndo() Task.canUndo()}
   */
  @Override
  public boolean canUndo()
  {
    return false;
  }

  /**
   * {@link Task#undo(IProgressMonitor) Task.undo(IProgressMonitor)}
   */
  @Override
  public void undo( IProgressMonitor pProgressMonitor)
    throws TaskException
  {
  }

  /**
   * @return the mExistingDatasourceName
   */
  public String getExistingDatasourceName() {
    return mExistingDatasourceName;
  }

  /**
   * @param pExistingDatasourceName the mExistingDatasourceName to set
   */
  public void setExistingDatasourceName(String pExistingDatasourceName) {
    this.mExistingDatasourceName = pExistingDatasourceName;
  }
  
  
}
