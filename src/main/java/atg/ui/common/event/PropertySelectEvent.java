/*
 * Event reporting a property selection as a row index, a column index and the property name,
 * handed to PropertySelectListener.propertySelect.
 */
package atg.ui.common.event;

import java.util.EventObject;

public class PropertySelectEvent extends EventObject {
   public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/PropertySelectEvent.java#2 $$Change: 768621 $";

   static final long serialVersionUID = -5309469113178501555L;

   public String getName() {
      return mName;
      }

   public int getRowIndex() {
      return mRowIndex;
      }

   public int getColumnIndex() {
      return mColumnIndex;
      }

   /**
    * All three values are stored as given: the indices are not range-checked and the name may be
    * null.
    */
   public PropertySelectEvent(Object source,
                              int pRowIndex, int pColumnIndex, String pName) {
      super(source);
      mRowIndex = pRowIndex;
      mColumnIndex = pColumnIndex;
      mName = pName;
      }
   
   private int mRowIndex;
   private int mColumnIndex;
   private String mName;
   }
