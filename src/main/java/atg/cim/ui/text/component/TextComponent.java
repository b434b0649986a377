package atg.cim.ui.text.component;

import atg.cim.CimRuntimeException;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.IInputListener;
import atg.cim.ui.text.InputWaiter;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.Util;

/**
 * This class is the base class for all text based components and is used to
 * build the different property components used to build the text UI.
 */
public class TextComponent implements IInputListener {
  // -------------------------------------

  /**
   * class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/text/component/TextComponent.java#3 $" +
          "$Change: 788278 $";

  /**
   * String
   */
  String mValue;

  /**
   * String
   */
  String mLabel;

  /**
   * int
   */
  int mMode;

  /**
   * CimConsole
   */
  CimConsole mConsole;

  /**
   * Input value.
   */
  String mInputValue = null;

  /**
   * Task value.
   */
  Task mTask;

  /**
   * reference to the property.
   */
  Property mProperty;

  /**
   * Class constructor
   *
   * @param pConsole - a <code>CimConsole</code> instance.
   * @param pTask - a <code>Task</code> instance.
   * @param pProperty - a <code>Property</code> instance.
   */
  public TextComponent(CimConsole pConsole, Task pTask, Property pProperty) {
    mConsole = pConsole;
    mTask = pTask;
    mProperty = pProperty;
  }

  /**
   * @return the label
   */
  public String getLabel() {
    return mLabel;
  }

  /**
   * @return the mode
   */
  public int getMode() {
    return mMode;
  }

  /**
   * @return the value
   */
  public String getValue() {
    return mValue;
  }

  /**
   * This method gets input and throws events for appropriate responses.
   *
   * @param pGlobalActionManager - GlobalActionManager object manages global
   *          actions.
   */
  public void renderComponent(GlobalActionManager pGlobalActionManager) {
    // Input is read on a separate InputWaiter thread that this thread joins, so readInput has set
    // mInputValue before it is used below.
    boolean retry = true;
    while (retry) {
      // Display and get the value
      InputWaiter inWaiter = InputWaiter.getInputWaiter(mConsole);
      inWaiter.addInputListener(this);
      StringBuffer prompt = new StringBuffer();
      mConsole.println(" "); // add a blank line before the label
      prompt.append("   " + getLabel());
      // The current value is shown as a default in " [[...]]"; a null or empty value shows no
      // brackets.
      if ((getValue() != null) && !getValue().equals("")) {
        prompt.append(" [[");
        prompt.append(getValue());
        prompt.append("]]");
      }
      prompt.append(" > ");
      // Word wrap the prompt and, if its last line is long, put the
      // prompt marker on a new line.
      String promptStr = TextDisplay.addWordWrap(prompt.toString(), mConsole
          .getTerminalWidth());
      // This runs after word wrap because it measures the last wrapped line.
      promptStr = addNewLineForLongPrompt(promptStr, mConsole
          .getTerminalWidth());
      inWaiter.setPrompt(promptStr);
      inWaiter.start();
      // Display and get the value
      try {
        inWaiter.join();
      } catch (InterruptedException e) {
        throw new CimRuntimeException(Util
            .getMsgResource("common.error.reading.input.console"), e);
      }
      pGlobalActionManager.readInput(mInputValue, mTask, mProperty);
      // Ordinary input ends the loop once stored. A non-navigation action prompts again. A
      // navigation action returns with the value unchanged.
      if (!pGlobalActionManager.isExecuted()) {
        retry = false;
      } else if (pGlobalActionManager.isExecuted()
          && !pGlobalActionManager.isNavigation()) {
        continue;
      } else if (pGlobalActionManager.isExecuted()
          && pGlobalActionManager.isNavigation()) {
        return;
      }
      // Empty input keeps the current value.
      if (mInputValue.equals("")) {
        mInputValue = getValue();
      }
      this.setValue(mInputValue);
    }
  }

  /**
   * @param pLabel the label to set
   */
  public void setLabel(String pLabel) {
    mLabel = pLabel;
  }

  /**
   * @param pMode the mode to set
   */
  public void setMode(int pMode) {
    mMode = pMode;
  }

  /**
   * @param pVal the value to set
   */
  public void setValue(String pVal) {
    mValue = pVal;
  }

  /**
   * @param pInput - Called when input is read from the console.
   */
  public void readInput(String pInput) {
    // Listener callback from the InputWaiter thread; renderComponent reads the field only after
    // join returns.
    mInputValue = pInput;
  }

  /**
   * The convenience method to wrap the message and output it to the console.
   *
   * @param pString - The message to be outputted to console
   */
  private void println(String pString) {
    mConsole.println(TextDisplay.addWordWrap(pString, mConsole
        .getTerminalWidth()));
  }

  /**
   * This method is used to add a new line before the prompt if the last line
   * of the output message is longer than three quarters of the line length.
   *
   * @param pString
   *          - Output prompt sttring.
   * @param pLineLength
   *          - Length of a terminal line
   * @return - Return the string after putting the prompt in a new line if
   *         required.
   */
  private String addNewLineForLongPrompt(String pString, int pLineLength) {
    // Example: a width of 80 gives a threshold of 60. A last line longer than 60 characters has
    // its final three characters cut and " > " put on a new line.
    String[] lines = pString.split("\n");
    String returnVal = pString;
    if (lines[lines.length - 1].length() > (pLineLength * .75)) {
      returnVal =
          pString.substring(0, pString.length() - " > ".length()) + "\n"
              + " > ";
    }
    return returnVal;
  }
} // end TextComponent
