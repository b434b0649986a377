package atg.ui.common.logging;

import java.util.EventListener;

/**
 * Listener notified by the Console class when output has been
 * written to it.
 */
public interface ConsoleOutputListener extends EventListener {
  /**
   * Implementations are called on the writing thread while the console's lock is held.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/logging/ConsoleOutputListener.java#2 $$Change: 768621 $";

  //---------------------------------------
  /**
   * Handles a ConsoleOutputEvent fired by the Console.
   */
  void consoleOutput(ConsoleOutputEvent event);
}
