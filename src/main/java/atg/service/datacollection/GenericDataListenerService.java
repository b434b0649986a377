/*
 * Fans each data item out to a list of listeners, held in an array that is replaced rather than
 * changed in place when a listener is added.
 */
package atg.service.datacollection;

import atg.nucleus.GenericService;

/**
 * A Nucleus service that is a source of data items: sendDataItem hands each item to all the
 * configured data listeners, in order.
 */
public class GenericDataListenerService extends GenericService {

  //-------------------------------------
  // property: DataListeners
  private DataListener[] mDataListeners = new DataListener[0];
  public DataListener[] getDataListeners() { return mDataListeners; }
  public void setDataListeners(DataListener[] pDataListeners) {
    // A null list becomes an empty array, so sendDataItem never needs a null check.
    mDataListeners = (pDataListeners == null) ? new DataListener[0] : pDataListeners;
  }

  public synchronized void addDataListener(DataListener pListener) {
    DataListener[] listeners = new DataListener[mDataListeners.length + 1];
    System.arraycopy(mDataListeners, 0, listeners, 0, mDataListeners.length);
    listeners[mDataListeners.length] = pListener;
    mDataListeners = listeners;
  }

  /**
   * Sends a data item to every data listener
   */
  public void sendDataItem(Object pDataItem) {
    // Reads the field once, so a listener added during delivery does not change this loop; an
    // exception from a listener stops delivery to the listeners after it.
    DataListener[] listeners = mDataListeners;
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].addDataItem(pDataItem);
    }
  }
}
