/*
 * Describes one evaluation stage with a name, a message, a numeric status and optional nested
 * child stages, so stages can form a tree.
 */
package atg.remote.assetmanager.commerce.preview.model;

import java.util.ArrayList;
import java.util.List;

public class EvaluationStageState {
	
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/commerce/preview/model/EvaluationStageState.java#2 $$Change: 791340 $";

	public EvaluationStageState() {
		
	}
	
	public static final int STATUS_FAILED = 0;
	public static final int STATUS_PASSED = 1;
	public static final int STATUS_NOT_APPLICABLE = 2;

	private String mName;
	public String getName() {
		return mName;
	}
	public void setName(String pName) {
		mName = pName;
	}

	/**
	 * Starts as STATUS_FAILED (0) and is rewritten by setPassed and setApplicable; setStatus
	 * changes only this field and leaves both booleans as they were.
	 */
	private int mStatus = STATUS_FAILED;
	/**
	 * @beaninfo enumerationvalues: 
	 *	0	STATUS_FAILED
	 *	1	STATUS_PASSED
	 *	2	STATUS_NOT_APPLICABLE
	 */	
	public int getStatus() {
		return mStatus;
	}
	public void setStatus(int pStatus) {
		mStatus = pStatus;
	}
	


	private boolean mPassed = false;
	public boolean isPassed() {
		return mPassed;
	}
	public void setPassed(boolean pPassed) {
		mPassed = pPassed;
		// The last call wins: setApplicable(false) then setPassed(true) leaves status 1, while the
		// reverse order leaves 2.
		if (pPassed) {
			mStatus = STATUS_PASSED;
		}else {
			mStatus = STATUS_FAILED;
		}
	}
	


	private String mMessage;

	public String getMessage() {
		return mMessage;
	}
	public void setMessage(String pMessage) {
		mMessage = pMessage;
	}

	private List<EvaluationStageState> mNestedStages;

	
	public List<EvaluationStageState> getNestedStages() {
		return mNestedStages;
	}

	public void setNestedStages(List<EvaluationStageState> pNestedStages) {
		mNestedStages = pNestedStages;
	}

	public void addNestedStage(EvaluationStageState pStage) {
		// Created on first use, so getNestedStages returns null until a stage is added or a list
		// is set.
		if (mNestedStages == null) {
			mNestedStages = new ArrayList<EvaluationStageState>();
		}
		mNestedStages.add(pStage);
	}
	

	private boolean mApplicable;

	public boolean isApplicable() {
		return mApplicable;
	}
	
	public void setApplicable(boolean pApplicable) {
		mApplicable = pApplicable;
		
		// Passing true leaves the status untouched, so an applicable stage keeps whatever status
		// was set before.
		if (!pApplicable){
			mStatus = STATUS_NOT_APPLICABLE;
		}
	}
	
}
