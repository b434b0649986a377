/*
 * Event carrying two step numbers from a source to listeners: the step selected before and the
 * step selected now. Both are fixed at construction, and neither int is range-checked.
 */
package atg.ui.bizui.event;

import java.util.EventObject;

public class StepSelectionEvent extends EventObject {

	public static String CLASS_VERSION =
		"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/event/StepSelectionEvent.java#2 $$Change: 768647 $";
		
	static final long serialVersionUID = -6503974437182952160L;
		
	private int mPrevStep;

	private int mNewStep;

	public int getPreviousStep() {
		return mPrevStep;
	}

	public int getNewStep() {
		return mNewStep;
	}

	public StepSelectionEvent(Object source, int pPrevStep, int pNewStep) {
		super(source);
		mPrevStep = pPrevStep;
		mNewStep = pNewStep;
	}

}
