package atg.cim.ui.text.component;

import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.NavigationOption;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Step;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.IInputListener;
import atg.cim.ui.text.InputWaiter;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The component responsible for reading navigation options and displaying them
 * to the user.
 * 
 * <p>
 * If the step defines a navigation option provider, the options are taken from
 * that provider.
 * 
 **/

public class NavComponent implements IInputListener {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/text/component/NavComponent.java#3 $$Change: 788278 $";

	CimConsole mConsole;

	Step mStep;

	int mChoiceIndex = -1;

	String mInputValue = null;

	IValueReplacer mValueReplacer;

	public NavComponent(CimConsole pConsole, Step pStep, IValueReplacer pValueReplacer) {
		mConsole = pConsole;
		mStep = pStep;
		mValueReplacer = pValueReplacer;
	}

	/**
	 * Renders the currently displayed step.
	 * 
	 * @param pGlobalActionManager
	 *            The currently configured global actions.
	 */
	public void renderComponent(GlobalActionManager pGlobalActionManager) {

		// First run through the Options and replace any dynamic values present.
		for (NavigationOption option : mStep.getNavigationOptions()) {
			// This runs on the step's own options, before any provider replaces the list below.
			mValueReplacer.replaceValues(option.getDisplayLabel());
			mValueReplacer.replaceValues(option.getDescription());
		}

		// Now check to see if a provider was defined.
		if (mStep.getNavigationOptionProvider() != null) {
			NavigationOptionProvider navigationOptionProvider = mStep.getNavigationOptionProvider();

			Object bean = null;

			// Throw a helpful error when class is blank
			if ((navigationOptionProvider.getClassName() == null) || (navigationOptionProvider.getClassName().equals(""))) {
				// The step id in the message identifies the step whose provider has no class name.
				throw new CimRuntimeException(Util.getMsgResource("NavComponent.class.attrib.cannot.be.null", mStep.getId()));
			}

			ClassLoader classLoader = SessionContext.getCimClassLoader();

			Class clazz = null;
			try {
				// The provider class is loaded through the CIM class loader and needs an
				// accessible no-argument constructor for newInstance.
				clazz = classLoader.loadClass(navigationOptionProvider.getClassName());
				bean = clazz.newInstance();
			} catch (ClassNotFoundException e) {
				throw new CimRuntimeException(Util.getMsgResource("NavComponent.unable.to.load.class", navigationOptionProvider.getClassName(), mStep.getId()), e);
			} catch (InstantiationException e) {
				throw new CimRuntimeException(Util.getMsgResource("NavComponent.unable.to.load.class", navigationOptionProvider.getClassName(), mStep.getId()), e);
			} catch (IllegalAccessException e) {
				throw new CimRuntimeException(Util.getMsgResource("NavComponent.unable.to.load.class", navigationOptionProvider.getClassName(), mStep.getId()), e);
			}

			// Checked before the cast below, so a wrong class gives a message naming the step and
			// class rather than a ClassCastException.
			if (!(bean instanceof INavigationOptionProvider)) {
				throw new CimRuntimeException(Util.getMsgResource("NavComponent.must.implement.inavigationoptionprovider", mStep.getId(), navigationOptionProvider.getClassName()));
			}

			// set the provider properties on the bean
			mValueReplacer.setValuesOnBeanFromXmlFile(bean, navigationOptionProvider.getProperties());

			// The bean's properties were set above, before it is stored here and before provide is
			// called.
			navigationOptionProvider.setBean((INavigationOptionProvider) bean);

			System.gc();

			// now that properties have been set, load the step's options from
			// the provider
			mStep.setNavigationOptions(navigationOptionProvider.getBean().provide());
		}

		// If there is a default option then display it with a '*', otherwise
		// the first option is the default
		int defaultOptionIndex = -1;

		// The first option flagged as default wins; with none flagged, option 0 is the default
		// used for an empty entry.
		for (int i = 0; i < mStep.getNavigationOptions().size(); i++) {
			if (mStep.getNavigationOptions().get(i).isDefaultOption()) {
				defaultOptionIndex = i;
				break;
			}
		}

		if (defaultOptionIndex < 0) {
			defaultOptionIndex = 0;
		}

		// The list to keep track of all of the hotkeys
		String[] listenKeys = new String[mStep.getNavigationOptions().size()];

		// The list to be used in rendering out the navigation options
		List<String> navOptionDisplay = new ArrayList<String>();

		// The list to store the hotkeys that have already been used, used to
		// keep them unique
		List<String> existingHotKeys = new ArrayList<String>();

		// Pass the list of global actions off to get the global hotkeys since
		// no hotkeys can override these.
		existingHotKeys.addAll(pGlobalActionManager.getGlobalHotKeys());

		// Throw on the special characters that are always used for commands
		existingHotKeys.add(" ");
		existingHotKeys.add("_");
		existingHotKeys.add("-");
		existingHotKeys.add("(");
		existingHotKeys.add(")");

		// Run though the opts and see if they have a hotkey set, if so we need
		// to handle them.
		addPresetHotKeys(mStep.getNavigationOptions(), existingHotKeys);

		// i indexes both listenKeys and the option list, so listenKeys[k] is the key of option k
		// and becomes mChoiceIndex when typed.
		int i = 0;
		int previousDepth = 0;
		for (NavigationOption option : mStep.getNavigationOptions()) {
			if (option.getDisplayLabel() == null) {
				throw new CimRuntimeException(Util.getMsgResource("NavComponent.nav.option.cannot.be.blank"));
			}

			// Get the hotkey for this option, and if none exists then get
			// and set one.
			Character keyCode = option.getHotkey(existingHotKeys);

			// If it returns null then no more hotkeys are available.
			if (keyCode == null) {
				throw new CimRuntimeException(Util.getMsgResource("NavComponent.hotkey.for.navoption.cannot.be.blank"));
			}

			String optLabel = null;
			String optDesc = null;

			optLabel = option.getDisplayLabel().getValue();
			if (option.getDescription() != null) {
				optDesc = option.getDescription().getValue();
			}

			String display = optLabel;

			if (optDesc != null && !Util.isNullOrBlank(optDesc)) {
				display += " - " + optDesc;
			}

			// An option without a label is an error
			if (display.equals("")) {
				// A null label was rejected above. A description is appended only when it is not
				// blank, so display is empty only when the label is.
				throw new CimXmlRuntimeException(Util.getMsgResource("NavComponent.navigation.option.label.cannot.be.blank"));
			}

			// If the Manager contains a command with a key= the option key
			// we have a problem.
			if (pGlobalActionManager.getCommand(keyCode.toString()) != null) {
				throw new CimXmlRuntimeException(Util.getMsgResource("NavComponent.navigation.option.cannot.use.hotkey", keyCode.toString()));
			}

			// If any other option has a key of the same character throw an
			// exception
			for (int k = 0; k < i; k++) {
				// Only the keys of earlier options are compared, using case-sensitive equals.
				if (keyCode.toString().equals(listenKeys[k])) {
					throw new CimRuntimeException(Util.getMsgResource("NavComponent.navigation.hotkeys.same.letters", option.getDisplayLabel().getValue(),
							mStep.getNavigationOptions().get(k).getDisplayLabel().getValue()));
				}
			}

			// Add the key to the list of values used
			listenKeys[i] = keyCode.toString();

			// Added so later options are not given this key.
			existingHotKeys.add(keyCode.toString());

			// Add the prefix for the selected index
			if (i == defaultOptionIndex) {
				// Indented by twice the option depth; both prefixes have the same width, so the
				// labels align.
				display = TextDisplay.getSpaces(option.getDepth() * 2) + " " + "*" + "[" + keyCode + "]" + "  " + display;
			} else {
				display = TextDisplay.getSpaces(option.getDepth() * 2) + "  " + "[" + keyCode + "]" + "  " + display;
			}

			// Check to see if the level of this option is greater than the
			// previous and if not then separate with a line terminator
			if (option.getDepth() < 0 || option.getDepth() < previousDepth) {
				// A blank line is inserted when the depth drops or is negative, and previousDepth
				// resets to 0. Depths 0, 1, 1, 0 put a blank line only before the last option.
				display = Constants.LINE_SEPARATOR + display;
				previousDepth = 0;
			} else {
				previousDepth = option.getDepth();
			}
			navOptionDisplay.add(display);
			i++;
		}

		// wait for input loop
		boolean validEntry = false;
		while (!validEntry) {
			mConsole.println(" ");

			// print the navigation options to the Console
			for (String entry : navOptionDisplay) {
				println(entry);
			}

			// get the inputValue from the console use the inputWaiter
			mConsole.println();

			// A new waiter on each pass, registered with this component before it is started.
			InputWaiter inWaiter = InputWaiter.getInputWaiter(mConsole);
			inWaiter.addInputListener(this);
			inWaiter.start();

			try {
				inWaiter.join();
			} catch (InterruptedException e1) {
				throw new CimRuntimeException(Util.getMsgResource("common.error.reading.input.console"), e1);
			}

			// check that input is defined
			pGlobalActionManager.readInput(mInputValue, mStep);

			// if an action was performed check if it was a navigation action,
			// if not loop again
			if (pGlobalActionManager.isExecuted()) {
				if (pGlobalActionManager.isNavigation()) {
					// Returns without setting mChoiceIndex, so it keeps its earlier value: -1
					// unless set before.
					return;
				}
			} else {

				// if the mInputValue is empty then use the default selected
				if ("".equals(mInputValue)) {
					// An empty entry selects the default, which is option 0 when none is flagged.
					this.mChoiceIndex = defaultOptionIndex;
					validEntry = true;
				} else {
					// check that mInputValue is a valid command
					for (int k = 0; k < listenKeys.length; k++) {
						// Input matches case-insensitively; a line that matches no key leaves
						// validEntry false, and the options are printed again.
						if (mInputValue.equalsIgnoreCase(listenKeys[k])) {
							this.mChoiceIndex = k;
							validEntry = true;
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * Return the Index of the option choosen.
	 * 
	 * @return The choosen option.
	 */
	public int getChoiceIndex() {
		return mChoiceIndex;
	}

	/**
	 * Set the choseen option.
	 * 
	 * @param choiceIndex
	 *            The chosen options index.
	 */
	public void setChoiceIndex(int choiceIndex) {
		mChoiceIndex = choiceIndex;
	}

	/**
	 * Recieve user input. {@see IInputListener.readInput}
	 * 
	 * @param pInput
	 *            The input string.
	 */
	public void readInput(String pInput) {
		mInputValue = pInput;
	}

	/**
	 * Simple method to scan the provided list of navOpts and for ones that have
	 * a hotKey set, place them in the provided List<String> so that they can be
	 * checked against.
	 * 
	 * @param pNavOpts
	 *            the list of navOptions to check for.
	 * @param pHotkeys
	 *            the list of hotkeys to check against.
	 */
	private void addPresetHotKeys(List<NavigationOption> pNavOpts, List<String> pHotkeys) {
		for (NavigationOption navOpt : pNavOpts) {
			if (navOpt.isHotKeySet()) {
				// Preset keys are stored upper-case; getHotkey is called with null for options
				// whose key is already set.
				pHotkeys.add(navOpt.getHotkey(null).toString().toUpperCase());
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
