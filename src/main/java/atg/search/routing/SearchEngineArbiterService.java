package atg.search.routing;

import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.dispatch.LoadArbiter;
import atg.search.routing.dispatch.RandomArbiter;
import atg.search.routing.dispatch.SearchEngineArbiter;
import atg.search.routing.dispatch.SearchOverloadException;
import atg.search.routing.dispatch.SpeedArbiter;
import atg.search.routing.dispatch.ThroughputArbiter;

import java.beans.PropertyEditorManager;
import java.util.List;

/**
 * This constructs a request arbiter.
 */
public class SearchEngineArbiterService {

	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineArbiterService.java#2 $$Change: 768669 $";

	/**
	 * Assemble and return an arbiter.
	 * @param pArbiterType 	The type requested.
	 * @param pRoutingSystemService The routing system service.
	 * @param pEnvironment		The search environment.
	 * @param pPartitions		The partitions to be included in this arbiter's scope.
	 * @return 					The arbiter
	 * @throws RoutingSearchException
	 * @throws SearchOverloadException 
	 */
	public static SearchEngineArbiter getArbiter( ArbiterType pArbiterType,
	                                              RoutingSystemService pRoutingSystemService,
	                                              SearchEnvironment pEnvironment,
	                                              List<PhysicalPartition> pPartitions )
	        throws RoutingSearchException, SearchOverloadException
	{
		// The arbiter starts as null, so any type not matched below falls through to the
		// exception.
		SearchEngineArbiter arbiter = null;
		// The routing system config may have disabled the performance metrics and arbiters
		// that are dependent on them.  If it has, a random arbiter is constructed whatever
		// type was requested.
		if (pArbiterType == ArbiterType.RANDOM || !pRoutingSystemService.getConfiguration().isMonitoringEnabled()){
		    arbiter = new RandomArbiter( pRoutingSystemService, pEnvironment, pPartitions );
		} else {
			if( pArbiterType == ArbiterType.LOAD ) {
				arbiter = new LoadArbiter( pRoutingSystemService, pEnvironment, pPartitions );
			} else if( pArbiterType == ArbiterType.THROUGHPUT ) {
				arbiter = new ThroughputArbiter( pRoutingSystemService, pEnvironment, pPartitions );
			} else if( pArbiterType == ArbiterType.SPEED ) {
				arbiter = new SpeedArbiter( pRoutingSystemService, pEnvironment, pPartitions );
			}
		}
		// This is reached only when monitoring is on and the type is none of the four constants,
		// for example null. Matching by identity works because the constructor is private, so
		// outside this class only the four constants exist.
		if( arbiter == null ) {
			throw new RoutingSearchException( "Unknown arbiter type " + pArbiterType );
		}
		return arbiter;
	}

	/**
	 * This is an inner class used by the service to assemble the proper
	 * arbiter.
	 */
	public static class ArbiterType extends atg.core.util.Enum {
		public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineArbiterService.java#2 $$Change: 768669 $";

		private ArbiterType( String enumName, int ordinalVal ) {
			super( enumName, ordinalVal );
		}

		/**
		 * These ordinals, 0 to 3, are what getOrdinalVal returns.
		 */
		public static final ArbiterType RANDOM = new ArbiterType( "random", 0 );
		public static final ArbiterType LOAD = new ArbiterType( "load", 1 );
		public static final ArbiterType THROUGHPUT = new ArbiterType( "throughput", 2 );
		public static final ArbiterType SPEED = new ArbiterType( "speed", 3 );

		static {
			// This runs when the class is first initialized and registers ArbiterEditor with
			// java.beans. Property code can then find an editor for values of this type.
			PropertyEditorManager.registerEditor( ArbiterType.class, ArbiterEditor.class );
		}

		public static class ArbiterEditor extends atg.core.util.Enum.EnumEditor {
			public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineArbiterService.java#2 $$Change: 768669 $";

			public Class getEnumClass() {
				return ArbiterType.class;
			}
		}
		
	    public int getOrdinalVal() 
	    {
	        return this.getOrdinal();
	    }

	}
}
