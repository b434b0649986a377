package atg.cim.ui.text.component;

import atg.cim.CimRuntimeException;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Property;
import atg.cim.model.SelectProviderOption;
import atg.cim.model.Task;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.IInputListener;
import atg.cim.ui.text.InputWaiter;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;

import java.util.ArrayList;
import java.util.List;

/**
 * Component that displays a property of type = 'select' and renders it to a
 * text based interface. Selected options are marked with an '*' before their
 * hotkey. When more than one option may be chosen, the hotkey 'D' finishes the
 * selection, so no option may use it.
 * 
 * <p>
 * The Provider determines which options are selectable. Unselectable options
 * are not given a hotkey and are not decorated with the '*' selection marker.
 * 
 **/

public class ChoiceComponent implements IInputListener
{

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/text/component/ChoiceComponent.java#3 $$Change: 788278 $";

    /**
     * A constant representing the Hotkey 'D', used to set as the hotkey for the
     * done option and to check that it is not used by any other hotkey value.
     */
    public static final String DONE_HOTKEY = "D";

    /** The label for the Property that the component is displaying. */
    String mLabel;

    /**
     * The Console on which this component runs, used to get the correct
     * InputWaiter.
     */
    CimConsole mConsole;

    /** A list containing all of the choices for this Property. */
    List<SelectProviderOption> mChoices;

    /**
     * A String fetched from user input.
     */
    String mInputValue = null;

    /** The task that the component is associated too. */
    Task mTask = null;

    /** The Property that this component is associated with. */
    Property mProperty;

    /**
     * The value replacer used to create dynamic strings when needed, e.g.
     * property attributes.
     */
    IValueReplacer mValueReplacer;

    /**
     * The InputWaiter responsible for fetching the users input.
     */
    InputWaiter mInputWaiter = null;

    /**
     * Creates a new ChoiceComponent, sets the relevant instance variables with
     * the appropriate data.
     * 
     * @param pConsole
     *            The CimConsole to render this component too.
     * @param pTask
     *            The task that the property is associated too.
     * @param pProperty
     *            The property that this component is displaying.
     * @param pValueReplacer
     *            The value replacer used to create dynamic values.
     */
    public ChoiceComponent(CimConsole pConsole, Task pTask, Property pProperty, IValueReplacer pValueReplacer)
    {
        mConsole = pConsole;
        mTask = pTask;
        mProperty = pProperty;
        // The option objects in this list are changed in place by this component: hotkeys are
        // assigned or cleared and selected flags are set.
        mChoices = pProperty.getInput().getChoices();
        mValueReplacer = pValueReplacer;
    }

