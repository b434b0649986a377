/*
 * Listener interface called with a MethodSelectEvent each time a method selection is reported.
 */
package atg.ui.common.event;

import java.util.EventListener;

public interface MethodSelectListener extends EventListener {
   public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/MethodSelectListener.java#2 $$Change: 768621 $";

   void methodSelect(MethodSelectEvent event);
   }
