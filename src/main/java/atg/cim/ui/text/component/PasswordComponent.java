package atg.cim.ui.text.component;

import atg.cim.CimRuntimeException;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.InputWaiter;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.Util;

/**
 * Creates a widget to ask for the user for a regular password and confirms the
 * password.
 *
 */
public class PasswordComponent extends TextComponent {

  // -------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/text/component/PasswordComponent.java#3 $" +
          "$Change: 788278 $";

  // Constructor

  /**
   * @param pConsole - a <code>CimConsole</code> value
   * @param pTask - a <code>Task</code> value
   * @param pProperty - a <code>Property</code> value
   */
  public PasswordComponent(CimConsole pConsole, Task pTask, Property pProperty) {
    super(pConsole, pTask, pProperty);
  } // end PasswordComponent

  // ------------------------------------

  /**
   * Creates the password capturing widget. Verifies the password.
   * @param pGlobalActionManager - GlobalActionManager object manages global
   *          actions.
   */
  public void renderComponent(GlobalActionManager pGlobalActionManager) {
    // Loops until a value is accepted, empty input keeps the current value, or a navigation action
    // ends the component; a failed confirmation starts over at the first prompt.
    boolean retry = true;
    while (retry) {
      // Display and get the value
      InputWaiter inWaiter = InputWaiter.getInputWaiter(mConsole);
      inWaiter.addInputListener(this);
      StringBuffer prompt = new StringBuffer();
      mConsole.println(" "); // add a blank line before the label
      prompt.append("   " + getLabel());
      if ((getValue() != null) && !getValue().equals("")) {
        prompt.append(" [[");
        // The current value is never echoed, only one '*' per character, so "abc" appears as "
        // [[***]]".
        prompt.append(getPasswordAsMask(getValue()));
        prompt.append("]]");
      }
      prompt.append(" > ");

      inWaiter.setPrompt(prompt.toString());
      // Typed characters echo as '*'. Unlike the base class, this prompt is not word-wrapped.
      inWaiter.setMask('*');
      inWaiter.start();
      try {
        inWaiter.join();
      } catch (InterruptedException e1) {
        throw new CimRuntimeException(Util
            .getMsgResource("common.error.reading.input.console"), e1);
      }
      pGlobalActionManager.readInput(mInputValue, mTask, mProperty);
      // A non-navigation global action asks again; a navigation action returns and leaves the
      // stored value as it was.
      if (!pGlobalActionManager.isExecuted()) {
        retry = false;
      } else if (pGlobalActionManager.isExecuted()
          && !pGlobalActionManager.isNavigation()) {
        continue;
      } else if (pGlobalActionManager.isExecuted()
          && pGlobalActionManager.isNavigation()) {
        return;
      }
      // Empty input keeps the existing value and skips confirmation.
      if (mInputValue.equals("")) {
        mInputValue = getValue();
        break;
      } else {
        // The first entry is stored so the second entry can be compared with it; a mismatch clears
        // it again.
        String previousValue = getValue();
        this.setValue(mInputValue);
        // confirm the password
        inWaiter = InputWaiter.getInputWaiter(mConsole);
        inWaiter.addInputListener(this);
        prompt = new StringBuffer();
        mConsole.println(" ");// add a blank line before the label
        prompt.append(Util
            .getMsgResource("PasswordComponent.reenter.password"));
        prompt.append(" > ");
        inWaiter.setPrompt(prompt.toString());
        inWaiter.setMask('*');

        inWaiter.start();
        // Display and get the value
        try {
          inWaiter.join();
        } catch (InterruptedException e1) {
          throw new CimRuntimeException(Util
              .getMsgResource("common.error.reading.input.console"), e1);
        }
        // The confirmation also passes through global actions; a non-navigation action here falls
        // through to the comparison below.
        pGlobalActionManager.readInput(mInputValue, mTask, mProperty);
        if (!pGlobalActionManager.isExecuted()) {
          retry = false;
        } else if (pGlobalActionManager.isExecuted()
            && pGlobalActionManager.isNavigation()) {
          this.setValue(previousValue);
          return;
        }

        // getValue() holds the non-empty first entry set above.
        if (this.getValue().equals(mInputValue)) {
          retry = false;
        } else {
          retry = true;
          // reset the value
          this.setValue(null);
          println(Util
              .getMsgResource("PasswordComponent.passwords.didnt.match"));
        }
      }
    }
  }

  /**
   * @param pPassword
   * @return a mask string for the given password.
   */
  private String getPasswordAsMask(String pPassword) {
    // The mask reveals only the password's length.
    StringBuffer maskBuff = new StringBuffer();

    for (int i = 0; i < pPassword.length(); i++) {
      maskBuff.append('*');
    }
    return maskBuff.toString();
  }

  /**
   * The convenience method to wrap the message and output it to the console.
   *
   * @param pString
   *          - input message to output
   */
  private void println(String pString) {
    mConsole.println(TextDisplay.addWordWrap(pString, mConsole
        .getTerminalWidth()));
  }
} // end PasswordComponent
