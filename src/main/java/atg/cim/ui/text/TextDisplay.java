/*
 * Drives a console wizard. processStep shows a step's title, detail and global-action hint, runs
 * the PREINPUT validations, and then prompts for each task property through a choice or text
 * component. Text input is prompted again until executePostInputValidations lets it through. After
 * that it runs the PRENAVIGATION validations and records the navigation option the user picked. A
 * navigating global action entered at any prompt makes processStep return false. Long tasks draw a
 * dotted progress bar whose state lives in four fields, so waitOnLongRunningTask must come before
 * incrementTaskProgress and completeLongRunningTask. Wrapped output goes through println and
 * print, which wrap text to the terminal width.
 */
package atg.cim.ui.text;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.StepException;
import atg.cim.ValidatorExecutionException;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.globalaction.IGlobalAction;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.runner.Runner;
import atg.cim.ui.IUIDisplay;
import atg.cim.ui.text.component.ChoiceComponent;
import atg.cim.ui.text.component.FileComponent;
import atg.cim.ui.text.component.HashedPasswordComponent;
import atg.cim.ui.text.component.NavComponent;
import atg.cim.ui.text.component.PasswordComponent;
import atg.cim.ui.text.component.TextComponent;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;
import atg.core.util.CaseInsensitiveHashtable;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages input/output to the console.
 * 
 */
public class TextDisplay extends GenericService implements IUIDisplay {
    /**
	 * Class version string
	 */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/text/TextDisplay.java#4 $$Change: 788278 $";
    
    private static final String PATH = "/cim/framework/ui/TextDisplay";

    /**
     * addWordWrap breaks lines only after characters in this list. It is static and filled by the
     * constructor, so a static call made before any instance exists sees an empty list and breaks
     * lines only at the fixed width.
     */
    private static List<Character> sLineDelimiters = new ArrayList<Character>();

    private static final String PROGRESS_BAR_START = "  |";

    private static final String PROGRESS_BAR_END = "|";

    /**
     * Each bar unit is two characters wide, which decides how many units fit on one terminal line.
     */
    private static final String PROGRESS_BAR_INCREMENT = ". ";

    /**
     * Set by init and handed to every component that processStep creates, so prompts and this
     * class write to the same console.
     */
    CimConsole console;

    /**
     * Ratio of printed bar units to work units. It is 1.0 unless a full-size bar would be wider
     * than the display.
     */
    private double mProgressBarScale = 1.0;

    /**
     * Work reported through incrementTaskProgress since the last waitOnLongRunningTask call with
     * positive total work.
     */
    private int mProgressWorkDone = 0;

    /**
     * Stays -1 until a long task with positive total work starts.
     */
    private int mProgressTotalWork = -1;

    /**
     * Number of increments already printed on the progress line, so incrementTaskProgress prints
     * only the difference.
     */
    private int mCurrentProgressBarSize = 0;

    /**
	 * default constructor. Registers the word wrap delimiters.
	 */
    public TextDisplay() {
        // The character after which a break happens stays at the end of the wrapped line.
        sLineDelimiters.add(' ');
        sLineDelimiters.add(';');
        sLineDelimiters.add('/');
        sLineDelimiters.add('\\');
    }

    /**
	 * Initialization. Gets the CimConsole instance.
	 */
    public void init() {
        // Every display method dereferences console, so init must run before any output.
        console = CimConsole.getConsole();
    }

    /**
	 * Displays the intro message screen.
	 */
    public void showIntro(IValueReplacer pValueReplacer) {
        String welcome1 = "Configuration Manager";
        // Without a replacer, a fixed English heading is used instead of the textui.welcome1
        // resource.
        if (pValueReplacer != null) welcome1 = pValueReplacer.getMsgResource("textui.welcome1");
        //Move console down 5 lines
        for (int i = 0; i < 5; i++) {
            console.println();
        }
        String spaces = getSpaces(5);
        console.println(spaces + welcome1);
        console.println("");
        console.println("");
    }

