package atg.repository.search.indexing.producer;

import atg.core.net.URLUtils;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.VariantProducer;
import atg.servlet.DynamoHttpServletRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * This VariantProducer indicates that that the VariantProducer has the ability
 * to update the Current Context from an incoming set of request parameters.  
 *
 * <p>
 * This is useful when a Variant has been bookmarked and is accessed from another 
 * request and the actual request parameters are important to ensuring that we are 
 * well formed.  
 * 
 */
public interface UpdateFromRequestVariantProducer extends VariantProducer {
    
	  /** Class version string */
	  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/producer/UpdateFromRequestVariantProducer.java#2 $$Change: 768669 $";

	  /**
	   * Update the request from the context.
	   * 
	   *   For example for a MultiViewVariantProducer, then the "necessary" strings in the 
	   *   map should be updated to reflect the view that is updated.  
	   *   
	   *   This is only used for the purpose of changing the parameter map that can then be 
	   *   used to look up the current request. 
	   *   
	   * @param pContext Context.
	   * @param pRequest Current DynamoHttpServletRequest doing the work.
	   * @param pUniqueParams Map of params.
	   */
	  public void updateContextToReflectRequest(Context pContext, DynamoHttpServletRequest pRequest, Map<String, String> pUniqueParams);
  
	  /**
	   * Take the current state of the map and then save off what needs to be saved and then 
	   * update the request.
	   * 
	   * <p>
	   * Basically a call to push the map state into the request context.
	   * @param pRequest               The current Request.
	   * @param pIndexingOutputConfig    IndexingOutputConfig.
	   * @param pUniqueParams          The unique request parameters that should be 
	   *                               in the request.
	   *
	   * @return Object containing info that was saved.
	   */
	  public Object updateRequestStateFromParameterMap(DynamoHttpServletRequest pRequest, IndexingOutputConfig pIndexingOutputConfig, Map<String, String> pUniqueParams);
	  
	  /**
	   * Method used to restore the state of a previous operation.
	   * 
	   * <p>
	   * This can also be used to restore the status to a non-variant when appropriate.
	   * 
	   * @param pRequest The current Request
	   * @param pRestoreObject In a way this is the last return object of 
	   *                   a call to updateRequestStateFromParameter.
	   */
	  public void restoreRequestState(DynamoHttpServletRequest pRequest, Object pRestoreObject);
  
	  
  
  
	/**
	 * This is a simple class helper that can be used to manage the state changes.  
	 * 
	 * <p>
	 * This is constructed so that perform activities on a thread after the thread has change the 
	 * current state to a particular state.
	 * @param <T> Return Value.
	 * @param <E> Throwable Exception.
	 */
	public static abstract class UpdateAndRestoreRequestStateHelper<T, E extends Throwable>{
		  
	    /**
	     * Take the state from the pUniqueParams and apply that state to the current 
	     * request and then execute the doWithState method on the request.
	     * 
	     * <p>
	     * After the execute method, the state is restored to what it should be.
	     * 
	     * @param pRequest               The current Request.
	     * @param pIndexingOutputConfig  IndexingOutputConfig Config.
	     * @param pFullUrl               String representation of the url (will be turned into a map)
	     *                               This is used to update the state of the request.
	     * @return The type of the object.
	     * @throws E shouldn't throw because doWithState should throw 'E'
	     */
		public T execute(DynamoHttpServletRequest pRequest, IndexingOutputConfig	pIndexingOutputConfig, String pFullUrl)
			throws E{
			
			Map<String, String> mapParams = new HashMap<String, String>();
			// For example, "/p?siteId=s1&x=1&x=2" gives {siteId=s1, x=1}. No "?" or a trailing "?"
			// gives an empty map, so no producer changes the request.
			int idxQuestion = pFullUrl.indexOf("?");
			
			// If there is no ?, then there are no uniqueIds that will be applied to this.
			if( idxQuestion != -1 && idxQuestion != pFullUrl.length() - 1){
				Map<String, String[]> hashParams = URLUtils.parseQueryString(pFullUrl.substring(idxQuestion + 1));
			    for (Map.Entry<String, String[]> entryCur : hashParams.entrySet() ){
			    	// Only the first value of a repeated parameter is used.
			    	mapParams.put(entryCur.getKey(), entryCur.getValue()[0]);
			    }
			}
			return execute(pRequest, pIndexingOutputConfig, mapParams);
		}
	   
		
		
	    /**
	     * Take the state from the pUniqueParams and apply that state to the current 
	     * request and then execute the doWithState method on the request.
	     * 
	     * <p>
	     * After the execute method, the state is restored to what it should be.
	     * 
	     * @param pRequest               The current Request.
	     * @param pIndexingOutputConfig  IndexingOutputConfig Config.
	     * @param pUniqueParams          The unique request parameters that will 
	     *                               be used to update the state in the request.
	     * @return The type of the object.
	     * @throws E shouldn't throw because doWithState should throw 'E'
	     */
		public T execute(DynamoHttpServletRequest pRequest, IndexingOutputConfig	pIndexingOutputConfig, Map<String, String> pUniqueParams)
			throws E{
			// The map is keyed by producer, so a producer listed twice keeps only its last restore
			// object. Restores follow HashMap order, not the order the producers were applied.
			Map<UpdateFromRequestVariantProducer,Object> variantToRestoreMap = new HashMap<UpdateFromRequestVariantProducer,Object>();
		    // The updates sit inside the try, so if one producer throws, the producers already
		    // applied are still restored in finally.
		    try {
			    
			    // If there are VariantProducers to use to update the request.
			    if(pIndexingOutputConfig.getVariantProducers() != null ){
				    // Loop over the producer and see if they implement the correct interface.  If so
				    //   then update the appropriate state in the request. Keep a map state of the 
				    //   save state.  
				    for ( VariantProducer vProducer : pIndexingOutputConfig.getVariantProducers()){
				    	// Producers without this interface cannot change request state and are
				    	// skipped.
				    	if(vProducer instanceof UpdateFromRequestVariantProducer){
				      	  UpdateFromRequestVariantProducer uvProducer = (UpdateFromRequestVariantProducer) vProducer;
					      Object objRestore = uvProducer.updateRequestStateFromParameterMap(pRequest,pIndexingOutputConfig,pUniqueParams);
					      // NO_UPDATE and null results are recorded too; restoreRequestState
					      // treats them as nothing to undo.
					      variantToRestoreMap.put(uvProducer, objRestore);
				    	}
				    }
			    }
			    // do whatever work is being done.
			    return doWithState(pRequest,pIndexingOutputConfig, pUniqueParams);
		    } finally {
			      // regardless the previous state is restored by those producer that implement this interface.
			      for ( Map.Entry<UpdateFromRequestVariantProducer,Object> entryCur : variantToRestoreMap.entrySet()){
			    	  // If a restore throws, the producers after it in iteration order are not
			    	  // restored.
			    	  entryCur.getKey().restoreRequestState(pRequest,entryCur.getValue());
			      }
			   }
		    
		}
	  
		
	    /**
	     * Method that should be implemented to tell the class what work needs to 
	     * happen.
	     * 
		 * @param pRequest               The current Request.
		 * @param pIndexingOutputConfig      IndexingOutputConfig Config.
		 * @param pUniqueParams          The unique request parameters that will 
		 *                               be used to update the state in the request.
	     * @return The type of the object.
	     * @throws E Throws any exceptions
	     */
		abstract public T doWithState(DynamoHttpServletRequest 	pRequest, 
			                             IndexingOutputConfig	    pIndexingOutputConfig, 
				                         Map<String,String>    		pUniqueParams
				                         ) throws E;

	}	
}
