/*
 * Callback that receives a DevSessionEvent when a development session is invalidated.
 */
package atg.ui.common.event;

public interface DevSessionListener {
   String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/DevSessionListener.java#2 $$Change: 768621 $";

   void sessionInvalidated(DevSessionEvent event);
   }
