package atg.markers.userprofiling;

import atg.markers.MarkerException;
import atg.markers.RepositoryMarkerManager;
import atg.markers.scenario.ItemHasMarker;
import atg.markers.scenario.MarkerConfiguration;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 *  If a ProcessInstance subject has the specified marker, then always qualify;
 *  or else never qualify.
 **/
public class ProfileHasMarker extends ItemHasMarker
{

  //-------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/markers/userprofiling/ProfileHasMarker.java#2 $$Change: 768666 $";

  /**
   * Identifiers for the three profile marker tests. They are public constants and are not read
   * anywhere in this class.
   */
  public static final String PROFILE_HAS_MARKER = "profileHasMarker";
  public static final String PROFILE_HAS_LASTMARKER = "profileHasLastMarker";
  public static final String PROFILE_HAS_LASTMARKER_WITHKEY =
    "profileHasLastMarkerWithKey";

  //-------------------------------------
  // Method: createMarkerQuery
  // Purpose: Creates the repository query for matching a marker
  //  according to the configuration settings for this marker test.
  //-------------------------------------
  protected Query createMarkerQuery() throws RepositoryException, ProcessException
  {
    MarkerConfiguration config = getMarkerConfiguration();

    if ( config.isLoggingDebug() )
      config.logDebug( "createMarkerQuery: started" );
    // A scan query has no execution context, so each configuration getter is given null. Key,
    // value, data and type then come from the test's configured settings only.
    String markerType = getMarkerItemType( null );
    String key = getKey( null );
    String value = getValue( null );
    String data = getData( null );
    RepositoryMarkerManager manager = getRepositoryMarkerManager();

    if ( config.isLoggingDebug() )
      config.logDebug( "createMarkerQuery: key is " + key );
    if ( config.isLoggingDebug() )
      config.logDebug( "createMarkerQuery: value is " + value );
    if ( config.isLoggingDebug() )
      config.logDebug( "createMarkerQuery: data is " + data );

    try {

      // Type, key, value, data and extended properties are ANDed into a single marker query. A
      // MarkerException is wrapped so callers only see the declared ProcessException.
      Query query = manager.generateMarkerQualifyingAndedQuery( markerType, key,
								  value, data,
								  getExtendedProperties( null ) );
      if ( config.isLoggingDebug() ) 
	config.logDebug( "createMarkerQuery: doing final marker query " + query );
      return query;
    }
    catch ( MarkerException exc ) {
      throw new ProcessException( exc );
    }
    
  }

  //-------------------------------------
  // Method: createProcessInstanceQuery
  // Input: pProcessInstanceQueryBuilder - query builder for process instance items
  // - this is used by the task manager when retrieving process instances that
  // are qualified as automatic tasks.
  // Return: repository query (possibly null)
  // Purpose: Creates the repository query for the automatic task scan.  This should
  // find process instances that are qualified by this automatic test.
  // throws RepositoryException
  //-------------------------------------
  public Query createProcessInstanceQuery( QueryBuilder pSubjectQueryBuilder, 
					   QueryBuilder pProcessInstanceQueryBuilder )
    throws RepositoryException, ProcessException {

    MarkerConfiguration config = getMarkerConfiguration();
    String markerPropertyName = getMarkerPropertyName( null );

    if ( config.isLoggingDebug() )
      config.logDebug( "createProcessInstanceQuery: started" );
    
    // The marker property is reached through each process instance's subject. For example, a
    // property named "markers" gives the path "subject.markers".
    QueryExpression markerQueryExpr = pProcessInstanceQueryBuilder.createPropertyQueryExpression
					    ( "subject." + markerPropertyName );
    // No marker query means no automatic scan query, so null is returned before any instance query
    // is built.
    Query query = createMarkerQuery();
    if ( query == null )
      return null;
    // A process instance qualifies when at least one item in its subject's marker property matches
    // the marker query.
    Query results = pProcessInstanceQueryBuilder.
      createIncludesItemQuery( markerQueryExpr, query );

    if ( config.isLoggingDebug() )
      config.logDebug( "createProcessInstanceQuery: returning qualifying query " +
		       results );
    
    return results;
  }

  //-------------------------------------
  // Method: createSubjectQuery
  // Input: pSubjectQueryBuilder - query builder for subject repository items
  // - this is used  to create a subject repository query that is separate
  // from the process instance.
  // Return: repository query (possibly null)
  // Purpose: Creates the repository query for the automatic task scan.
  // This should find items that are qualified by this automatic test.
  // throws RepositoryException
  //-------------------------------------
  public Query createSubjectQuery( QueryBuilder pSubjectQueryBuilder ) 
    throws RepositoryException, ProcessException {

      MarkerConfiguration config = getMarkerConfiguration();
      
      String markerPropertyName = getMarkerPropertyName( null );

      Query markerQuery = createMarkerQuery();
    
      if ( markerQuery == null )
	return null;
      
      // This is the same test as createProcessInstanceQuery, but the path is relative to the
      // subject item itself, with no "subject." prefix.
      QueryExpression markerQueryExpression =
		 pSubjectQueryBuilder.createPropertyQueryExpression
		 ( markerPropertyName );
      Query results = pSubjectQueryBuilder.
	createIncludesItemQuery( markerQueryExpression, markerQuery );

      if ( config.isLoggingDebug() )
	config.logDebug( "createSubjectQuery: doing marker query " + results );

      return results;
    }

  //-------------------------------------
  // Method: getItemToUse
  // Purpose: Returns the subject of the process execution context, or null
  // if there is no context.
  //-------------------------------------
  protected RepositoryItem getItemToUse( ProcessExecutionContext pContext ) {
    // A missing context yields a null item rather than an exception.
    if ( pContext != null )
      return pContext.getSubject();
    return null;
  }
}
