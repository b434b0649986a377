package atg.ui.common.propeditor;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.ui.common.DevList;

import java.beans.IntrospectionException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

//-----------------------------------------------------------------------------
/**
 * MultiValuedPropertyList is a list that is used to display a multi-valued property
 *
 *  mPropertyName  - multi-valued property name
 *
 **/
//-----------------------------------------------------------------------------

public class MultiValuedPropertyList extends DevList
  implements SingleBeanDisplayComponent
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/MultiValuedPropertyList.java#2 $$Change: 768621 $";

  //-------------------------------------
  //
  // Members
  //
  //-------------------------------------
  protected Object mBean;

  //-------------------------------------
  //
  // Properties
  //
  //-------------------------------------

  //-------------------------------------
  // key property
  //-------------------------------------

  /** The component's key  */
  String mKey;


  //-------------------------------------
  /**
   * the name of the property displayed in the control
   */
  protected String mPropertyName;

  //-------------------------------------
  //
  // Constructors
  //
  //-------------------------------------
  //---------------------------------------------------------------------
  /**
   * Create a MultiValuedPropertyList.
   **/
  public MultiValuedPropertyList()
  {
    super();
    // setBean clears and refills the list only when the model is a DefaultListModel. With any
    // other model it only records the bean.
    DefaultListModel model = new DefaultListModel();
    setModel(model);

    // The list is for display only; update is a no-op and the control is disabled.
    setEnabled(false);
  }

  //-------------------------------------
  /** Get the key */
  public String getKey()
  {
    return mKey;
  }
  //-------------------------------------
  /** Set the key */
  public void setKey(String pKey)
  {
    mKey = pKey;
  }

  //-------------------------------------
  // Set the property name
  public void setPropertyName(String pString) {
    mPropertyName = pString;
  }

  //---------------------------------------------------------------------
  /**
   * Update the value by retrieving its value (preferred) from the
   * UI control.  Typically, components prefer to perform updating
   * intra-VM and use GUI components only as a fall-back.  The rationale
   * for this is that, although a GUI component may guarantee prompt
   * editing responses, other components querying a GUI component
   * through its getter functions may get old data until the next
   * update() call is issued, or an automatic update() call is
   * executed (the latter may not happen e.g. if focus stays in the
   * GUI control and never gets shifted)
   **/
  public void update()
    throws PropertyNotFoundException
  {
    // read-only list, so noop
  }

  //---------------------------------------------------------------------
  /**
   * Refresh the component's input control from the component's
   * in-memory data.
   **/
  public void refresh()
    throws PropertyNotFoundException
  {
    // do nothing
  }

  //-------------------------------------
  /**
   * Associate this view with a single bean.  Individual implementations of this interface
   * can expect to be associated with a variety of individual bean instances, although any
   * such instance can be assumed to be of the same class (or of a subclass)
   * @param pObj The bean to associate with this view
   **/
  public void setBean(Object pObj)
    throws IntrospectionException, PropertyNotFoundException
  {
    mBean = pObj;
    ListModel model = getModel();
    if (model instanceof DefaultListModel) {
      ((DefaultListModel)model).removeAllElements();

      if (mBean != null) {
        // mPropertyName must be set before a bean is given. An unknown name makes DynamicBeans
        // throw PropertyNotFoundException.
        Object val = DynamicBeans.getPropertyValue(mBean, mPropertyName);

        // if it is an array walk the array and insert the elements into the list
        if (val != null && val.getClass().isArray()) {
          // Array access goes through reflection, so primitive arrays work too: int[] {1, 2} adds
          // the Integers 1 and 2.
          for (int i=0;i<Array.getLength(val);i++) {
            ((DefaultListModel)model).addElement(Array.get(val, i));
          }
        }
        // if it is a collection walk the collection and insert the elements into the list
        else if (val instanceof Collection) {
          // Elements are added in iteration order. Any other value, including null, leaves the
          // list empty, as does a null bean.
          Iterator i = ((Collection)val).iterator();
          while (i.hasNext()) {
            ((DefaultListModel)model).addElement(i.next());
          }
        }
      }
    }
  }

  //-------------------------------------
  /**
   * Return the bean associated with this view
   */
  public Object getBean()
  {
    return mBean;
  }
}
