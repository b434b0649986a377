/*
 * Event reporting a parameter selection by its name and integer index, handed to
 * ParamSelectListener.paramSelect.
 */
package atg.ui.common.event;

import java.util.EventObject;

public class ParamSelectEvent extends EventObject {
   public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/ParamSelectEvent.java#2 $$Change: 768621 $";

   static final long serialVersionUID = -8419953943320655902L;

   public String getName() {
      return mName;
      }

   public int getIndex() {
      return mIndex;
      }

   /**
    * Stores the index and name as given, and checks neither of them.
    */
   public ParamSelectEvent(Object source, int pIndex, String pName) {
      super(source);
      mIndex = pIndex;
      mName = pName;
      }
   
   private int mIndex;
   private String mName;
   }
