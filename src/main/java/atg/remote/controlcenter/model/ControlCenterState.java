/*
 * Plain data bean carrying what the shell needs at start: the application list, the selected
 * application, and the work-area layout settings, with no logic of its own. Numeric settings left
 * unset read as 0 and strings read as null.
 */
package atg.remote.controlcenter.model;

import java.util.List;

/**
 * What the rich client's shell starts with: the applications the user may
 * open, the one selected, and how the shell lays out its work areas.
 */
public class ControlCenterState {

  /**
   * Stored as given; the order is whatever the caller built.
   */
  private List<ApplicationState> mApplications;
  /**
   * A separate state object rather than an index into the list, so it can be read without
   * searching.
   */
  private ApplicationState mSelectedApplication;
  private int mMaxWorkareas;
  private String mDirection;
  private int mMinimumSize;
  private int mSnapThreshold;
  private String mWorkareaApplicationId;
  /**
   * Kept as a string, already formatted by whoever sets it.
   */
  private String mServerDateTime;

  public List<ApplicationState> getApplications() { return mApplications; }
  public void setApplications(List<ApplicationState> pApplications) { mApplications = pApplications; }

  public ApplicationState getSelectedApplication() { return mSelectedApplication; }
  public void setSelectedApplication(ApplicationState pApplication) { mSelectedApplication = pApplication; }

  /** How many work areas the shell shows at most. */
  public int getMaxWorkareas() { return mMaxWorkareas; }
  public void setMaxWorkareas(int pMaxWorkareas) { mMaxWorkareas = pMaxWorkareas; }

  /** How the work areas are split: horizontal or vertical. */
  public String getDirection() { return mDirection; }
  public void setDirection(String pDirection) { mDirection = pDirection; }

  /** The smallest size of a work area, in pixels. */
  public int getMinimumSize() { return mMinimumSize; }
  public void setMinimumSize(int pMinimumSize) { mMinimumSize = pMinimumSize; }

  /** The distance, in pixels, at which a divider snaps to an edge. */
  public int getSnapThreshold() { return mSnapThreshold; }
  public void setSnapThreshold(int pSnapThreshold) { mSnapThreshold = pSnapThreshold; }

  /** The application opened in the second work area, or null. */
  public String getWorkareaApplicationId() { return mWorkareaApplicationId; }
  public void setWorkareaApplicationId(String pId) { mWorkareaApplicationId = pId; }

  /** The server's date and time when the shell started. */
  public String getServerDateTime() { return mServerDateTime; }
  public void setServerDateTime(String pServerDateTime) { mServerDateTime = pServerDateTime; }
}
