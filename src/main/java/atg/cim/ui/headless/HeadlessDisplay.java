/*
 * Display for unattended runs: it never asks the user anything and drops ordinary messages and
 * progress updates. It prints a welcome banner naming the headless input file and log path, and
 * prints errors with a pointer to the log. init still starts the shared console input waiter and
 * registers a GlobalActionManager with it, so console input still reaches the global action
 * handling. All output goes straight to standard out.
 */
package atg.cim.ui.headless;

import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Step;
import atg.cim.runner.Runner;
import atg.cim.ui.IUIDisplay;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.InputWaiter;
import atg.nucleus.GenericService;

import java.io.File;

public class HeadlessDisplay extends GenericService implements IUIDisplay {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/headless/HeadlessDisplay.java#2 $$Change: 768683 $";
	CimConsole console;
	GlobalActionManager mGlobalActionManager = new GlobalActionManager();


	public void init() {
		console = CimConsole.getConsole();
		// The waiter is obtained for this console and started only when its thread is not alive,
		// so an already running waiter is not started again.
		InputWaiter waiter = InputWaiter.getInputWaiter(console);
		if (!waiter.isAlive()) waiter.start();
		waiter.addInputListener(mGlobalActionManager); 
	}


	
	
	/**
	 * Always returns true without reading input, so each step is reported as handled.
	 */
	public boolean processStep(Step pStep, Runner pRunner) {

		// do nothing since we will not accept any input from the screen
		return true;
	}



	public void showErrorMessage(String pMessage, IValueReplacer pValueReplacer) {

		// The message is inserted into the headless.error resource text, and a second line points
		// the user to the log file.
		System.out.println(  pValueReplacer.getMsgResource("headless.error", pMessage)  );
		System.out.println( pValueReplacer.getMsgResource("headless.checklogfileinstruction") );

		// print blank line
		System.out.println( );

	}


	public void showIntro(IValueReplacer pValueReplacer) {
		System.out.println("");
		System.out.println(" --------------------------------------------");
		System.out.println(" *");
		System.out.println(" * "+ pValueReplacer.getMsgResource("headless.welcome"));
		System.out.println(" *");
		System.out.println("  "+ pValueReplacer.getMsgResource("headless.executing",SessionContext.getHeadlessInputFileAbsPath() ));
		// The log path is built by appending log, the separator and cim.log to CIM home directly;
		// e.g. a home of /opt/cim/ gives /opt/cim/log/cim.log.
		System.out.println("  "+ pValueReplacer.getMsgResource("headless.viewlog",SessionContext.getCimHome()+"log"+File.separator+"cim.log" ));
		System.out.println();
	}


	public void showExit(IValueReplacer pValueReplacer) {
		System.out.println("");
	    System.out.println("");
	}


	public void showMessage(String pMessage, IValueReplacer pValueReplacer) {
		// do nothing
	}
	public void completeLongRunningTask() {		
		// do nothing

	}

	public void incrementTaskProgress(int worked) {		
		// do nothing

	}

	public void waitOnLongRunningTask(String pTaskName, int totalWork) {
		// do nothing
	}


	public CimConsole getConsole() {
		return console;
	}


	public void setConsole(CimConsole console) {
		this.console = console;
	}




	public GlobalActionManager getGlobalActionManager() {
		return mGlobalActionManager;
	}




	public void setGlobalActionManager(GlobalActionManager globalActionManager) {
		mGlobalActionManager = globalActionManager;
	}




	/**
	 * No terminal width is measured; the fixed default width is always reported.
	 */
	public int getDisplayWidth() {		
		return Constants.DEFAULT_SCREEN_WIDTH;
	}




	public void println(String pString) {
		System.out.println(pString);		
	}




	public void print(String pString) {
		System.out.print(pString);		
	}
}
