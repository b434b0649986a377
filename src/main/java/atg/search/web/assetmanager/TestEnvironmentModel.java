/*
 * Holds the names of two search environments and a testing-mode switch that chooses between them.
 * getEnvironmentName is the one read by callers; the two names themselves are only set here, never
 * checked.
 */
package atg.search.web.assetmanager;

import atg.nucleus.GenericService;

/**
 * The search environments a search test runs against: in testing mode the environment indexed
 * with the assets of the test, otherwise the deployed one.
 */
public class TestEnvironmentModel extends GenericService {

  private boolean mTestingMode;
  private String mTestEnvironmentName;
  private String mDeployedEnvironmentName;

  /** True when the tests query the test environment. */
  public boolean isTestingMode() {
    return mTestingMode;
  }

  public void setTestingMode(boolean pTestingMode) {
    mTestingMode = pTestingMode;
  }

  public String getTestEnvironmentName() {
    return mTestEnvironmentName;
  }

  public void setTestEnvironmentName(String pName) {
    mTestEnvironmentName = pName;
  }

  public String getDeployedEnvironmentName() {
    return mDeployedEnvironmentName;
  }

  public void setDeployedEnvironmentName(String pName) {
    mDeployedEnvironmentName = pName;
  }

  /** @return the environment the tests query now */
  public String getEnvironmentName() {
    // With testing mode on, the test environment name is returned, otherwise the deployed one;
    // either may be null if it was never set.
    return mTestingMode ? mTestEnvironmentName : mDeployedEnvironmentName;
  }
}