    /**
	 * Displays the exit message screen.
	 */
    public void showExit(IValueReplacer pValueReplacer) {
        String spaces = getSpaces(4);
        // Defaults come from Util's message resources and are replaced by the replacer's textui
        // messages when a replacer is given.
        String goodbye1 = spaces + Util.getMsgResource("TextDisplay.goodbye1");
        String goodbye2 = spaces + Util.getMsgResource("TextDisplay.goodbye2");
        String goodbye3 = spaces + Util.getMsgResource("TextDisplay.goodbye3");
        if (pValueReplacer != null) {
            goodbye1 = spaces + pValueReplacer.getMsgResource("textui.goodbye1");
            goodbye2 = spaces + pValueReplacer.getMsgResource("textui.goodbye2");
            goodbye3 = spaces + pValueReplacer.getMsgResource("textui.goodbye3");
        }
        //Move console down 3 lines
        for (int i = 0; i < 3; i++) {
            console.println();
        }
        // println word-wraps, unlike the bare console.println calls used for blank lines.
        println(goodbye1);
        console.println("");
        println(goodbye2);
        console.println("");
        println(goodbye3);
        console.println("");
        console.println("");
    }

    /**
	 * Called by a step to display its title
	 */
    private void showStepTitle(String pTitle, Runner pRunner) {
        // Placeholders are replaced before measuring, so the dash padding matches the text
        // actually shown.
        String title = pRunner.getValueReplacer().replaceValues(pTitle);
        //Move console down 1 line
        console.println();
        if (!title.equals("")) {
            String prefix = buildDashesString(7);
            // Example: width 80, prefix 7 and a 20-character title give 53 dashes, for 80
            // characters in all. A title longer than width minus 7 gives a negative length, and
            // the suffix is then empty.
            int suffixLength = console.getTerminalWidth() - prefix.length() - title.length();
            String suffix = buildDashesString(suffixLength);
            console.println(prefix + title.toUpperCase() + suffix);
        }
    }

    /**
	 * Called by DisplayMainMenu to display its title
	 * @param pTitle the step title to display
	 * @param pRunner the runner
	 */
    private void showMainMenuStepTitle(String pTitle, Runner pRunner) {
        String title = pRunner.getValueReplacer().replaceValues(pTitle);
        //Move console down 1 line
        console.println();
        if (!title.equals("")) {
            // Same layout as showStepTitle, but framed with '=' instead of '-'.
            String prefix = buildEqualsString(7);
            int suffixLength = console.getTerminalWidth() - prefix.length() - title.length();
            String suffix = buildEqualsString(suffixLength);
            console.println(prefix + title.toUpperCase() + suffix);
        }
    }

    /**
	 * Output global action text. Header, info for user.
	 */
    private void showStepGlobalActions(CaseInsensitiveHashtable pActions) {
        // Builds one hint line from the display texts of the actions keyed H, M and Q, in that
        // order. Missing keys are skipped.
        StringBuilder line = new StringBuilder();
        line.append("enter ");
        if (pActions.containsKey("H")) {
            IGlobalAction action = (IGlobalAction) pActions.get("H");
            line.append(action.getDisplayText() + ", ");
        }
        if (pActions.containsKey("M")) {
            IGlobalAction action = (IGlobalAction) pActions.get("M");
            line.append(action.getDisplayText() + ", ");
        }
        if (pActions.containsKey("Q")) {
            IGlobalAction action = (IGlobalAction) pActions.get("Q");
            line.append(action.getDisplayText() + " ");
        }
        println(line.toString());
        console.println("");
        console.println("");
    }

    private void showStepDetail(String pDetail, Runner pRunner) {
        // The detail is printed only when it is non-blank after replacement, and then it is
        // followed by a blank line.
        String detail = pRunner.getValueReplacer().replaceValues(pDetail);
        if (!Util.isNullOrBlank(detail)) {
            println(detail);
            //Move console down 1 line
            console.println("");
        }
    }

