/*
 * Optional configuration directory of a server instance type, adding an id, a title and a detail
 * to what ConfigDirectory holds. Its steps are kept in a list that can only be added to.
 */
package atg.cim.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A configuration directory of a server instance type that the user may choose to configure: its
 * property files and steps, with an id, a title and a detail for the menu.
 */
public class OptionalConfigDirectory extends ConfigDirectory {

  String mId;
  Title mTitle;
  Detail mDetail;
  /**
   * The step list is transient, so it is not serialized with the directory. Being final, it is
   * never replaced, only added to through addConfigDirectoryStep.
   */
  private final transient List<Step> mConfigDirectorySteps = new ArrayList<Step>();

  public OptionalConfigDirectory() {
  }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public Title getTitle() { return mTitle; }
  public void setTitle(Title pTitle) { mTitle = pTitle; }

  public Detail getDetail() { return mDetail; }
  public void setDetail(Detail pDetail) { mDetail = pDetail; }

  public List<Step> getConfigDirectorySteps() { return mConfigDirectorySteps; }

  public void addConfigDirectoryStep(Step pStep) {
    mConfigDirectorySteps.add(pStep);
  }
}