    /**
     * Renders the component and waits for user input
     * 
     * @param pGlobalActionManager
     *            The global action manager for this component.
     */
    public void renderComponent(GlobalActionManager pGlobalActionManager)
    {
        boolean validEntry = false;

        // Hotkeys are checked and assigned once, before the first draw, so every selectable option
        // has a key before it is printed.
        checkHotKeys(mChoices, pGlobalActionManager);

        while (!validEntry)
        {
            // Each pass takes a fresh copy of the template waiter and registers this component,
            // since each waiter is started and joined once.
            InputWaiter inWaiter = getInputWaiter();
            inWaiter.addInputListener(this);

            mConsole.println();

            println("  " + getLabel());
            mConsole.println();

            for (int i = 0; i < mChoices.size(); i++)
            {
                SelectProviderOption opt = mChoices.get(i);
                String displayStr = null;

                if (Util.isNullOrBlank(opt.getDescription()))
                {
                    displayStr = opt.getLabel();
                }
                else
                {
                    displayStr = opt.getLabel() + " : " + opt.getDescription();
                }

                // If the option is not selectable then clear its hotkey and
                // print it without one
                if (!opt.isSelectable())
                {
                    opt.setHotkey("");
                    // The seven spaces match the width of " *[1]  " for a one-character hotkey, so
                    // the labels line up.
                    println("       " + displayStr);
                }

                // If the option is selected then prefix the line to separate
                // from unselected options
                else if (opt.isSelected())
                {
                    // " *[" and "  [" are the same width, so selected and unselected labels stay
                    // aligned.
                    println(" *[" + opt.getHotkey() + "]  " + displayStr);
                }

                // The option hasn't been selected, so display it with standard
                // formatting
                else
                {
                    println("  [" + opt.getHotkey() + "]  " + displayStr);
                }
            }

            // get the maxOccurs and minOccurs temporarily for printing done
            int maxOccurs = mProperty.getInput().getISelectProvider().getMaxOccurs();
            int minOccurs = mProperty.getInput().getISelectProvider().getMinOccurs();

            // Automatically select all of the options if there is potential for
            // it to be a valid selection
            if (mChoices.size() == minOccurs)
            {
                // When the list holds exactly minOccurs options, only choosing all of them can
                // meet the minimum, e.g. three options with minOccurs 3. This runs after the
                // options were printed, and on every pass.
                for (SelectProviderOption opt : mChoices)
                {
                    opt.setSelected(true);
                }
            }

            // do not print done if can only make one choice
            if (!(maxOccurs == 1 && minOccurs == 1))
            {
                // The done line is left out only for exactly-one selection, where a single valid
                // hotkey ends the prompt.
                println(Util.getMsgResource("ChoiceComponent.done", DONE_HOTKEY));
            }

            mConsole.println();

            /**
             * Print out the input prompt, tell user to select x or more etc.
             * Customize the prompt to fit the min and max occurs values.
             */
            if (minOccurs == 0 && maxOccurs == 1)
            {
                inWaiter.setPrompt(Util.getMsgResource("ChoiceComponent.select.zero.or.one"));
            }
            else if (minOccurs == 1 && maxOccurs == 1)
            {
                inWaiter.setPrompt(Util.getMsgResource("ChoiceComponent.select.one"));
            }
            else if (minOccurs == 0 && maxOccurs == -1)
            {
                inWaiter.setPrompt(Util.getMsgResource("ChoiceComponent.select.zero.or.more"));
            }
            else if (minOccurs == 1 && maxOccurs == -1)
            {
                inWaiter.setPrompt(Util.getMsgResource("ChoiceComponent.select.one.or.more"));
            }
            else if (minOccurs >= 0 && maxOccurs >= 0)
            {
                // Covers any other bounded range, e.g. minOccurs 2 and maxOccurs 5.
                inWaiter.setPrompt(Util.getMsgResource("ChoiceComponent.select.min.to.max", minOccurs, maxOccurs));
            }
            else
            {
                // Reached for combinations such as minOccurs 2 with no upper limit (-1).
                inWaiter.setPrompt(Util.getMsgResource("ChoiceComponent.select"));
            }

            // start the InputWaiter blocks until input is received
            inWaiter.start();
            try
            {
                // Blocks until the waiter ends; readInput has then stored the typed line in
                // mInputValue.
                inWaiter.join();
            }
            catch (InterruptedException e)
            {
                throw new CimRuntimeException(Util.getMsgResource("ChoiceComponent.error.reading.input"), e);
            }

            // Global actions see the raw input first. An executed action that is not navigation
            // falls through, and the loop redraws the list.
            pGlobalActionManager.readInput(mInputValue, mTask, mProperty);

            // if an action was performed check if it was a navigation action,
            // if not loop again
            if (pGlobalActionManager.isExecuted())
            {
                if (pGlobalActionManager.isNavigation())
                {
                    return;
                }
            }
            else
            {
                // Check the min and max values for this provider.
                if (mProperty.getInput().getISelectProvider().getMaxOccurs() == 1
                                && mProperty.getInput().getISelectProvider().getMinOccurs() == 1)
                {
                    // An empty input keeps the current selection
                    if (!mInputValue.equals(""))
                    {
                        // Duplicates are removed first, so "1 1" counts as one token while "1 2"
                        // is rejected below.
                        List<String> userSel = parseUserInput(mInputValue);

                        if (userSel.size() != 1)
                        {
                            println(Util.getMsgResource("ChoiceComponent.only.one.input.allowed"));
                            continue;
                        }

                        // only one value so select the single option if it is a
                        // valid selection
                        String input = userSel.get(0);

                        // search for the valid selection
                        // once the input matches a hotkey, set that hotkey to
                        // selected
                        for (SelectProviderOption opt : mChoices)
                        {
                            // Matching ignores case here, and every other option is cleared, so at
                            // most one option stays selected.
                            if (opt.getHotkey().equalsIgnoreCase(input))
                            {
                                opt.setSelected(true);
                            }
                            else
                            {
                                // Ensure that the rest of the hotkeys do not have
                                // there selected status set
                                opt.setSelected(false);
                            }
                        }

                        // search through the list of options to find a valid
                        // choice, if no
                        // choice is found then the user input was not a valid
                        // selection
                        boolean valid = false;
                        for (SelectProviderOption opt : mChoices)
                        {
                            if (opt.isSelected())
                            {
                                valid = true;
                                break;
                            }
                        }

                        // No hotkey matched, so the loop above has cleared every option, including
                        // any earlier selection.
                        if (!valid)
                        {
                            println(Util.getMsgResource("ChoiceComponent.make.a.valid.selection"));
                            continue;
                        }
                    }

                }
                else
                {
                    // In multi-select mode every line except "D" (any case) only toggles options
                    // and redraws; only "D" reaches the count check below.
                    if (!mInputValue.equalsIgnoreCase(DONE_HOTKEY))
                    {
                        List<String> userSel = parseUserInput(mInputValue);

                        for (String input : userSel)
                        {
                            for (SelectProviderOption opt : mChoices)
                            {
                                // Unlike single-choice mode, this match is case-sensitive.
                                if (opt.isSelectable() && opt.getHotkey().equals(input))
                                {
                                    // Each token toggles at most once per line, since duplicate
                                    // tokens were removed.
                                    flipSelected(opt);
                                }
                            }
                        }
                        continue;
                    }
                }

                // Count the selected options and check them against the min
                // and max occurs before leaving the loop
                int selCount = 0;
                // The count is checked only on "D" or in exactly-one mode, never after a toggle.
                for (SelectProviderOption opt : mChoices)
                {
                    if (opt.isSelected())
                    {
                        selCount++;
                    }
                }

                // if the number of selections is not between the max and min
                // occurs then display a message telling the user what to do
                if (mProperty.getInput().getISelectProvider().getMinOccurs() > selCount
                                || (selCount > mProperty.getInput().getISelectProvider().getMaxOccurs()
                                                && mProperty.getInput().getISelectProvider().getMaxOccurs() >= 0))
                {
                    // if max occurs is -1 then there is no upper limit
                    if (mProperty.getInput().getISelectProvider().getMaxOccurs() < 0)
                    {
                        // With no upper limit only the minimum can be missed, e.g. 0 selected with
                        // minOccurs 1.
                        println(Util.getMsgResource("ChoiceComponent.selection.must.be.greater.than", mProperty
                                        .getInput().getISelectProvider().getMinOccurs()));
                    }
                    else
                    {
                        println(Util.getMsgResource("ChoiceComponent.selection.must.be.between", mProperty.getInput()
                                        .getISelectProvider().getMinOccurs(), mProperty.getInput()
                                        .getISelectProvider().getMaxOccurs()));
                    }
                }
                else
                {
                    try
                    {
                        // Reached only when minOccurs <= count <= maxOccurs, or count >= minOccurs
                        // with maxOccurs -1. The full option list is passed, with the selected
                        // flags set.
                        mProperty.getInput().getISelectProvider().setUserSelection(mChoices);
                        validEntry = true;
                    }
                    catch (ProviderException e)
                    {
                        // catastrophic error
                        throw new CimRuntimeException(Util.getMsgResource("ChoiceComponent.error.setting.selection"));
                    }
                }
            }
        }
    }