    /**
	 * {@inheritDoc}
	 * @see atg.cim.ui.IUIDisplay#processStep(Step, Runner)
	 */
    public boolean processStep(Step pStep, Runner pRunner) throws StepException {
        //Display title, if any
        if (pStep.getTitle() != null && !Util.isNullOrBlank(pStep.getTitle().getValue())) {
            String title = pStep.getTitle().getValue();
            // The main-menu step id is the only one that gets '=' framing; every other step gets
            // '-'.
            if (pStep.getId().equals("DisplayMainMenu")) {
                showMainMenuStepTitle(title, pRunner);
            } else {
                showStepTitle(title, pRunner);
            }
            // The global-action hint is printed only under a non-empty title.
            if (title != null && !"".equals(title)) {
                showStepGlobalActions(pRunner.getGlobalActionManager().getActions());
            }
        }
        //Display detail, if any
        if (pStep.getDetail() != null) showStepDetail(pStep.getDetail().getValue(), pRunner);
        //Execute pre-input validations, if any.
        //If a false is returned, do not process the step.
        boolean continueProcessingStep = false;
        try {
            // PREINPUT validations run before any prompt. A false result skips the whole step, and
            // a validator failure becomes a StepException carrying the step id.
            continueProcessingStep = pRunner.getStepExecutor().executeValidations(pStep, "PREINPUT");
        } catch (ValidatorExecutionException ex) {
            throw new StepException(Util.getMsgResource("TextDisplay.error.executing.preinput.validation"), pStep.getId(), ex);
        }
        if (!continueProcessingStep) return false;
        for (Task task : pStep.getTasks()) {
            //Set the values defined in the xml file
            pRunner.getValueReplacer().setValuesOnBeanFromXmlFile(task.getBean(), task.getProperties());
            for (Property property : task.getProperties()) {
                Input input = property.getInput();
                // Properties without an input definition are never prompted. Their values come
                // only from the XML.
                if (input == null) continue;
                pRunner.getValueReplacer().replaceValues(input.getDisplayLabel());
                try {
                    if (input.getType() == Input.SELECT) {
                        //Choice Component
                        ChoiceComponent choiceComponent = new ChoiceComponent(console, task, property, pRunner.getValueReplacer());
                        choiceComponent.setLabel(input.getDisplayLabel().getValue());
                        // After rendering, an executed navigating global action ends the step with
                        // false before anything is written to the bean.
                        choiceComponent.renderComponent(pRunner.getGlobalActionManager());
                        // check exit status of choice component
                        if (pRunner.getGlobalActionManager().isExecuted() && pRunner.getGlobalActionManager().isNavigation()) return false;
                        //Get the value that was chosen
                        Object inputValue = pRunner.getSelectProviderStore()
                                .getPropertyValueFromSelectProvider(input.getSelectProvider(), property.getName(), pRunner.getValueReplacer());
                        // The stored value comes from the select-provider store, not from the
                        // component, and is set as an Object rather than parsed from a string.
                        DynamicBeans.setPropertyValue(task.getBean(), property.getName(), inputValue);
                    } else {
                        //Text Component
                        TextComponent txtComponent = null;
                        // The input type picks the component. The two hashed-password types differ
                        // only in the boolean passed, and any other type falls back to a plain
                        // TextComponent.
                        if (input.getType() == Input.PASSWORD) {
                            txtComponent = new PasswordComponent(console, task, property);
                        } else if (input.getType() == Input.PATH) {
                            txtComponent = new FileComponent(console, task, property);
                        } else if (input.getType() == Input.HASHED_PASSWORD) {
                            txtComponent = new HashedPasswordComponent(console, task, property, true);
                        } else if (input.getType() == Input.HASHED_PASSWORD_DISABLE_CHECKS) {
                            txtComponent = new HashedPasswordComponent(console, task, property, false);
                        } else {
                            txtComponent = new TextComponent(console, task, property);
                        }
                        txtComponent.setLabel(input.getDisplayLabel().getValue());
                        //Check for value on bean
                        String obj = DynamicBeans.getPropertyValueAsString(task.getBean(), property.getName());
                        // The bean's current value, with placeholders replaced, pre-fills the
                        // prompt; a null value pre-fills an empty string.
                        if (obj != null) {
                            txtComponent.setValue(pRunner.getValueReplacer().replaceValues(obj));
                        } else {
                            txtComponent.setValue("");
                        }
                        //Loop at least once. A last command on fail validation may specify REDO_INPUT.
                        boolean continueProcessing = false;
                        // Re-renders until the validations return true. Only a REDO_INPUT command
                        // makes them return false, so a failed validator with no REDO_INPUT still
                        // accepts the input.
                        while (continueProcessing == false) {
                            txtComponent.renderComponent(pRunner.getGlobalActionManager());
                            if (pRunner.getGlobalActionManager().isExecuted() && pRunner.getGlobalActionManager().isNavigation()) return false;
                            // Now execute post input validations
                            continueProcessing = executePostInputValidations(input.getValidators(), txtComponent.getValue(), pRunner.getValueReplacer());
                            logDebug(Util.getMsgResource("TextDisplay.continue.processing.is", continueProcessing));
                        }
                        // The accepted text is recorded on the Input as well as converted from a
                        // string onto the bean property.
                        input.setUserInput(txtComponent.getValue());
                        //Set the property value
                        DynamicBeans.setPropertyValueFromString(task.getBean(), property.getName(), txtComponent.getValue());
                    }
                } catch (PropertyNotFoundException e) {
                    // A property missing from the bean is reported unchecked, naming the property
                    // and the task class.
                    throw new CimRuntimeException(Util.getMsgResource("TextDisplay.property.not.found.on", property.getName(), task.getClassName()),
                            e);
                }
            }
        }
        //Execute prenavigation validations
        try {
            // PRENAVIGATION validations run after every property is set, so they see the values
            // just entered. A false result returns false without showing navigation.
            continueProcessingStep = pRunner.getStepExecutor().executeValidations(pStep, "PRENAVIGATION");
        } catch (ValidatorExecutionException e) {
            throw new StepException(Util.getMsgResource("TextDisplay.error.executing.prenav.validation"), pStep.getId(), e);
        }
        if (!continueProcessingStep) return false;
        //Display navigation options
        NavComponent nav = new NavComponent(console, pStep, pRunner.getValueReplacer());
        nav.renderComponent(pRunner.getGlobalActionManager());
        if (pRunner.getGlobalActionManager().isExecuted() && pRunner.getGlobalActionManager().isNavigation()) return false;
        // The index picked in NavComponent selects from the step's option list. Storing it on the
        // step and returning true lets the caller follow it.
        NavigationOption option = pStep.getNavigationOptions().get(nav.getChoiceIndex());
        pStep.setChosenNavigationOption(option);
        return true;
    }

