/*
 * Builds a combined help lookup from the runner's embedded assistance plus product help, then
 * prints help text found under dot-joined ids for the current step or task and property. A step is
 * looked up by its id and by its id joined with each navigation option id. A task is looked up by
 * its id, then by task id and property name, then by those joined with each choice id of a select
 * input. When debug logging is on, each lookup is wrapped in a message naming the ids tried. When
 * nothing is found, a no-help message is shown instead, and every path ends by waiting at an enter
 * prompt.
 */
package atg.cim.globalaction;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.help.EmbeddedAssistance;
import atg.cim.model.Input;
import atg.cim.model.NavigationOption;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.SelectProviderOption;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.product.IProductStore;
import atg.cim.productconfig.productselector.ProductSelectionContext;
import atg.cim.runner.Runner;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.InputWaiter;
import atg.cim.util.Util;

import java.io.IOException;

/**
 * <p>This class represents the global help action.
 * It displays the embedded assistance text. In the product selection
 * context, this action displays help for all products.
 */
public class EAAction implements IGlobalAction {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/globalaction/EAAction.java#3 $$Change: 788278 $";
  /**
   * Message resource keys resolved through Util.getMsgResource; the DISPLAY_HELP_* keys are used
   * only under debug logging, either to wrap found text with its ids or to report an id that had
   * no help.
   */
  private static final String DISPLAY_ENTER = "EAAction.display.enter";
  private static final String NO_HELP = "EAAction.nohelpfound";
  private static final String ERROR_DISPLAY_ALL_PROD = "EAAction.error.allproducts";
  private static final String DISPLAY_HELP_MESSAGE1 = "EAAction.help.display.message1";
  private static final String DISPLAY_HELP_MESSAGE3 = "EAAction.help.display.message3";
  private static final String DISPLAY_HELP_MESSAGE4 = "EAAction.help.display.message4";
  private static final String DISPLAY_HELP_ID1 = "EAAction.help.display.id1";
  private static final String DISPLAY_HELP_ID2 = "EAAction.help.display.id2";
  private static final String DISPLAY_HELP_ID3 = "EAAction.help.display.id3";
  private final Runner mRunner;
  /**
   * Built on the first help request made during product selection and reused afterwards by this
   * action; if loading stops on an IOException, the partly filled instance is still kept and not
   * rebuilt.
   */
  private EmbeddedAssistance mAllProductEA = null;

  /**
   * Constructor.
   *
   * @param pRunner the runner
   */
  public EAAction(Runner pRunner) {

    mRunner = pRunner;
  }

  /**
   * Display help.
   */
  public void execute() {

    // Needs the step walker to have a current step, since the step overload reads its id at once.
    execute(mRunner.getStepWalker().getCurrentStep());
  }

