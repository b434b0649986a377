/*
 * Serializable model of an option offered after deployment. It holds an id, a title, a detail, the
 * app servers and add-on ids it requires, and the steps it runs. The steps are transient, and
 * getSteps recreates the list after deserialization.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An option offered to a server instance after deployment: the steps it runs, and the app servers
 * and add-ons it requires.
 */
public class PostDeploymentOption implements Serializable {

  String mId;
  Title mTitle;
  Detail mDetail;
  List<String> mRequiredAppServers = new ArrayList<String>();
  List<String> mRequiredAddOnIds = new ArrayList<String>();
  /**
   * Transient, so the steps are not serialized. Deserialization leaves the field null, because
   * Java does not run field initializers of a serializable class when reading it back.
   */
  private transient List<Step> mSteps = new ArrayList<Step>();

  public PostDeploymentOption() {
  }

  /**
   * Copy constructor: title, detail and steps are copied.
   */
  public PostDeploymentOption(PostDeploymentOption pOption) {
    this();
    // A null source leaves the copy empty instead of throwing.
    if (pOption != null) {
      mId = pOption.getId();
      if (pOption.getTitle() != null)
        mTitle = new Title(pOption.getTitle());
      if (pOption.getDetail() != null)
        mDetail = new Detail(pOption.getDetail());
      // The string lists are copied into the copy's own lists, so adding to one option's lists
      // does not change the other's.
      mRequiredAppServers.addAll(pOption.getRequiredAppServers());
      mRequiredAddOnIds.addAll(pOption.getRequriedAddOnId());
      // Each step is copied through the Step copy constructor, so the copy's steps can be edited
      // independently.
      for (Step step : pOption.getSteps()) {
        mSteps.add(new Step(step));
      }
    }
  }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public Title getTitle() { return mTitle; }
  public void setTitle(Title pTitle) { mTitle = pTitle; }

  public Detail getDetail() { return mDetail; }
  public void setDetail(Detail pDetail) { mDetail = pDetail; }

  public List<String> getRequiredAppServers() { return mRequiredAppServers; }
  public void addRequiredAppServer(String pAppServer) { mRequiredAppServers.add(pAppServer); }

  public List<String> getRequriedAddOnId() { return mRequiredAddOnIds; }
  public void addRequiredAddOnId(String pAddOnId) { mRequiredAddOnIds.add(pAddOnId); }

  public List<Step> getSteps() {
    // Recreates the list when deserialization has left it null, so callers always get a list.
    if (mSteps == null)
      mSteps = new ArrayList<Step>();
    return mSteps;
  }
  /**
   * Goes through getSteps so that adding works on a deserialized option too.
   */
  public void addStep(Step pStep) { getSteps().add(pStep); }
}