    /**
	 * Executes post-input validations
	 * 
	 * @param pValidationHolders
	 * @param pTextToValidate
	 * @param pValueReplacer
	 * @return false if the input has to be redone
	 */
    public boolean executePostInputValidations(List<ValidatorHolder> pValidationHolders, String pTextToValidate, IValueReplacer pValueReplacer) {
        // Stays true unless a REDO_INPUT command is met, so an empty validator list accepts any
        // text.
        boolean continueProcessing = true;
        for (ValidatorHolder validatorHolder : pValidationHolders) {
            Validator cimValidator = validatorHolder.getValidator();
            //Set the values(s) from the xml file
            pValueReplacer.setValuesOnBeanFromXmlFile(cimValidator.getBean(), cimValidator.getProperties());
            IValidator validator = cimValidator.getBean();
            //Give worker validators the value replacer
            if (validator instanceof atg.cim.worker.Validator) ((atg.cim.worker.Validator) validator).setValueReplacer(pValueReplacer);
            //Check for a text input validator
            if (!(validator instanceof ITextInputValidator)) {
                // Post-input validators must accept text, and any other type is thrown unchecked
                // as a configuration error.
                throw new CimRuntimeException(Util.getMsgResource("TextDisplay.validator.must.implement", validatorHolder.getId(),
                        cimValidator.getClassName()));
            }
            ITextInputValidator textInputValidator = (ITextInputValidator) validator;
            // The text is set before canValidate, so canValidate can take it into account.
            textInputValidator.setTextToValidate(pTextToValidate);
            if (!validator.canValidate()) {
                throw new CimRuntimeException(Util.getMsgResource("TextDisplay.validator.cannot.validate", validatorHolder.getId()));
            }
            try {
                boolean pass = validator.validate();
                if (pass) {
                    logDebug(Util.getMsgResource("TextDisplay.passed.postinput.validation", validatorHolder.getId()));
                    // On-pass commands run in order. DISPLAY_TEXT shows a message, REDO_INPUT
                    // returns false at once and skips any later validators, and other command
                    // types are ignored.
                    for (Command stepCmd : validatorHolder.getOnPassCommands()) {
                        if (stepCmd.getType().equals("DISPLAY_TEXT")) {
                            showMessage(stepCmd.getValue(), pValueReplacer);
                        } else if (stepCmd.getType().equals("REDO_INPUT")) {
                            //Do not continue processing this step. Redo the input.
                            continueProcessing = false;
                            break;
                        }
                    }
                    if (!continueProcessing) return continueProcessing;
                } else {
                    logDebug(Util.getMsgResource("TextDisplay.failed.postinput.validation", validatorHolder.getId()));
                    // Example: fail commands DISPLAY_TEXT then REDO_INPUT show the message, return
                    // false, and processStep prompts for the same property again.
                    for (Command stepCmd : validatorHolder.getOnFailCommands()) {
                        if (stepCmd.getType().equals("DISPLAY_TEXT")) {
                            showMessage(stepCmd.getValue(), pValueReplacer);
                        } else if (stepCmd.getType().equals("REDO_INPUT")) {
                            //Do not continue processing this step. Redo the input.
                            continueProcessing = false;
                            break;
                        }
                    }
                    if (!continueProcessing) return continueProcessing;
                }
            } catch (ValidatorException e) {
                // A ValidatorException is rethrown unchecked with the holder id, which ends
                // processStep rather than re-prompting.
                throw new CimRuntimeException(Util.getMsgResource("TextDisplay.validation.error", validatorHolder.getId()), e);
            }
        }
        return continueProcessing;
    }

