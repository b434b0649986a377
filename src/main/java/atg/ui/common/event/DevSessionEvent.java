/*
 * Carries a development-session notification: an integer id saying what happened, plus an optional
 * cause, handed to DevSessionListener.sessionInvalidated.
 */
package atg.ui.common.event;

import java.util.EventObject;

public class DevSessionEvent extends EventObject {
   static final long serialVersionUID = 4390125396029846406L;

   public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/DevSessionEvent.java#2 $$Change: 768621 $";

   /**
    * This is the only id constant defined here, and the constructors accept any int.
    */
   public static final int INVALIDATED = 0;

   public DevSessionEvent(Object pOriginator, int id) {
      // Passes a null cause, so getException returns null for events built this way.
      this(pOriginator, id, null);
      }
   
   public DevSessionEvent(Object pOriginator, int id, Throwable pException) {
      super(pOriginator);
      mId = id;
      mException = pException;
      }
   
   public int getId() {
      return mId;
      }
    
   public Throwable getException() {
      return mException;
      }
   
   private int mId;
   private Throwable mException;
   }
