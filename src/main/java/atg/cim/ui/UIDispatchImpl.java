/*
 * Forwards each user-interface call to one IUIDisplay chosen at init time by a DisplayFactory set
 * through its property accessors. init(int) has to run after the factory is set and before any
 * other call, since every other method dereferences the display. displayMessage is the only method
 * that adds logic: it drops null or blank messages.
 */
package atg.cim.ui;

import atg.cim.StepException;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Step;
import atg.cim.runner.Runner;
import atg.cim.util.Util;
import atg.nucleus.GenericService;

/**
 *
 * Dispatcher class to call the corresponding display (Graphical, Text) etc
 *
 */
public class UIDispatchImpl extends GenericService implements IUIDispatch {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/UIDispatchImpl.java#2 $$Change: 768683 $";


  /**
   * Stays null until init(int) runs; every forwarding method below assumes it is set.
   */
  IUIDisplay uiDisplay = null;

  DisplayFactory mDisplayFactory;
	/* (non-Javadoc)
	 * @see atg.cim.ui.IUIDispatch#init(int)
	 */
  public void init(int pMode) {
	  uiDisplay = mDisplayFactory.createDisplay(pMode);
  }	
	
 public void displayWelcome(IValueReplacer pValueReplacer) {
   uiDisplay.showIntro(pValueReplacer);
 }

 public void displayGoodbye(IValueReplacer pValueReplacer) {
   uiDisplay.showExit(pValueReplacer);
 }

 public boolean processStep(Step pStep, Runner pRunner)  throws StepException {
  return uiDisplay.processStep(pStep,pRunner);
 }

 public void displayMessage(String msg, IValueReplacer pValueReplacer) {
	 // Null or blank messages are skipped here, whereas error messages are forwarded as given.
	 if ( ! Util.isNullOrBlank(msg) ) {	    	
		 uiDisplay.showMessage(msg,pValueReplacer);
	 }
  }

 public void displayErrorMessage(String msg, IValueReplacer pValueReplacer) {
  uiDisplay.showErrorMessage(msg,pValueReplacer);
 }

 public void waitOnLongRunningTask(String pTaskName, int pTotalWork) {
	 uiDisplay.waitOnLongRunningTask(pTaskName,pTotalWork);
 }
 
 public void incrementTaskProgress(int worked) {
	 uiDisplay.incrementTaskProgress(worked);
 }
	
 public void completeLongRunningTask() {
	 uiDisplay.completeLongRunningTask();
 }
 public int getDisplayWidth() {
	 return uiDisplay.getDisplayWidth();
 }
/**
 * Accessor pair through which configuration supplies the factory that init(int) uses.
 */
public DisplayFactory getDisplayFactory() {
	return mDisplayFactory;
}
public void setDisplayFactory(DisplayFactory pDisplayFactory) {
	mDisplayFactory = pDisplayFactory;
}
 
public void println(String pString) {
	uiDisplay.println(pString);
}

public void print(String pString) {
	uiDisplay.print(pString);
	
}
} // end of class