    /**
	 * {@inheritDoc}
	 * @see atg.cim.ui.IUIDisplay#showMessage(String, IValueReplacer)
	 */
    public void showMessage(String pMessage, IValueReplacer pValueReplacer) {
        StringBuffer displayMsg = new StringBuffer();
        // The ">> " marker and placeholder replacement are applied only when a replacer is given.
        if (pValueReplacer != null) displayMsg.append("  >> ");
        String message = pMessage;
        if (pValueReplacer != null) {
            message = pValueReplacer.replaceValues(pMessage);
        }
        displayMsg.append(message);
        // A null or empty message prints nothing. Otherwise a spacer line comes before the wrapped
        // message.
        if (pMessage != null && !pMessage.equals("")) {
            String spaces = " ";
            console.println(spaces);
            println(displayMsg.toString());
        }
    }

    /**
	 * {@inheritDoc}
	 * @see atg.cim.ui.IUIDisplay#showErrorMessage(String, IValueReplacer)
	 */
    public void showErrorMessage(String pMessage, IValueReplacer pValueReplacer) {
        // pMessage is inserted into the TextDisplay.error resource text and printed wrapped.
        println(Util.getMsgResource("TextDisplay.error", pMessage));
    }

    /**
	 * {@inheritDoc}
	 * @see atg.cim.ui.IUIDisplay#waitOnLongRunningTask(String, int)
	 */
    public void waitOnLongRunningTask(String pTaskMsg, int pTotalWork) {
        console.println("");
        // Tells the user where the log is, built from the task message, the session's home
        // directory and "log".
        println(Util.getMsgResource("TextDisplay.view.log.at", pTaskMsg, SessionContext.getCimHome(), "log"));
        console.print(PROGRESS_BAR_START);
        // With zero or negative total work, only the opening marker is printed and the progress
        // fields keep their previous values.
        if (pTotalWork > 0) {
            mCurrentProgressBarSize = 0;
            mProgressBarScale = 1.0;
            mProgressTotalWork = pTotalWork;
            mProgressWorkDone = 0;
            //Calculate the size of the progress bar. Reduce the total work items on the bar by a scale factor, if necessary
            int barLength = pTotalWork * PROGRESS_BAR_INCREMENT.length() - PROGRESS_BAR_START.length() - PROGRESS_BAR_END.length();
            int barWorkItems = pTotalWork;
            if (barLength > getDisplayWidth()) {
                barWorkItems = (int) Math
                        .floor((double) (getDisplayWidth() - 1 - PROGRESS_BAR_START.length() - PROGRESS_BAR_END.length()) / PROGRESS_BAR_INCREMENT.length());
                mProgressBarScale = (double) barWorkItems / (double) pTotalWork;
            }
            // The first line draws the full bar as a ruler. A second line then starts with the
            // opening marker, and increments fill in beneath the ruler.
            for (int i = 0; i < barWorkItems; i++) {
                console.print(PROGRESS_BAR_INCREMENT);
            }
            console.println(PROGRESS_BAR_END);
            console.print(PROGRESS_BAR_START);
        }
    }

    /**
	 * {@inheritDoc}
	 * @see atg.cim.ui.IUIDisplay#incrementTaskProgress(int)
	 */
    public void incrementTaskProgress(int worked) {
        mProgressWorkDone += worked;
        // Example: at scale 0.37, 10 units of work gives floor(3.7) = 3 dots. Moving to 20 gives
        // floor(7.4) = 7, so 4 more are printed.
        int newProgressBarSize = (int) Math.floor(mProgressWorkDone * mProgressBarScale);
        for (int i = 0; i < newProgressBarSize - mCurrentProgressBarSize; i++) {
            console.print(PROGRESS_BAR_INCREMENT);
        }
        // Brings the printed count up to newProgressBarSize so the next call prints only newly
        // earned dots.
        mCurrentProgressBarSize += newProgressBarSize - mCurrentProgressBarSize;
    }

    /**
	 * {@inheritDoc}
	 * @see atg.cim.ui.IUIDisplay#completeLongRunningTask()
	 */
    public void completeLongRunningTask() {
        // Closes the progress line that waitOnLongRunningTask opened and moves to a new line.
        console.println(PROGRESS_BAR_END);
    }

