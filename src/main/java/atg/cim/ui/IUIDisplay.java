/*
 * Contract every concrete display meets; DisplayFactory creates one and calls init, and
 * UIDispatchImpl then forwards each of its calls to the matching method here.
 */
package atg.cim.ui;

import atg.cim.StepException;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Step;
import atg.cim.runner.Runner;

public interface IUIDisplay {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/IUIDisplay.java#2 $$Change: 768683 $";
	
	public void init();
	
	public void showIntro(IValueReplacer pValueReplacer); 
 
	public void showExit(IValueReplacer pValueReplacer);
 
	/**
	 * The headless display returns true here without reading any input.
	 */
	boolean processStep(Step pStep, Runner pRunner) throws StepException;

	public void showMessage(String pMessage, IValueReplacer pValueReplacer);
 
	public void showErrorMessage(String pMessage, IValueReplacer pValueReplacer);
  
	public void waitOnLongRunningTask(String pTaskName, int pTotalWork);

	public void incrementTaskProgress(int worked);
	
	public void completeLongRunningTask();
	
	public int getDisplayWidth();
 
	public void println(String pString);
  
	public void print(String pString);
} // end of interface
