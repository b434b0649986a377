package atg.reporting.datawarehouse.loader;

import atg.vfs.VirtualFile;

import java.util.EventObject;

/**
 *************************************************************************
 *
 *  Notify listeners of loading status changes
 *
 *************************************************************************
 */
public class LoadStatusEvent
  extends EventObject
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/LoadStatusEvent.java#2 $$Change: 768795 $";

  //-------------------------------------
  // Properties
  //-------------------------------------

  private String mStatus;

  /** Status of the event
      @return status */
  public String getStatus() { return mStatus; }

  ///////////////////////////////////////////////////////////////////////////
  private String mLoadId;

  /** ID for identifying a load
      @return load ID */
  public String getLoadId() { return mLoadId; }

  ///////////////////////////////////////////////////////////////////////////
  private VirtualFile mFile;

  /** The file that the load is associated with
      @return virtual file */
  public VirtualFile getFile() { return mFile; }

  ///////////////////////////////////////////////////////////////////////////
  /** The loader generating the event
      @return loader */
  public Loader getLoader() { return (Loader)getSource(); }

  //-------------------------------------
  /** Create a load status event
      @param pLoader loader generating the event
      @param pLoadId load ID
      @param pStatus status
      @param pFile file the load is associated with
   */
  public LoadStatusEvent(Loader pLoader, String pLoadId, String pStatus, VirtualFile pFile) {
    // The loader becomes the EventObject source, which getLoader casts back, so the source of this
    // event is always a Loader.
    super(pLoader);
    // The fields are assigned only here and have no setters, so an event cannot change after
    // construction.
    mStatus = pStatus;
    mLoadId = pLoadId;
    mFile = pFile;
  }
}