    /**
     * Returns the label for the Property about to be displayed.
     * 
     * @return the label.
     */
    public String getLabel()
    {
        return mLabel;
    }

    /**
     * Sets the label for this component.
     * 
     * @param pLabel
     *            the name for this component.
     */
    public void setLabel(String pLabel)
    {
        mLabel = pLabel;
    }

    /**
     * For IInputListener. Called when input is available to read. {@see
     * IInputListener}
     * 
     * @param pInput
     *            the String to be read.
     */
    public void readInput(String pInput)
    {
        mInputValue = pInput;
    }

    /**
     * Gets an inputWaiter from the cimconsole and returns it or if no
     * InputWaiter has been created, it fetches one, sets it, then returns it.
     * 
     * @return an InputWaiter
     */
    public InputWaiter getInputWaiter()
    {
        // The console's waiter is fetched once and kept as a template; callers always get a copy,
        // so a waiter set through setInputWaiter is never started itself.
        if (mInputWaiter == null)
        {
            mInputWaiter = InputWaiter.getInputWaiter(mConsole);

        }
        return mInputWaiter.copyInstance();
    }

    /**
     * Sets the InputWaiter used by this component.
     * 
     * @param pInputWaiter
     *            The inputWaiter to set.
     */
    public void setInputWaiter(InputWaiter pInputWaiter)
    {
        mInputWaiter = pInputWaiter;
    }

