/*
 * Listener interface called with a PropertySelectEvent each time a property selection is reported.
 */
package atg.ui.common.event;

import java.util.EventListener;

public interface PropertySelectListener extends EventListener {
   public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/PropertySelectListener.java#2 $$Change: 768621 $";

   void propertySelect(PropertySelectEvent event);
   }
