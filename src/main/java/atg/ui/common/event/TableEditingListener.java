/*
 * Listener interface for table editing notices, which receives the event as a plain EventObject
 * rather than a dedicated subtype.
 */
package atg.ui.common.event;

import java.util.EventListener;
import java.util.EventObject;

public interface TableEditingListener extends EventListener {
   public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/TableEditingListener.java#2 $$Change: 768621 $";

   void tableEditing(EventObject o);
   }
