/*
 * Contract the runner uses to talk to the user without knowing which display is active. init picks
 * the display by mode. Welcome and goodbye text, step processing, messages, progress for long
 * tasks and raw printing then go to that display.
 */
package atg.cim.ui;

import atg.cim.StepException;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Step;
import atg.cim.runner.Runner;

public interface IUIDispatch {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/IUIDispatch.java#2 $$Change: 768683 $";

	public abstract void init(int pMode);

	public abstract void displayWelcome(IValueReplacer pValueReplacer);

	public abstract void displayGoodbye(IValueReplacer pValueReplacer);

	public abstract boolean processStep(Step pStep, Runner pRunner)
			throws StepException;

	public abstract void displayMessage(String msg, IValueReplacer pValueReplacer);

	public abstract void displayErrorMessage(String msg, IValueReplacer pValueReplacer);

	/**
	 * Progress calls go in order: this one with the total work, then incrementTaskProgress calls,
	 * then completeLongRunningTask.
	 */
	public abstract void waitOnLongRunningTask(String pTaskName, int pTotalWork);

	public abstract void incrementTaskProgress(int worked);

	public abstract void completeLongRunningTask();

	public abstract int getDisplayWidth();

	public abstract void println(String pString);

	public abstract void print(String pString);

}
