/*
 * Holds one task definition read from a plugin and writes it back as a task tag. The copy
 * constructor lets the definition be given per-step property values without changing the
 * definition it came from. The runtime bean is attached separately through setBean and is left out
 * of both copying and XML output.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.cim.worker.ITask;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of a task definition: its id, the implementing class, its properties and flags. A task
 * named in a step with property values of its own is abstract: the step's values are added to a
 * fresh copy of the library task when the step runs. The runtime ITask bean is not written by
 * toXML.
 */
public class Task implements IBeanHolder, IModelObject {

  String mId;
  String mClassName;
  boolean mLongRunning;
  /** Tasks are recorded in batch files unless marked otherwise */
  boolean mBatch = true;
  String mInheritValuesFrom;
  List<Property> mProperties = new ArrayList<Property>();
  /**
   * Transient keeps the runtime instance out of Java serialization, and the copy constructor does
   * not carry it over, so a copy needs its own setBean.
   */
  transient ITask mBean;

  public Task() {
  }

  public Task(String pId) {
    mId = pId;
  }

  /**
   * Copy constructor: the properties are copied, the bean is not.
   */
  public Task(Task pTask) {
    mId = pTask.getId();
    mClassName = pTask.getClassName();
    mLongRunning = pTask.isLongRunning();
    mBatch = pTask.isBatch();
    mInheritValuesFrom = pTask.getInheritValuesFrom();
    // The copy gets a new list of new Property objects, so adding or editing its properties leaves
    // the source task's list untouched.
    for (Property prop : pTask.getProperties()) {
      mProperties.add(new Property(prop));
    }
  }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getClassName() { return mClassName; }
  public void setClassName(String pClassName) { mClassName = pClassName; }

  public boolean isLongRunning() { return mLongRunning; }
  public void setLongRunning(boolean pLongRunning) { mLongRunning = pLongRunning; }

  public boolean isBatch() { return mBatch; }
  public void setBatch(boolean pBatch) { mBatch = pBatch; }

  public String getInheritValuesFrom() { return mInheritValuesFrom; }
  public void setInheritValuesFrom(String pInheritValuesFrom) { mInheritValuesFrom = pInheritValuesFrom; }

  public List<Property> getProperties() { return mProperties; }

  public void addProperty(Property pProperty) {
    mProperties.add(pProperty);
  }

  /**
   * @return true when property values were given with this task reference
   */
  public boolean hasAbstractProperties() {
    // Any property at all counts, whether it came from the library definition or was added later,
    // so a task copied from a definition that already has properties also reports true.
    return mProperties.size() > 0;
  }

  public ITask getBean() { return mBean; }
  public void setBean(ITask pBean) { mBean = pBean; }

  public ParsedTag toXML() {
    ParsedTag taskTag = new ParsedTag("task");
    // Blank ids, class names and inherit-values-from values are left out of the tag. longRunning
    // is written only when true. batch is always written, so a default task yields batch="true".
    if (!Util.isNullOrBlank(getId()))
      taskTag.addAttribute("id", getId());
    if (!Util.isNullOrBlank(getClassName()))
      taskTag.addAttribute("class", getClassName());
    if (isLongRunning())
      taskTag.addAttribute("longRunning", "true");
    taskTag.addAttribute("batch", Boolean.toString(isBatch()));
    if (!Util.isNullOrBlank(getInheritValuesFrom()))
      taskTag.addAttribute("inherit-values-from", getInheritValuesFrom());
    for (Property prop : getProperties()) {
      taskTag.addContentElement(prop.toXML());
    }
    return taskTag;
  }
}