  /**
   * @param pStep the current step.
   */
  public void execute(Step pStep) {

    // The merged lookup is rebuilt on every call, so later changes to the runner's or product
    // selection's help are picked up.
    EmbeddedAssistance ea = addProductEA(mRunner.getEmbeddedAssistance());
    String help;
    
    // Set by any successful lookup at any level; the NO_HELP message appears only when every
    // lookup returned null.
    boolean foundHelp = false;
    help = ea.getHelp(pStep.getId());
    if (help != null) {
      foundHelp = true;
      if (SessionContext.getLogger().isLoggingDebug()) {
        // In debug mode the help is shown together with the step id instead of as bare text.
        SessionContext.getUIDispatch().
          displayMessage(Util.getMsgResource(DISPLAY_HELP_MESSAGE1,
               pStep.getId(), help),
                         mRunner.getValueReplacer());
      }
      else {
        SessionContext.getUIDispatch().displayMessage(help,
                       mRunner.getValueReplacer());
      }
    } 
    else {
      // A missing step-level entry is reported only under debug logging; otherwise nothing is
      // printed and the option lookups still run.
      if (SessionContext.getLogger().isLoggingDebug()) {
        SessionContext.getUIDispatch().
          displayMessage(Util.getMsgResource(DISPLAY_HELP_ID1,
               pStep.getId()), mRunner.getValueReplacer());
      }
    }
    for (NavigationOption navOp : pStep.getNavigationOptions()) {
      // Option keys join the ids with a dot, so step "s" with option "next" is looked up as
      // "s.next".
      help = ea.getHelp(pStep.getId() + "." + navOp.getId());
      if (help != null) {
        foundHelp = true;
        // Prefixes the option's display label, so text "goes on" under label "Continue" prints as
        // "Continue: goes on".
        help = navOp.getDisplayLabel().getValue() + ": " + help;
        if (SessionContext.getLogger().isLoggingDebug()) {
          SessionContext.getUIDispatch().
            displayMessage(Util.getMsgResource(DISPLAY_HELP_MESSAGE3,
                 pStep.getId(), navOp.getId(), help), 
                           mRunner.getValueReplacer());
        }
        else {
          SessionContext.getUIDispatch().displayMessage(help, 
                         mRunner.getValueReplacer());
        }
      } 
      else {
        if (SessionContext.getLogger().isLoggingDebug()) {
          SessionContext.getUIDispatch().
            displayMessage(Util.getMsgResource(DISPLAY_HELP_ID2,
                 pStep.getId(), navOp.getId()), 
                           mRunner.getValueReplacer());
        }
      }
    }
    if (!foundHelp) {
      SessionContext.getUIDispatch().
        displayMessage(Util.getMsgResource(NO_HELP), mRunner.getValueReplacer());
    }
    // Prints a blank line and runs the console input waiter with the enter prompt wrapped in angle
    // brackets.
    InputWaiter inWait = 
          InputWaiter.getInputWaiter(CimConsole.getConsole());
    CimConsole.getConsole().println();
    inWait.setPrompt("<" + Util.getMsgResource(DISPLAY_ENTER) + ">");
    inWait.run();
  }

