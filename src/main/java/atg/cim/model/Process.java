/*
 * Holds a wizard process's id, the id of the process it follows, and its steps in the order added.
 * toXML turns them into a "process" tag whose child elements are the steps' own tags, in list
 * order.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * A process of a wizard: an ordered list of steps, which may be placed after another process
 * through insert-after.
 */
public class Process implements IModelObject {

  String mId;
  String mInsertAfterProcessId;
  List<Step> mSteps = new ArrayList<Step>();

  public Process() {
  }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getInsertAfterProcessId() { return mInsertAfterProcessId; }
  public void setInsertAfterProcessId(String pInsertAfterProcessId) { mInsertAfterProcessId = pInsertAfterProcessId; }

  /**
   * Returns the live list, so changes made through it alter what toXML writes.
   */
  public List<Step> getSteps() { return mSteps; }

  public void addStep(Step pStep) {
    mSteps.add(pStep);
  }

  public ParsedTag toXML() {
    ParsedTag procTag = new ParsedTag("process");
    // Each attribute is written only when Util.isNullOrBlank is false for its value.
    if (!Util.isNullOrBlank(getId()))
      procTag.addAttribute("id", getId());
    if (!Util.isNullOrBlank(getInsertAfterProcessId()))
      procTag.addAttribute("insert-after", getInsertAfterProcessId());
    for (Step step : getSteps()) {
      procTag.addContentElement(step.toXML());
    }
    return procTag;
  }
}
