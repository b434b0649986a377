package atg.cim.globalaction;

import atg.cim.CimRuntimeException;
import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.ui.text.IInputListener;
import atg.cim.util.Util;
import atg.core.util.CaseInsensitiveHashtable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * <p>
 * This class maintains a list of global action objects that might be
 * executed by the user. It executes the action registered for the input
 * received from the user.
 * If the user input is "q", for example, and the QuitAction is registered
 * for that value, the manager executes this action. If the manager
 * receives input that is not registered as a global action, it does nothing.
 * <p>
 * The manager implements the IInputListener interface.
 */
public class GlobalActionManager implements IInputListener {

  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/globalaction/GlobalActionManager.java#3 $$Change: 788278 $";


  /**
   * The registered global actions, keyed by hotkey.
   */
  private CaseInsensitiveHashtable mActions = new CaseInsensitiveHashtable();

  /**
   * True if an action was executed.
   */
  private boolean mExecuted = false;

  /**
   * Boolean indicating whether the executed command was a navigation command.
   */
  private boolean mNavigation = false;

  /**
   * Executes the appropriate action when it receives input.
   * @param pInput The input from the user.
   */

  public void readInput(String pInput) {
    // With no action table nothing runs and isExecuted reports false.
    if (mActions == null) {
      SessionContext.getLogger().
        logDebug(Util.getMsgResource("GlobalActionManager.noglobal.registered"),
                 this);
      mExecuted = false;
      return;
    }

    // Input with no registered action is not an error; it only clears mExecuted so the caller can
    // treat the text as ordinary input.
    IGlobalAction action = (IGlobalAction) mActions.get(pInput);

    if (action != null) {
      mExecuted = true;
      // mNavigation is set before execute and only when an action is found; otherwise it keeps the
      // value from the last executed action.
      mNavigation = action.isNavigation();
      try {
        action.execute();
      }
      catch (CommandException e) {
        // A failing action is logged and not passed on; mExecuted stays true, so the input still
        // counts as handled.
        SessionContext.getLogger().
          logError(Util.getMsgResource("GlobalActionManager.error.globalaction"), 
                   e, this);
      }
    }
    else {
      mExecuted = false;
    }
  }

  /**
   * Executes the action registered for the input, if any, for the
   * given task and property.
   *
   * @param pText the input
   * @param pTask the task
   * @param pProperty the prop
   */
  public void readInput(String pText, Task pTask, Property pProperty) {
    if (mActions == null) {
      SessionContext.getLogger().
        logDebug(Util.getMsgResource("GlobalActionManager.noglobal.registered"), 
                 this);
      mExecuted = false;
      return;
    }

    // Same lookup as readInput(String), but the action receives the task and property being
    // edited.
    IGlobalAction action = (IGlobalAction) mActions.get(pText);

    if (action != null) {
      mExecuted = true;
      mNavigation = action.isNavigation();
      try {
        action.execute(pTask, pProperty);
      }
      catch (CommandException e) {
        SessionContext.getLogger().
          logError(Util.getMsgResource("GlobalActionManager.error.globalaction"), 
                   e, this);
      }
    }
    else {
      mExecuted = false;
    }

  }

  /**
   * Executes the action registered for the input, if any, for the
   * given step.
   *
   * @param pInput The input
   * @param pStep the step
   */
  public void readInput(final String pInput, final Step pStep) {
    if (mActions == null) {
      SessionContext.getLogger().
        logDebug(Util.getMsgResource("GlobalActionManager.noglobal.registered"), 
                 this);
      mExecuted = false;
      return;
    }

    // Same lookup, but the action receives the current step.
    IGlobalAction action = (IGlobalAction) mActions.get(pInput);

    if (action != null) {
      mExecuted = true;
      mNavigation = action.isNavigation();
      try {
        action.execute(pStep);
      }
      catch (CommandException e) {
        SessionContext.getLogger().
          logError(Util.getMsgResource("GlobalActionManager.error.globalaction"), 
                   e, this);
      }
    }
    else {
      mExecuted = false;
    }
  }

  /**
   * Returns the global action
   *
   * @param pInput The input directed to this class
   * @return the global action
   */
  public IGlobalAction getCommand(final String pInput) {
    return (IGlobalAction) mActions.get(pInput);
  }

  /**
   * Adds a global action and its value to the manager
   *
   * @param pCommand the input
   * @param pAction  the action
   */
  public void addAction(final String pCommand, final IGlobalAction pAction) {

    // This checks the registered actions, not the hotkeys, so an action already registered under
    // any key is not added again and nothing is thrown.
    if (!mActions.contains(pAction)) {
      Object obj = mActions.put(pCommand, pAction);
      // A non-null result means the hotkey already had an action; put has already stored the new
      // one when the exception is raised.
      if (obj != null) {
        throw new CimRuntimeException(Util.getMsgResource("GlobalActionManager.duplicate.hotkey",
          pCommand, pAction.getDisplayText(), pAction.getDisplayText()));
      }
    }
  }

  /**
   * Removes the value and action from mActions
   *
   * @param pCommand the input
   */
  public void removeAction(final String pCommand) {

    mActions.remove(pCommand);
  }

  /**
   * Returns a map containing values and associated actions
   *
   * @return the map.
   */
  public CaseInsensitiveHashtable getActions() {

    // This is the live table, so changes made through it affect later lookups here.
    return mActions;
  }


  /**
   * Returns true if an action was executed.
   *
   * @return true if an action was executed.
   */
  public boolean isExecuted() {
    return mExecuted;
  }

  /**
   * Indicates whether the action was a navigation command.
   *
   * @return true if the action was a navigation command.
   */
  public boolean isNavigation() {
    return mNavigation;
  }

  /**
   * Returns the list of global hotkeys.
   *
   * @return the registered hotkeys.
   */
  public List<String> getGlobalHotKeys() {
    List<String> hotkeyList = new ArrayList<String>();
    
    // Order follows the table's key enumeration, not the order of registration.
    Enumeration keysEnum = mActions.keys();
    while ( keysEnum.hasMoreElements() ) {
      String hotKey = keysEnum.nextElement().toString();
      hotkeyList.add(hotKey);
    }
    return hotkeyList;
  }
  
}