  /**
   * @param pProperty The current property.
   * @param pTask     The current task.
   */
  public void execute(Task pTask, Property pProperty) {
    // Same flow as the step overload, but with up to three key levels: task, task plus property,
    // and task plus property plus choice.
    EmbeddedAssistance ea = addProductEA(mRunner.getEmbeddedAssistance());
    String help;
    boolean foundHelp = false;
    help = ea.getHelp(pTask.getId());
    if (help != null) {
      foundHelp = true;
      if (SessionContext.getLogger().isLoggingDebug()) {
        SessionContext.getUIDispatch().
          displayMessage(Util.getMsgResource(DISPLAY_HELP_MESSAGE1, 
                                             pTask.getId(), help), 
                         mRunner.getValueReplacer());
      }
      else {
        SessionContext.getUIDispatch().
          displayMessage(help, mRunner.getValueReplacer());
      }
    } 
    else {
      if (SessionContext.getLogger().isLoggingDebug()) {
        SessionContext.getUIDispatch().
          displayMessage(Util.getMsgResource(DISPLAY_HELP_ID1, pTask.getId()), 
                         mRunner.getValueReplacer());
      }
    }
    // For task "t" and property "port" the key is "t.port".
    help = ea.getHelp(pTask.getId() + "." + pProperty.getName());
    if (help != null) {
      foundHelp = true;
      if (SessionContext.getLogger().isLoggingDebug()) {
        SessionContext.getUIDispatch().
          displayMessage(Util.getMsgResource(DISPLAY_HELP_MESSAGE3, 
                                           pTask.getId(), 
                                           pProperty.getName(), help), 
                         mRunner.getValueReplacer());
      }
      else {
        SessionContext.getUIDispatch().
          displayMessage(help, mRunner.getValueReplacer());
      }
    } 
    else {
      if (SessionContext.getLogger().isLoggingDebug()) {
        SessionContext.getUIDispatch().
          displayMessage(Util.getMsgResource(DISPLAY_HELP_ID2, pTask.getId(), 
                                             pProperty.getName()), 
                         mRunner.getValueReplacer());
      }
    }
    // type 1: input with selectable choices
    if (pProperty.getInput().getType() == Input.SELECT) {
      // Choice keys add a third part, such as "t.port.opt1", and found text is prefixed with the
      // choice label.
      for (SelectProviderOption opt : pProperty.getInput().getChoices()) {
        help = ea.getHelp(pTask.getId() + "." + pProperty.getName() + "." +opt.getId());
        if (help != null) {
          foundHelp = true;
          help = opt.getLabel() + ": "+help;
          if (SessionContext.getLogger().isLoggingDebug()) {
            SessionContext.getUIDispatch().
          displayMessage(Util.getMsgResource(DISPLAY_HELP_MESSAGE4, 
                                             pTask.getId(),
                                             pProperty.getName(),
                                             opt.getId(),
                                             help), 
                         mRunner.getValueReplacer());
          }
          else {
            SessionContext.getUIDispatch().
                displayMessage(help, mRunner.getValueReplacer());
            }
        }
        else {
          if (SessionContext.getLogger().isLoggingDebug()) {
            SessionContext.getUIDispatch().
              displayMessage(Util.getMsgResource(DISPLAY_HELP_ID3, 
                                                 pTask.getId(), 
                                                 pProperty.getName(), 
                                                 opt.getId()), 
                             mRunner.getValueReplacer());
          }
        }
      }
    }
    // Shown only when neither the task, the property nor any choice produced text.
    if (!foundHelp) {
      SessionContext.getUIDispatch().displayMessage(Util.getMsgResource(NO_HELP), 
                                                    mRunner.getValueReplacer());
    }
    InputWaiter inWait = InputWaiter.getInputWaiter(CimConsole.getConsole());
    CimConsole.getConsole().println();
    inWait.setPrompt("<" + Util.getMsgResource(DISPLAY_ENTER) + ">");
    inWait.run();
  }

  /**
   * @return the display text for the action.
   */
  public String getDisplayText() {

    // Text listed for this hotkey; the bracketed letter marks the key.
    return "[h]elp";
  }

  /**
   * Indicates whether the action is a navigation action.
   *
   * @return <code>true</code> if the action is a navigation action.
   */
  public boolean isNavigation() {

    // The manager copies this into its navigation flag, so showing help does not count as
    // navigation.
    return false;
  }

  /**
   * Merges the given help into a new instance, then adds either the cached help of all displayable
   * products during product selection or the current selection's help otherwise.
   */
  private EmbeddedAssistance addProductEA(EmbeddedAssistance pEA) {

    EmbeddedAssistance ea = new EmbeddedAssistance();
    ea.addEmbeddedAssistance(pEA);
    if (ProductSelectionContext.isInProductSelection()) {
      if ( mAllProductEA == null ) {
        mAllProductEA = new EmbeddedAssistance();
        IProductStore store = ProductContext.getProductStore();
        try {
          // Each product returned by the store for display contributes its embedded assistance.
          for (Product p : store.getProductsForDisplay()) {
            mAllProductEA.addEmbeddedAssistance(p.getEmbeddedAssistance());
          }
        }
        catch (IOException e) {
          // The error is logged and any products merged before the failure stay in the cache.
          SessionContext.getLogger().
            logError(Util.getMsgResource(ERROR_DISPLAY_ALL_PROD), e, this);
        }
      }

      ea.addEmbeddedAssistance(mAllProductEA);
    }
    else {
      ProductSelection prodSelection = ProductContext.getProductSelection();
      // With no current selection, the result holds only the runner's help.
      if ( prodSelection != null) {
        ea.addEmbeddedAssistance(prodSelection.getEmbeddedAssistance());
      }
    }

    return ea;
  }

}
