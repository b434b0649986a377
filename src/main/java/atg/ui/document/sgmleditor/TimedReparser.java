package atg.ui.document.sgmleditor;

import atg.ui.document.event.SGMLDocumentEvent;
import atg.ui.document.event.SGMLDocumentListener;

import javax.swing.SwingUtilities;

/**
 * This class takes care of automatically reparsing the document after
 * a delay (on a background thread).
 */

public class TimedReparser 
  extends Thread
  implements SGMLDocumentListener
{
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/TimedReparser.java#2 $$Change: 768621 $";

  final int REPARSE_DELAY = 1000; // msec
  SGMLWrapperDocument mDocument;
  boolean mNeedsReparse = false;
  int mWaitDelay = 0;  // time to wait before reparsing

  public TimedReparser(SGMLWrapperDocument pDocument) 
  {
    super("TimedReparser-"+pDocument.getDocumentName());
    mDocument = pDocument;
    mDocument.addSGMLDocumentListener(this);
  }

  public void dispose()
  {
    mDocument.removeSGMLDocumentListener(this);
    stop();
  }
  
  /**
   * The method run is called the first time we call .start().
   */  
  public void run()
  {
    while(true) 
      {
        try
        {
          synchronized(this)
          {
            while (! mNeedsReparse)
                wait();
            // Every elementInvalidated call sets mWaitDelay to 1000 again and wakes this wait, so
            // the loop waits once more. The reparse runs only after a full second with no new
            // invalidation. The > 0 guard keeps wait(0), which waits forever, from being called
            // here.
            while (mWaitDelay > 0)
            {
              int delay = mWaitDelay;
              mWaitDelay = 0;
              wait(delay);
            }
            if (mNeedsReparse)
            {
              try {
                // The reparse itself runs on the event dispatch thread. This thread only schedules
                // it, so mNeedsReparse is cleared before the reparse has run.
                SwingUtilities.invokeLater(new Runnable() {
                  public void run()
                  {
                    mDocument.reparseInvalidElements();
                  }
                });
              }
              catch(Exception exc)
                {}  // keep trucking no matter what
              mNeedsReparse = false;
              this.notifyAll();
            }
          }
        }
        catch(InterruptedException exc)
        {
          // An interrupt means the thread should terminate.
          break;
        }
      }
  }

  public synchronized void reparse(int delay)
  {
    // A zero delay on the event dispatch thread reparses inline, because this thread cannot block
    // waiting for the worker.
    if ((delay == 0) && SwingUtilities.isEventDispatchThread())
    {
      // Reparse directly if we were passed a delay of 0 and we are
      // already in the event dispatch thread.
      mDocument.reparseInvalidElements();
      mNeedsReparse = false;
      this.notifyAll();
    }
    else
    {
      mNeedsReparse = true;
      mWaitDelay = delay;
      notifyAll();
      // With delay 0 and a caller off the event thread, this blocks until the worker has scheduled
      // the reparse, not until the reparse finishes.
      if (delay == 0)
      {
        try{
          while (mNeedsReparse)
            wait();
        }
        catch(InterruptedException exc)
          {}
      }
    }
  }
  
  public void elementUpdated(SGMLDocumentEvent e)
  {
    // ignored
  }
  
  public void elementInvalidated(SGMLDocumentEvent e)
  {
    reparse(REPARSE_DELAY);
  }

}
