/*
 * Event reporting that a method was selected, carrying its MethodDescriptor and an integer index,
 * and handed to MethodSelectListener.methodSelect.
 */
package atg.ui.common.event;

import java.beans.MethodDescriptor;
import java.util.EventObject;

public class MethodSelectEvent extends EventObject {
   public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/MethodSelectEvent.java#2 $$Change: 768621 $";

   static final long serialVersionUID = 5987211368357920533L;

   public MethodDescriptor getMethodDescriptor() {
      return mDesc;
      }

   public int getIndex() {
      return mIndex;
      }

   /**
    * The index and descriptor are stored as given, with no range or null check.
    */
   public MethodSelectEvent(Object source, int pIndex, MethodDescriptor md) {
      super(source);
      mIndex = pIndex;
      mDesc = md;
      }
   
   private int mIndex;
   private MethodDescriptor mDesc;
   }
