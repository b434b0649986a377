/*
 * Bean for the root applications element, holding its application entries as an array.
 */
package atg.remote.controlcenter.service.beans;

/**
 * The &lt;applications&gt; element of an application configuration file: its applications.
 */
public class ApplicationsElem {

  /**
   * Null until set; the array is stored and returned without copying, so callers share it.
   */
  private ApplicationElem[] mApplications;

  public ApplicationElem[] getApplications() { return mApplications; }
  public void setApplications(ApplicationElem[] pApplications) { mApplications = pApplications; }

}
