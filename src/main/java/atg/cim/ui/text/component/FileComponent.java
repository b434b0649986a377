package atg.cim.ui.text.component;

import atg.cim.CimRuntimeException;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.InputWaiter;
import atg.cim.ui.text.JLineInputWaiter;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.Util;

/**
 * The component class for properties whose input is a file path, offering
 * file name completion.
 */
public class FileComponent extends TextComponent {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/text/component/FileComponent.java#3 $$Change: 788278 $";

    /**
     * Creates a new FileComponent, setting all the associated values for
     * rendering.
     * 
     * @param pConsole
     *            The console on which to register input listener.
     * @param pTask
     *            The task that this component belongs to.
     * @param pProperty
     *            The property associated with this component.
     */
    public FileComponent(CimConsole pConsole, Task pTask, Property pProperty) {
        super(pConsole, pTask, pProperty);
    }

    /**
     * Renders the component and waits for user input
     * 
     * @param pGlobalActionManager
     *            The global action manager for this component.
     */
    @Override
    public void renderComponent(GlobalActionManager pGlobalActionManager) {
        InputWaiter inWaiter;
        boolean retry = true;

        while (retry) {
            // A new waiter is fetched on every pass, since each one is started and joined once.
            inWaiter = InputWaiter.getInputWaiter(mConsole);
            inWaiter.addInputListener(this);

            // create a String Buffer for the prompt
            StringBuffer prompt = new StringBuffer();

            // add the label to the prompt
            mConsole.println(" ");
            prompt.append("   " + getLabel());

            // if there is a value present for this, add it to the prompt.
            // Pressing <enter> takes this value.

            if ((getValue() != null) && (!getValue().equals(""))) {
                // The current value is shown in [[ ]]; an empty entry keeps it.
                prompt.append(" [[");
                prompt.append(getValue());
                prompt.append("]]");
            }

            prompt.append(" > ");
            inWaiter.setPrompt(prompt.toString());
            
            //Set the completer type to files and directories
            inWaiter.setCompleterType(JLineInputWaiter.CompleterType.FILE);

            // start the InputWaiter blocks until input is received
            inWaiter.start();

            try {
                inWaiter.join();
            } catch (InterruptedException e1) {
                throw new CimRuntimeException(Util.getMsgResource("common.error.reading.input.console"), e1);
            }

            // Global actions see the input first: a non-navigation action redraws the prompt, and
            // a navigation action leaves without changing the value.
            pGlobalActionManager.readInput(mInputValue, mTask, mProperty);

            // if an action was performed check if it was a navigation action,
            // if not loop again
            if (!pGlobalActionManager.isExecuted()) {
                retry = false;
            } else {
                if ((pGlobalActionManager.isExecuted()) && (!pGlobalActionManager.isNavigation())) {
                    continue;
                } else {
                    if ((pGlobalActionManager.isExecuted()) && (pGlobalActionManager.isNavigation())) {
                        return;
                    }
                }
            }

            if (mInputValue.equals("")) {
                // mInputValue is replaced too, so it holds the kept value after the loop.
                mInputValue = getValue();
                break;
            } else {
                // Stored with forward slashes, e.g. C:\tmp\x becomes C:/tmp/x.
                setValue(Util.replaceBackSlashesWithForwardSlashes(mInputValue));
                // The raw input is offered to the global actions a second time after the value is
                // stored; unless that is a navigation, retry is already false and the loop ends.
                pGlobalActionManager.readInput(mInputValue, mTask, mProperty);
                if (pGlobalActionManager.isExecuted() && pGlobalActionManager.isNavigation()) {
                    return;
                }
            }
        }

    }

    /**
     * Prints a String to the console passed by wordwrapping the string first.
     * 
     * @param pString
     *            the String to format and print.
     */
    private void println(String pString) {
        mConsole.println(TextDisplay.addWordWrap(pString, mConsole.getTerminalWidth()));
    }
}
