package atg.ui.hub.task;

/**
 *  Provides access to supported behaviour to enable communication
 *  with the asset system via hyperlinks from other tasks.
 *
 */
public interface HyperlinkedTask
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/HyperlinkedTask.java#2 $$Change: 768621 $";
  //-------------------------------------
  
  /** Used by Hyperlink to determine whether a state object
   *  targets a specific Task.
   *  @return The Class type of StateObject supported by the
   *          Task.
   */
  Class getAssetClass ();
  
  /** URL protocols could be implemented as follows:
   *   Task supports an asset = 1
   *   Task does not support asset = 0
   *   Does not search fileSystem = -1
   */
  Integer canOpenAsset (Object pAsset);

  /** Used to open an asset in the task.  */
  boolean openAsset (Object pAsset);

  //-------------------------------------


}  // end of interface