    /**
	 * Returns a string of the passed-in number of spaces
	 * 
	 * @param pCount
	 * @return
	 */
    public static String getSpaces(int pCount) {
        // A zero or negative count returns an empty string.
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < pCount; i++) {
            str.append(" ");
        }
        return str.toString();
    }

    /**
	 * Builds a string of '-'
	 * 
	 * @param pCount
	 * @return
	 */
    protected String buildDashesString(int pCount) {
        // A zero or negative count returns an empty string, which showStepTitle relies on when the
        // title is too long.
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < pCount; i++) {
            str.append("-");
        }
        return str.toString();
    }

    /**
	 * Builds a string of '='
	 * 
	 * @param pCount
	 * @return
	 */
    private String buildEqualsString(int pCount) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < pCount; i++) {
            str.append("=");
        }
        return str.toString();
    }

    /**
	 * Adds word wrap to a string. Lines are broken after a space, ';', '/' or '\'.
	 * @param pString the string to word wrap
	 * @param pLineLength the line length
	 * @param pIndent the number of spaces to indent wrapped lines with
	 * @return the formatted string
	 */
    public static String addWordWrap(String pString, int pLineLength, int pIndent) {
        // Null, blank and already-short strings are returned unchanged, and so is any string in
        // mock mode.
        if (Util.isNullOrBlank(pString)) return pString;
        if (pString.length() <= pLineLength) return pString;
        //No word wrap in session mode 3
        if (Constants.MOCK_MODE == SessionContext.getMode()) return pString;
        //subtract 2 for line separator.
        int lineLengthTrim = pLineLength - 2;
        // Two characters are held back from pLineLength, so a width of 12 breaks text at index 10
        // or earlier.
        StringBuffer buf = new StringBuffer();
        //Handle line separator chars embedded in string
        String[] lines = pString.split(Constants.LINE_SEPARATOR + "|\n");
        for (int j = 0; j < lines.length; j++) {
            String line = lines[j];
            // Example: width 12 on "hello world again" scans back from index 10 to the space at 5,
            // emits "hello ", then handles "world again" the same way, leaving "again".
            while (line.length() > lineLengthTrim) {
                // The scan starts at index lineLengthTrim, which exists because the line is longer
                // than that here.
                for (int i = lineLengthTrim; i >= 0; i--) {
                    if (sLineDelimiters.contains(line.charAt(i))) {
                        buf.append(line.subSequence(0, i + 1));
                        buf.append(Constants.LINE_SEPARATOR);
                        // Continuation lines get pIndent spaces, but only after a break at a
                        // delimiter.
                        line = getSpaces(pIndent) + line.substring(i + 1);
                        break;
                    } else if (i == 0) {
                        // With no delimiter found, the line is cut hard: "abcdefghijklmnop" at
                        // width 12 becomes "abcdefghij" and then "klmnop".
                        buf.append(line.subSequence(0, lineLengthTrim));
                        buf.append(Constants.LINE_SEPARATOR);
                        line = line.substring(lineLengthTrim);
                        break;
                    }
                }
            }
            // The remainder now fits and is appended without a trailing separator; separators come
            // back only between the original segments.
            buf.append(line);
            //Add back line separator
            if (j != lines.length - 1) buf.append(Constants.LINE_SEPARATOR);
        }
        return buf.toString();
    }

    /**
	 * Returns a formatted string with word wrap
	 * @param pString string to format
	 * @param pLineLength line length
	 * @return formatted string
	 */
    public static String addWordWrap(String pString, int pLineLength) {
        // Wrapped lines get no indent.
        return addWordWrap(pString, pLineLength, 0);
    }

    /**
	 * Returns the terminal width of the console
	 * 
	 * @return
	 */
    public int getDisplayWidth() {
        // Read from the console on every call, so a terminal width change takes effect on the next
        // line.
        return console.getTerminalWidth();
    }

    /**
	 * Prints to the console a line of text.
	 * @param pString string to print
	 */
    public void println(String pString) {
        // Wraps to the current terminal width, then ends the line.
        console.println(addWordWrap(pString, console.getTerminalWidth()));
    }

    /**
	 * Prints to the console the text string. Will not add a newline character.
	 * @param pString string to print
	 */
    public void print(String pString) {
        // Wraps the same way as println but adds no final line break, so later output continues on
        // the same line.
        console.print(addWordWrap(pString, console.getTerminalWidth()));
    }
}
