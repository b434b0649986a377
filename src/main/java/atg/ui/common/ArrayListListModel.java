package atg.ui.common;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * <p>
 * Implementation of javax.swing.ListModel interface.
 * 
 * <p>
 * This class is basically a set of wrapper methods for an ArrayList.
 * 
 */

public class ArrayListListModel extends AbstractListModel {

  /**
   * Version information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/ArrayListListModel.java#2 $$Change: 768621 $";

  private ArrayList mList;

  /**
   *  Default constructor.
   **/
  public ArrayListListModel() {
    mList = new ArrayList();
  }

  /**
   *  Initalizing constructor.
   *  The given list is used directly as the backing list.
   **/
  public ArrayListListModel( ArrayList pList ) {
    // The caller's list is kept as is, so changes made to it elsewhere fire no list events; only
    // removals through this model notify listeners.
    mList = pList;
  }
  
  public int getSize() {
    return mList.size();
  }

  public Object getElementAt( int pIndex ) {
    return mList.get( pIndex );
  }

  public void removeElement( Object pElement ) {
    // Calling this avoids calling fireIntervalRemoved more than once.
    int i = mList.indexOf( pElement );
    // indexOf matches by equals and finds only the first occurrence, so one call removes one of
    // several equal elements.
    if ( i != -1 ) {
      removeElementAt( i );
    } 
  }
  
  public void removeElementAt( int pIndex ) {
    mList.remove( pIndex );
    // ArrayList.remove throws for an index outside 0..size-1 before any event fires; listeners
    // then see an interval removed at that single index.
    fireIntervalRemoved( this, pIndex, pIndex );
  }

}
