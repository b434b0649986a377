package atg.cim.globalaction;

import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;

/**
 * <p>
 * The class represents the redo action.
 * It provides the text in the UI defined for this action to explain
 * the input commands.
 */
public class RedoAction implements IGlobalAction {

  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/globalaction/RedoAction.java#2 $$Change: 768683 $";

  private static final String REDO = "R";

  /**
   * Implements the interface as a no-op for this tag
   */
  public void execute() {
  }

  /**
   * Implements the interface as a no-op for this tag
   *
   * @param pStep the current step.
   */
  public void execute(final Step pStep) {
    // Executing redo changes nothing here; registering it still makes the manager report the input
    // as executed and as navigation, which is all the caller receives from it.
    execute();
  }

  /**
   * Implements the interface as a no-op for this tag
   * @param pTask     the current task
   * @param pProperty the current property
   */
  public void execute(final Task pTask, final Property pProperty) {
    execute();
  }

  /**
   * Returns the string that explains REDO for this tag.
   * @return the string.
   */
  public String getDisplayText() {

    return "[R]  Redo";
  }

  /**
   * @return true, indicating that this class is a navigation action.
   */
  public boolean isNavigation() {
    // Reported as navigation so the manager's isNavigation is true after this input.
    return true;
  }
}
