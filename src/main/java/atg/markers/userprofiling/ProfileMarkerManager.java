package atg.markers.userprofiling;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.markers.InvalidMarkerException;
import atg.markers.MarkerException;
import atg.markers.RepositoryMarkerManager;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.userprofiling.ProfileSwapEvent;
import atg.userprofiling.ProfileSwapEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * ProfileMarkerManager extends the base class RepositoryMarkerManager to allow
 * for profile marker items to be transferred from the anonymous profile to the
 * persistent profile repository item when an anonymous user logs in.
 *
 **/
public class ProfileMarkerManager
  extends RepositoryMarkerManager
  implements ProfileSwapEventListener
{
  //-------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/markers/userprofiling/ProfileMarkerManager.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Property: ProfilePropertyNames
  // Names of the properties on the profile repository item which hold marker
  // repository items or arrays/collections of marker repository items.
  // The markers held in these properties are transferred to the persistent
  // profile when an anonymous user logs in.
  String[] mProfilePropertyNames;
  /**
   * With null, a login copies no markers. Each name is read from the pre-swap profile and written
   * to the same property on the new profile.
   */
  public void setProfilePropertyNames(String[] pProfilePropertyNames)
  {
    mProfilePropertyNames = pProfilePropertyNames;
  }
  public String[] getProfilePropertyNames()
  {
    return mProfilePropertyNames;
  }
  //-------------------------------------
  // Property: SwapEventListeners
  //-------------------------------------
  List mSwapEventListeners = new ArrayList( 1 );

  /**
   * Null is ignored. A List is used, so adding the same listener twice delivers each event to it
   * twice, in registration order.
   */
  public synchronized void addSwapEventListener( ProfileSwapEventListener pListener )
  {
    if ( pListener != null )
      mSwapEventListeners.add( pListener );
  }

  /**
   * Only one registration is removed if the listener was added more than once.
   */
  public synchronized void removeSwapEventListener( ProfileSwapEventListener pListener )
  {
    if ( pListener != null )
      mSwapEventListeners.remove( pListener );
  }
  //-------------------------------------
  // Method: getMarkerEventProfileId
  // Input: pMarkedItemId - the id of the repository item being marked
  //        pMarkedItemType - the type of the repository item being marked
  //        pMarkerItem - the marker item to add to the item
  // Purpose: mostly acts like base-class but if the marked item type
  //  is the default marked item type of this marker manager,
  //  it returns the marked item id
  
  protected String getMarkerEventProfileId
    ( String pMarkedItemId, String pMarkedItemType,
      RepositoryItem pMarkerItem )
  {

    String results = null;

    // A marker on the default marked item type sits on the profile itself, so the marked item's id
    // is already the profile id. A null id always falls through to the base class.
    if ( pMarkedItemId != null && 
	 getDefaultMarkedItemType().equals( pMarkedItemType ) )
      results = pMarkedItemId;
    else
      results = super.getMarkerEventProfileId( pMarkedItemId, pMarkedItemType, pMarkerItem );

    return results;

  }
  //-------------------------------------
  // Method: receiveSwapEvent
  // Input:  pEvent - the event describing the user profile swap
  // Purpose: called by the profile repository item swapper when
  // an event happens during user login/logout/pause/registration.
  // On a login event, if the pre-swap profile (the original) was anonymous,
  // this method copies any markers held in the configured profile properties
  // to the new profile.  The event is then passed on to the registered
  // swap event listeners.
  //-------------------------------------

  public void receiveSwapEvent( ProfileSwapEvent pEvent )
  {
    // Copying and forwarding run in one transaction. Transaction, repository and marker failures
    // are logged, not rethrown. If one occurs before sendProfileSwapEvent, the registered
    // listeners never receive the event.
    if ( isLoggingDebug() )
       logDebug( "receiveSwapEvent started" );

    TransactionDemarcation tx = null;
    try {
      tx = new TransactionDemarcation();
      // transaction mode 3
      tx.begin( getTransactionManager(), TransactionDemarcation.REQUIRED );
      
      // Starting here, we want to transfer all the markers from the original 
      // item to the new one.
      // Do this for the listed properties.

      RepositoryItem origProfile = pEvent.getPreSwapItem();
      RepositoryItem newProfile = pEvent.getPostSwapItem();
      
      // The status comes from the event's pre-swap property values, not from origProfile.
      Integer secStat = (Integer) pEvent.getPreSwapItemProperty( "securityStatus" );
      if ( isLoggingDebug() )
	logDebug( "preSecurityStatus is: " + secStat );

      // event type 0 is a login, security status 0 is an anonymous user
      if ( pEvent.getEventType() == 0 &&
	   secStat.intValue() == 0 )
	{

	if ( isLoggingDebug() )
	  logDebug( "received login SwapEvent for an anonymous user" );

	String[] props = getProfilePropertyNames();

	if ( props != null ) {
	  
	  // Get the descriptor for the item (profile)
	  // and query for it.
	  // Using update getter because we have to set the property on the
	  // this item.

	  RepositoryItemDescriptor profileDescriptor = newProfile.getItemDescriptor();
	  String itemType = profileDescriptor.getItemDescriptorName();

          MutableRepository repository = getRepository();
	  // A mutable copy of the new profile is fetched by its id and descriptor name. Every property
	  // is changed on this copy and saved once, after the loop.
	  MutableRepositoryItem newItem = repository.getItemForUpdate
	    ( newProfile.getRepositoryId(), itemType );


	  // For each profile property ...

	  for (int i=0; i < props.length; i++ ) {
	    String propName = props[i];
	    Collection markerColl = getAllMarkersFromItem
	      ( origProfile, propName );

	    Object[] markerArrayTemp = null;
	    // A Set has no order, so it is sorted first. This fixes the order in which markers are
	    // added to the new profile.
	    if (markerColl instanceof Set) {
	      // convert this Set from getAllMarkersFromItem
	      // to an array, and sort the array.

	      markerArrayTemp = createSortedArrayOfMarkers
		( markerColl, null );
	    }
	    else {
	      // assume already sorted 
	      // turn to an object array
	      markerArrayTemp = markerColl.toArray();
	    }
	      

	    if ( markerArrayTemp != null ) {
	      for (int x=0; x < markerArrayTemp.length; x++ ) {
		// The original marker's duplication mode is reused, so the new profile handles duplicates
		// the same way.
		RepositoryItem marker = (RepositoryItem) markerArrayTemp[x];
		
		// get mode property from original/pre-swap marker

		String mode = (String) marker.getPropertyValue( "duplicationMode" );

		// A persistent pre-swap profile keeps its markers: a new marker is built from key, value
		// and data. For a transient profile, the existing marker item itself is attached.
		if ( !origProfile.isTransient() )
		  try {
		    // add marker to newItem, duplicating
		    
		    addMarkerToItem( newItem,
				     (String) marker.getPropertyValue( "key" ),
				     (String) marker.getPropertyValue( "value" ),
				     (String) marker.getPropertyValue( "data" ),
				     propName, 
				     null, mode );
		  }
		  catch ( InvalidMarkerException exc ) {
		    // An invalid marker is logged and skipped, so the remaining markers are still copied.
		    if ( isLoggingError() )
		      logError( exc.toString() );
		  }
		else {
		  try {
		    // move in marker item if we can.
		    
		    addMarkerItemToItem( newItem, marker, propName, mode );
		  }
		  catch ( InvalidMarkerException exc ) {
		    if ( isLoggingError() )
		      logError( exc.toString() );
		  }
		}
	      }
	    }
	  }

	  repository.updateItem( newItem );

	}

      }
      // send this event onward to other listeners (both markers and DPS)
      sendProfileSwapEvent( pEvent );
      tx.end();
    }
    catch ( TransactionDemarcationException exc ) {
      if ( isLoggingError() )
	logError( exc );
    }
    catch ( RepositoryException exc ) {
      if ( isLoggingError() )
	logError( exc );
    }
    catch ( MarkerException exc ) {
      if ( isLoggingError() )
	logError( exc );
    }
    finally {
      if ( isLoggingDebug() )
	logDebug( "receiveSwapEvent: ended" );
      // The finally block runs on every path, including after a caught exception.
      try {
	if ( tx != null )
	  tx.end();
      }
      catch ( TransactionDemarcationException exc ) {
	if ( isLoggingError() )
	  logError( exc );
      }
    }
  }

  protected void sendProfileSwapEvent( ProfileSwapEvent pEvent )
  {
    ProfileSwapEventListener listener;
    // A listener that throws stops delivery to the listeners after it. The exception propagates
    // out of receiveSwapEvent.
    synchronized( mSwapEventListeners ) {
      for ( Iterator iter = mSwapEventListeners.iterator(); iter.hasNext(); ) {
	listener = (ProfileSwapEventListener) iter.next();
	listener.receiveSwapEvent( pEvent );
      }
    }
  } 
}
