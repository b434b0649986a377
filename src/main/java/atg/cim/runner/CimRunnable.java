package atg.cim.runner;

import atg.cim.RunnerException;

/**
 * This interface provides a single method signature that concrete subclasses
 * must implement in order to provide the 'run' behavior of the CIM tools.
 * 
 */
public interface CimRunnable {

  /** The class version string. */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/runner/CimRunnable.java#2 $$Change: 768683 $";

  /**
   * This method will be called when control is transfered to a class
   * implementing this interface to run the CIM plug-in.
   * 
   * @throws RunnerException
   *             if there is an issue with the 'run' behavior of the tool.
   */
  public void run() throws RunnerException;

}
