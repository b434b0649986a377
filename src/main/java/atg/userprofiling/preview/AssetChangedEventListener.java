package atg.userprofiling.preview;

/**
* Classes that need to listen for Preview Asset events should implement
* this interface while AssetChangedEventSource classes should dispatch
* asset changed events to listeners implementing this interface.

* We have two different events, one for properties being changed and the other for
* version manager events such as check-in, check-out, new asset and revert.

**/

public interface AssetChangedEventListener {

  /**
   * Interface fields are implicitly public static final. AssetChangedEventSource calls both
   * methods from its synchronized send methods, one listener after another.
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/preview/AssetChangedEventListener.java#2 $$Change: 768647 $";

  /**
   * Let listeners know when a managed item changes 
   * 
   * @param pEvent Event object, contains details of the event
   */
  public void managedItemChanged(PreviewSyncEvent pEvent);

  /**
   * Let listeners know when a property changes 
   * 
   * @param pEvent Event object, contains details of the event
   */

  public void propertiesChanged(PreviewSyncEvent pEvent);


}
