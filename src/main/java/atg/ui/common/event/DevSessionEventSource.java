/*
 * Contract for objects that register and unregister DevSessionListener instances to receive
 * session events.
 */
package atg.ui.common.event;

public interface DevSessionEventSource {
   String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/DevSessionEventSource.java#2 $$Change: 768621 $";

   public void addDevSessionListener(DevSessionListener pListener);

   public void removeDevSessionListener(DevSessionListener pListener);
   }
