package atg.ui.repository.event;

import atg.ui.builder.Controller;

import java.util.EventObject;
import java.util.List;

/**
 * The source must be a Controller, because getController casts it.
 */
public class DisplaySelectionEvent
  extends
    EventObject
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/DisplaySelectionEvent.java#2 $$Change: 768647 $";
  List mAdded;
  List mRemoved;
  Object mFirst;
  /**
   * When true, listeners are only asked whether the selection may happen and may reject it.
   */
  boolean mVerifyOnly;
  
  //-------------------------------------
  // Accessors
  //

  public Controller getController () {
    // Throws ClassCastException if the event was built with a source that is not a Controller.
    return (Controller) getSource();
  }

  //---------------------------------------------------------------------------
  
  /**
   * @return If the selection is a multiple selection this will
   * return the entire currently selected set of objects. If not it
   * will return null.
   */
  public List getAdded () {
    return mAdded;
  }
  
  //---------------------------------------------------------------------------
  
  /**
   * @return If the selection is a multiple selection this will
   * return a list of all objects changed from selected to deselected.
   * May be null or empty.
   */
  public List getRemoved () {
    return mRemoved;
  }
  
  //---------------------------------------------------------------------------
  
  /**
   * This will always be populated. If it is a multiple selection it
   * will be representative of the object added interactively so you
   * can draw property sheets or the like for the object,
   * conceptually, as clicked.
   */
  public Object getFirst () {
    return mFirst;
  }

  //---------------------------------------------------------------------------

  public boolean isPreSelectionVerifyOnly () {
    return mVerifyOnly;
  }
  
  //-------------------------------------
  /**
   * Constructor.
   * @param pFirst The repository item that has been added as a 
   * part of the selection. It will not be null.
   * @param pAdded A collection of objects in their current form that 
   * are now selected. This may be null if it is not a multiple 
   * selection. See the documentation on pFirst.
   * @param pRemoved A collection of objects that are no longer selected.
   * This may be null if it is not a multiple selection. See the 
   * documentation on pFirst.
   * @param pVerifyOnly if true, callee is simply being notified that 
   * the user intends to select these objects and it may reject the 
   * selection
   */
  public DisplaySelectionEvent (Object pSource,
                                Object pFirst,
				List pAdded,
				List pRemoved,
				boolean pVerifyOnly)
  {
    // EventObject rejects a null source with IllegalArgumentException. The lists are kept by
    // reference, not copied.
    super (pSource);
    // pFirst is not checked here. The no-null rule rests on callers.
    mFirst = pFirst;
    mAdded = pAdded;
    mRemoved = pRemoved;
    mVerifyOnly = pVerifyOnly;
  }

}
