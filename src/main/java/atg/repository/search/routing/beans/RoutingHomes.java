/*
 * Builds and holds two registries of sixteen data-model homes for the routing entities: one is
 * wired with the _ReposImpl implementations, the other with the _BeanImpl implementations. The
 * static initialize method creates each registry once and fills its home fields. It registers
 * every home under a key that starts with the registry's prefix, then registers the registry
 * itself under that prefix. It then runs initialize on eleven other types on every call, whether
 * or not the registries already existed. The instance getters only return the home fields that
 * initialize filled in.
 */
package atg.repository.search.routing.beans;

import atg.datamodel.DataModelException;
import atg.datamodel.Homes;

/**
 *  This is a concrete repository descriptors class
 */
 
public class RoutingHomes
  extends Homes
{
  /**
   * Registry whose homes are the _ReposImpl implementations. It stays null until the first
   * initialize call, and the null check there keeps later calls from replacing it.
   */
  static RoutingHomes reposImpl = null;

  /**
   * Counterpart registry holding the _BeanImpl implementations. It is built in the same initialize
   * call as reposImpl, under its own null check.
   */
  static RoutingHomes beanImpl = null;
  
  /**
   * Calling this again leaves both registries as they are but repeats the eleven trailing
   * initialize calls. The checked DataModelException is not caught here and passes to the caller.
   */
  public static void initialize()
    throws DataModelException
  {
    // This guard on the static field means the repository registry is built only the first time
    // initialize finds it null.
    if ( reposImpl == null ) {
		reposImpl = new RoutingHomes();

			// Each home is stored in its field before registerHome runs. As a result,
			// getSwapcheckHome and its siblings return the same object that was registered under
			// the key.
			reposImpl.mSwapcheckHome = new _SwapcheckHome_ReposImpl();
			// The key is the prefix RoutingHomes/repository plus the home's name. The same home
			// name recurs under RoutingHomes/bean in the bean registry, so the two keys never
			// collide.
			reposImpl.registerHome ( "RoutingHomes/repository/SwapcheckHome", reposImpl.mSwapcheckHome );

			reposImpl.mSearchEngineHome = new _SearchEngineHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/SearchEngineHome", reposImpl.mSearchEngineHome );

			reposImpl.mSearchMachineHome = new _SearchMachineHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/SearchMachineHome", reposImpl.mSearchMachineHome );

			reposImpl.mSearchEnvironmentHostHome = new _SearchEnvironmentHostHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/SearchEnvironmentHostHome", reposImpl.mSearchEnvironmentHostHome );

			reposImpl.mSearchEnvironmentHome = new _SearchEnvironmentHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/SearchEnvironmentHome", reposImpl.mSearchEnvironmentHome );

			reposImpl.mPhysicalPartitionHome = new _PhysicalPartitionHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/PhysicalPartitionHome", reposImpl.mPhysicalPartitionHome );

			reposImpl.mSearchIndexHome = new _SearchIndexHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/SearchIndexHome", reposImpl.mSearchIndexHome );

			reposImpl.mLogicalPartitionHome = new _LogicalPartitionHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/LogicalPartitionHome", reposImpl.mLogicalPartitionHome );

			reposImpl.mShardConfigHome = new _ShardConfigHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/ShardConfigHome", reposImpl.mShardConfigHome );

			reposImpl.mShardHome = new _ShardHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/ShardHome", reposImpl.mShardHome );

			reposImpl.mIndexingActivitySummaryHome = new _IndexingActivitySummaryHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/IndexingActivitySummaryHome", reposImpl.mIndexingActivitySummaryHome );

			reposImpl.mIndexingCommandCountHome = new _IndexingCommandCountHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/IndexingCommandCountHome", reposImpl.mIndexingCommandCountHome );

			reposImpl.mDeploymentHistoryHome = new _DeploymentHistoryHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/DeploymentHistoryHome", reposImpl.mDeploymentHistoryHome );

			reposImpl.mContentLabelHome = new _ContentLabelHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/ContentLabelHome", reposImpl.mContentLabelHome );

			reposImpl.mTargetTypeHome = new _TargetTypeHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/TargetTypeHome", reposImpl.mTargetTypeHome );

			reposImpl.mRoutingInstanceHome = new _RoutingInstanceHome_ReposImpl();
			reposImpl.registerHome ( "RoutingHomes/repository/RoutingInstanceHome", reposImpl.mRoutingInstanceHome );

      // The registry itself is registered only after all sixteen homes are assigned and
      // registered, under the same prefix that its home keys start with.
      reposImpl.register ( "RoutingHomes/repository" );
    }
    // This check is independent of the first one: even if reposImpl was already set, this block
    // still runs whenever beanImpl is null.
    if ( beanImpl == null ) {
		beanImpl = new RoutingHomes();

			// The bean registry builds the same sixteen homes in the same order as the repository
			// block. The two registries differ only in implementation class and key prefix.
			beanImpl.mSwapcheckHome = new _SwapcheckHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/SwapcheckHome", beanImpl.mSwapcheckHome );

			beanImpl.mSearchEngineHome = new _SearchEngineHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/SearchEngineHome", beanImpl.mSearchEngineHome );

			beanImpl.mSearchMachineHome = new _SearchMachineHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/SearchMachineHome", beanImpl.mSearchMachineHome );

			beanImpl.mSearchEnvironmentHostHome = new _SearchEnvironmentHostHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/SearchEnvironmentHostHome", beanImpl.mSearchEnvironmentHostHome );

			beanImpl.mSearchEnvironmentHome = new _SearchEnvironmentHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/SearchEnvironmentHome", beanImpl.mSearchEnvironmentHome );

			beanImpl.mPhysicalPartitionHome = new _PhysicalPartitionHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/PhysicalPartitionHome", beanImpl.mPhysicalPartitionHome );

			beanImpl.mSearchIndexHome = new _SearchIndexHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/SearchIndexHome", beanImpl.mSearchIndexHome );

			beanImpl.mLogicalPartitionHome = new _LogicalPartitionHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/LogicalPartitionHome", beanImpl.mLogicalPartitionHome );

			beanImpl.mShardConfigHome = new _ShardConfigHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/ShardConfigHome", beanImpl.mShardConfigHome );

			beanImpl.mShardHome = new _ShardHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/ShardHome", beanImpl.mShardHome );

			beanImpl.mIndexingActivitySummaryHome = new _IndexingActivitySummaryHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/IndexingActivitySummaryHome", beanImpl.mIndexingActivitySummaryHome );

			beanImpl.mIndexingCommandCountHome = new _IndexingCommandCountHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/IndexingCommandCountHome", beanImpl.mIndexingCommandCountHome );

			beanImpl.mDeploymentHistoryHome = new _DeploymentHistoryHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/DeploymentHistoryHome", beanImpl.mDeploymentHistoryHome );

			beanImpl.mContentLabelHome = new _ContentLabelHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/ContentLabelHome", beanImpl.mContentLabelHome );

			beanImpl.mTargetTypeHome = new _TargetTypeHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/TargetTypeHome", beanImpl.mTargetTypeHome );

			beanImpl.mRoutingInstanceHome = new _RoutingInstanceHome_BeanImpl();
			beanImpl.registerHome ( "RoutingHomes/bean/RoutingInstanceHome", beanImpl.mRoutingInstanceHome );

      // Registered under RoutingHomes/bean, which matches the prefix of its sixteen home keys.
      beanImpl.register ( "RoutingHomes/bean" );
    }
	// These eleven calls sit outside both null checks. They run on every initialize call,
	// including calls that build no registry.
	SwapcheckStagingState.initialize();
	SearchEngineServerState.initialize();
	SearchEnvironmentDeployType.initialize();
	SearchEnvironmentEnvType.initialize();
	SearchEnvironmentRollbackPolicyType.initialize();
	PhysicalPartitionIndexingMode.initialize();
	LogicalPartitionIndexingState.initialize();
	LogicalPartitionIndexingType.initialize();
	LogicalPartitionPartitionMode.initialize();
	ShardConfigType.initialize();
	DeploymentHistoryDeploymentStatus.initialize();
  }


	// SwapcheckHome
	SwapcheckHome mSwapcheckHome;
	
	// SearchEngineHome
	SearchEngineHome mSearchEngineHome;
	
	// SearchMachineHome
	SearchMachineHome mSearchMachineHome;
	
	// SearchEnvironmentHostHome
	SearchEnvironmentHostHome mSearchEnvironmentHostHome;
	
	// SearchEnvironmentHome
	SearchEnvironmentHome mSearchEnvironmentHome;
	
	// PhysicalPartitionHome
	PhysicalPartitionHome mPhysicalPartitionHome;
	
	// SearchIndexHome
	SearchIndexHome mSearchIndexHome;
	
	// LogicalPartitionHome
	LogicalPartitionHome mLogicalPartitionHome;
	
	// ShardConfigHome
	ShardConfigHome mShardConfigHome;
	
	// ShardHome
	ShardHome mShardHome;
	
	// IndexingActivitySummaryHome
	IndexingActivitySummaryHome mIndexingActivitySummaryHome;
	
	// IndexingCommandCountHome
	IndexingCommandCountHome mIndexingCommandCountHome;
	
	// DeploymentHistoryHome
	DeploymentHistoryHome mDeploymentHistoryHome;
	
	// ContentLabelHome
	ContentLabelHome mContentLabelHome;
	
	// TargetTypeHome
	TargetTypeHome mTargetTypeHome;
	
	// RoutingInstanceHome
	RoutingInstanceHome mRoutingInstanceHome;
	
  /**
   * The getters read instance fields, so the result depends on whether they are called on
   * reposImpl or beanImpl. A RoutingHomes created through the implicit public constructor, rather
   * than by initialize, returns null from every getter.
   */
  public SwapcheckHome getSwapcheckHome() {
    
		return mSwapcheckHome;
  }

  public SearchEngineHome getSearchEngineHome() {
    
		return mSearchEngineHome;
  }

  public SearchMachineHome getSearchMachineHome() {
    
		return mSearchMachineHome;
  }

  public SearchEnvironmentHostHome getSearchEnvironmentHostHome() {
    
		return mSearchEnvironmentHostHome;
  }

  public SearchEnvironmentHome getSearchEnvironmentHome() {
    
		return mSearchEnvironmentHome;
  }

  public PhysicalPartitionHome getPhysicalPartitionHome() {
    
		return mPhysicalPartitionHome;
  }

  public SearchIndexHome getSearchIndexHome() {
    
		return mSearchIndexHome;
  }

  public LogicalPartitionHome getLogicalPartitionHome() {
    
		return mLogicalPartitionHome;
  }

  public ShardConfigHome getShardConfigHome() {
    
		return mShardConfigHome;
  }

  public ShardHome getShardHome() {
    
		return mShardHome;
  }

  public IndexingActivitySummaryHome getIndexingActivitySummaryHome() {
    
		return mIndexingActivitySummaryHome;
  }

  public IndexingCommandCountHome getIndexingCommandCountHome() {
    
		return mIndexingCommandCountHome;
  }

  public DeploymentHistoryHome getDeploymentHistoryHome() {
    
		return mDeploymentHistoryHome;
  }

  public ContentLabelHome getContentLabelHome() {
    
		return mContentLabelHome;
  }

  public TargetTypeHome getTargetTypeHome() {
    
		return mTargetTypeHome;
  }

  /**
   * This is the last of the sixteen getters. Each returns its field as stored, with no null check
   * and no lazy creation.
   */
  public RoutingInstanceHome getRoutingInstanceHome() {
    
		return mRoutingInstanceHome;
  }

}