    /**
     * Inspects a list of options for their hotkey values. Selectable options
     * without a hotkey are given the lowest number, starting at 1, that is not
     * yet used. A preset hotkey must not clash with a global action, the done
     * hotkey or the hotkey of another option.
     * 
     * @param optList
     *            The list of options to process
     * @param globMan
     *            The global action manager whose hotkeys must not be reused.
     */
    private void checkHotKeys(List<SelectProviderOption> optList, GlobalActionManager globMan)
    {
        // Hotkeys are stored upper-case so clashes are found regardless of case.
        List<String> seenHotKeys = new ArrayList<String>(optList.size());
        for (SelectProviderOption opt : optList)
        {
            if (Util.isNullOrBlank(opt.getHotkey()))
            {
                int i = 1;
                // Unselectable options leave this loop at once and keep no hotkey. Otherwise the
                // first free number is taken, e.g. "3" when "1" and "2" are already used.
                while (Util.isNullOrBlank(opt.getHotkey()) && opt.isSelectable())
                {
                    String hotKey = Integer.valueOf(i).toString();
                    if (!seenHotKeys.contains(hotKey))
                    {
                        opt.setHotkey(hotKey);
                    }
                    else
                    {
                        i++;
                    }
                }
            }
            else
            {
                // Generated numbers skip these checks; only preset keys are compared with global
                // actions, "D" and earlier options.
                if (globMan.getCommand(opt.getHotkey()) != null)
                {
                    throw new CimRuntimeException(Util.getMsgResource(
                                    "ChoiceComponent.hotkey.overlaps.global.action", opt.getHotkey()));
                }
                else if (opt.getHotkey().equalsIgnoreCase(DONE_HOTKEY))
                {
                    throw new CimRuntimeException(Util.getMsgResource("ChoiceComponent.hotkey.overlaps.done",
                                    opt.getHotkey()));
                }
                else if (seenHotKeys.contains(opt.getHotkey().toUpperCase()))
                {
                    // Only earlier options are in the list, so a preset "2" after two options
                    // numbered "1" and "2" is rejected here.
                    throw new CimRuntimeException(Util.getMsgResource(
                                    "ChoiceComponent.hotkey.overlaps.another.selectprovideroption", opt.getHotkey()));
                }
            }
            // Only selectable options reserve their key, so a later option may reuse the key of an
            // unselectable one.
            if (opt.isSelectable())
            {
                seenHotKeys.add(opt.getHotkey().toUpperCase());
            }
        }
    }

    /**
     * Takes the user input String and parses it by spaces into hotkeys that can
     * be checked against the ones loaded from the provider.
     * 
     * @param pInput
     *            the input string containing the sequence.
     * @return a List<String> containing the parsed input.
     */
    private List<String> parseUserInput(String pInput)
    {
        // split keeps empty tokens between repeated spaces but drops trailing ones: "1  2" gives
        // "1", "" and "2", while "1 " gives only "1".
        List<String> parsedValues = removeDuplicates(pInput.split(" "));

        return parsedValues;
    }

    /**
     * Toggles the select status of an option, if it is currently set to
     * unselected, flip it to selected, otherwise set it to unselected.
     * 
     * @param pOpt
     *            the option to flip the selection value of.
     */
    private void flipSelected(SelectProviderOption pOpt)
    {
        if (pOpt.isSelected())
        {
            pOpt.setSelected(false);
        }
        else
        {
            pOpt.setSelected(true);
        }
    }

    /**
     * Prints a String to the console passed by wordwrapping the string first.
     * 
     * @param pString
     *            the String to format and print.
     */
    private void println(String pString)
    {
        // Wrapped to the current terminal width on every call.
        mConsole.println(TextDisplay.addWordWrap(pString, mConsole.getTerminalWidth()));
    }

    /**
     * Resolves the input array into a new List<String>, leaving out entries
     * that are already in the list, then returns the processed list.
     * 
     * @param pStringArray
     *            the contents to be loaded into a list.
     * @return a list containing each distinct token once.
     */
    private List<String> removeDuplicates(String[] pStringArray)
    {
        List<String> resolvedList = new ArrayList<String>();

        if (pStringArray != null)
        {
            // Place each of the Strings read from the array into a list for
            // later processing.
            for (String entry : pStringArray)
            {
                // Comparison is by equals, so it is case-sensitive: "a A" keeps both tokens. The
                // first occurrence keeps its position.
                if (!resolvedList.contains(entry))
                {
                    resolvedList.add(entry);
                }
            }
        }

        return resolvedList;
    }
}
