package atg.cim.globalaction;

import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.runner.Runner;
import atg.cim.ui.text.InputWaiter;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

/**
 * <p>
 * The class represents the quit action.
 * It displays the goodbye message, stops Nucleus if it is running
 * and exits the Java process.
 */
public class QuitAction extends CommandAction {

  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/globalaction/QuitAction.java#2 $$Change: 768683 $";

 public QuitAction(final Runner pRunner) {

    super(new Command("QUIT"), pRunner);
  }


  /**
   * Stops waiting for input, displays the goodbye message, stops Nucleus
   * if it is running and calls System.exit.
   */
  public void execute() {

    // Input waiting is switched off first so no input waiter keeps blocking while the process
    // shuts down.
    InputWaiter.setWaitForInput(false);
    SessionContext.getUIDispatch().displayGoodbye(getRunner().getValueReplacer());

    try {
      Nucleus nucleus = Nucleus.getGlobalNucleus();
      // Nucleus is stopped only if it is running.
      if (nucleus.isRunning()) {
        nucleus.stopService();
      }
    }
    catch (ServiceException e) {
      // A failure to stop Nucleus is only printed; the process still exits.
      e.printStackTrace();
    }
    // Never returns, so callers of this action do not get control back.
    System.exit(0);
  }

  /**
   * @param pStep the current step.
   */
  public void execute(final Step pStep) {

    execute();
  }

  /**
   * @param pTask     the current task
   * @param pProperty the current property
   */
  public void execute(final Task pTask, final Property pProperty) {

    execute();
  }

  /**
   * @return the display text for the action.
   */
  public String getDisplayText() {

    return "[q]uit to exit";
  }

  /**
   * Indicates whether the action is a navigation action.
   *
   * @return true if it is a navigation action
   */
  public boolean isNavigation() {

    return true;
  }

}
