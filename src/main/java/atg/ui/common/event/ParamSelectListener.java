/*
 * Listener interface called with a ParamSelectEvent each time a parameter selection is reported.
 */
package atg.ui.common.event;

import java.util.EventListener;

public interface ParamSelectListener extends EventListener {
   public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/ParamSelectListener.java#2 $$Change: 768621 $";

   void paramSelect(ParamSelectEvent event);
   }
