package atg.cim.globalaction;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.productconfig.productselector.ProductSelectionContext;
import atg.cim.runner.Runner;
import atg.cim.runner.TemplateRunner;
import atg.cim.util.Util;

/**
 * <p>
 * The class represents the main menu action.
 * If this action occurs in the context of a template runner,
 * the action sends a template complete command to it and to each parent
 * template runner. The first non-template runner then gets the
 * wizard complete command to return to the main menu.
 */
public class MainMenuAction extends CommandAction {

  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/globalaction/MainMenuAction.java#3 $$Change: 788278 $";


  /**
   * Constructor.
   *
   * @param pRunner  the runner
   */
  public MainMenuAction(final Runner pRunner) {

    // WIZARD_COMPLETE is the command the first non-template runner receives.
    super(new Command("WIZARD_COMPLETE"), pRunner);
  }


  /**
   * Sends the command to the CommandExecutor associated with the runner.
   *
   *
   * @throws CommandException if there was an error executing the action
   */
  public void execute() throws CommandException {

    SessionContext.getLogger().logDebug(Util.getMsgResource("MainMenuAction.executing"), getRunner());

    // A template runner only completes its template; the main-menu command goes to the first
    // non-template ancestor instead.
    if (getRunner() instanceof TemplateRunner) {
      getRunner().addCommand(new Command("TEMPLATE_COMPLETE"));
      // The queued command runs before the parents are handled, so the innermost template
      // completes first.
      getRunner().getCommandExecutor().executeCommands();

      // Before we execute the command for the parent, make sure that
      // there are no parents of this runner that are templates:

      terminateParents(getRunner());
    }
    else {

      // Let the command execution be handled by the runner:
      getRunner().addCommand(getCommand());
      getRunner().getCommandExecutor().executeCommands();
    }
    // Leaving product selection makes help show only the selected product's assistance again.
    ProductSelectionContext.setInProductSelection(false);
  }

  /**
   * @return the display text for the action.
   */
  public String getDisplayText() {

    return "[m]ain menu";
  }

  /**
   * Indicates whether the action is a navigation action.
   *
   * @return true if it is a navigation action
   */
  public boolean isNavigation() {

    return true;
  }

  /**
   * This method terminates the parent hierarchy for this runner.
   * <p/>
   * Each parent template runner is sent a template complete command;
   * the first parent that is not a template runner gets this action's command.
   *
   * @param pRunner the runner
   * @throws CommandException if the runner could not parse the command
   */
  private void terminateParents(final Runner pRunner) throws CommandException {
    // Walks up through consecutive template runners, completing each; a template runner must have
    // a non-template ancestor, since a null parent fails in the else branch.
    if (pRunner.getParentRunner() instanceof TemplateRunner) {

        pRunner.getParentRunner().addCommand(new Command("TEMPLATE_COMPLETE"));
      pRunner.getParentRunner().getCommandExecutor().executeCommands();

      // This is the TemplateRunner situation, so check the parent of
      // this now.
      terminateParents(pRunner.getParentRunner());
    }
    else {
      // The first non-template parent gets WIZARD_COMPLETE, which ends the walk.
      pRunner.getParentRunner().addCommand(getCommand());
      pRunner.getParentRunner().getCommandExecutor().executeCommands();
    }
  }
}
