/*
 * Models a step of a wizard process and writes it back as a step element. Its definition (ids,
 * type, template class, title, detail, properties, task references, validators, navigation options
 * or a provider of them, and an error step) is filled through setters and adders while loading.
 * The copy constructor copies this definition deeply, and toXML serializes it. The queue of tasks
 * to run and the chosen navigation option are run-time state: they are transient fields, neither
 * copied nor written out, and getTasks recreates the queue when it is null.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One step of a wizard process. A step names its tasks by id (task holders); when the step runs,
 * the tasks themselves are queued on it in that order. It also holds its validators, its navigation
 * options (or a provider of them), an error step run when it fails, and, for steps of type
 * "template", the template class to launch with the step's properties.
 */
public class Step implements IModelObject {

  String mId;
  String mType;
  String mTemplateClassName;
  String mInsertAfterStepId;
  Title mTitle;
  Detail mDetail;
  List<Property> mProperties = new ArrayList<Property>();
  List<Task> mTaskHolders = new ArrayList<Task>();
  /**
   * Transient, so serialization skips it and it can be null afterwards; go through getTasks
   * instead of the field.
   */
  transient LinkedList<Task> mTasks = new LinkedList<Task>();
  List<ValidatorHolder> mValidators = new ArrayList<ValidatorHolder>();
  List<NavigationOption> mNavigationOptions = new ArrayList<NavigationOption>();
  NavigationOptionProvider mNavigationOptionProvider;
  Step mErrorStep;
  /**
   * Set while the step runs; transient like the task queue.
   */
  transient NavigationOption mChosenNavigationOption;

  public Step() {
  }

  /**
   * Copy constructor: everything the step was defined with is copied; the queued tasks and the
   * chosen option are not.
   */
  public Step(Step pStep) {
    // Each nested object gets a new instance, so changing the copy's title, properties, tasks,
    // validators or options leaves the source step unchanged.
    mId = pStep.getId();
    mType = pStep.getType();
    mTemplateClassName = pStep.getTemplateClassName();
    mInsertAfterStepId = pStep.getInsertAfterStepId();
    if (pStep.getTitle() != null)
      mTitle = new Title(pStep.getTitle());
    if (pStep.getDetail() != null)
      mDetail = new Detail(pStep.getDetail());
    for (Property prop : pStep.getProperties()) {
      mProperties.add(new Property(prop));
    }
    for (Task task : pStep.getTaskHolders()) {
      mTaskHolders.add(new Task(task));
    }
    for (ValidatorHolder holder : pStep.getValidators()) {
      // The holder copy receives its abstract properties as fresh Property copies, one for each
      // property of the original holder.
      ValidatorHolder copy = new ValidatorHolder(holder);
      for (Property prop : holder.getAbstractProperties()) {
        copy.addAbstractProperty(new Property(prop));
      }
      mValidators.add(copy);
    }
    for (NavigationOption option : pStep.getNavigationOptions()) {
      mNavigationOptions.add(new NavigationOption(option));
    }
    if (pStep.getNavigationOptionProvider() != null)
      mNavigationOptionProvider = new NavigationOptionProvider(pStep.getNavigationOptionProvider());
    // The error step is copied with this same constructor, so its own nested objects and error
    // step are copied too.
    if (pStep.getErrorStep() != null)
      mErrorStep = new Step(pStep.getErrorStep());
  }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getType() { return mType; }
  public void setType(String pType) { mType = pType; }

  public String getTemplateClassName() { return mTemplateClassName; }
  public void setTemplateClassName(String pTemplateClassName) { mTemplateClassName = pTemplateClassName; }

  public String getInsertAfterStepId() { return mInsertAfterStepId; }
  public void setInsertAfterStepId(String pInsertAfterStepId) { mInsertAfterStepId = pInsertAfterStepId; }

  public Title getTitle() { return mTitle; }
  public void setTitle(Title pTitle) { mTitle = pTitle; }

  public Detail getDetail() { return mDetail; }
  public void setDetail(Detail pDetail) { mDetail = pDetail; }

  public List<Property> getProperties() { return mProperties; }

  public void addProperty(Property pProperty) {
    mProperties.add(pProperty);
  }

  /**
   * Names a task of the task library to run in this step.
   */
  public void addTaskId(String pTaskId) {
    // The id is wrapped in a new Task with no properties.
    mTaskHolders.add(new Task(pTaskId));
  }

  /**
   * Adds a task reference; one with properties is abstract (see Task.hasAbstractProperties).
   */
  public void addTaskHolder(Task pTask) {
    mTaskHolders.add(pTask);
  }

  public List<Task> getTaskHolders() { return mTaskHolders; }

  /**
   * @return the queue of tasks to execute in this step, filled when the step runs
   */
  public LinkedList<Task> getTasks() {
    // The queue is recreated when the transient field is null.
    if (mTasks == null)
      mTasks = new LinkedList<Task>();
    return mTasks;
  }

  public void addTask(Task pTask) {
    getTasks().add(pTask);
  }

  public void clearTasks() {
    getTasks().clear();
  }

  public List<ValidatorHolder> getValidators() { return mValidators; }

  public void addValidator(ValidatorHolder pValidator) {
    mValidators.add(pValidator);
  }

  public List<NavigationOption> getNavigationOptions() { return mNavigationOptions; }

  public void setNavigationOptions(List<NavigationOption> pNavigationOptions) {
    // The given list is stored as is, so later addNavigationOption calls also add to the caller's
    // list.
    mNavigationOptions = pNavigationOptions;
  }

  public void addNavigationOption(NavigationOption pNavigationOption) {
    mNavigationOptions.add(pNavigationOption);
  }

  public NavigationOptionProvider getNavigationOptionProvider() { return mNavigationOptionProvider; }
  public void setNavigationOptionProvider(NavigationOptionProvider pNavigationOptionProvider) {
    mNavigationOptionProvider = pNavigationOptionProvider;
  }

  public Step getErrorStep() { return mErrorStep; }
  public void setErrorStep(Step pErrorStep) { mErrorStep = pErrorStep; }

  public NavigationOption getChosenNavigationOption() { return mChosenNavigationOption; }
  public void setChosenNavigationOption(NavigationOption pChosenNavigationOption) {
    mChosenNavigationOption = pChosenNavigationOption;
  }

  /**
   * Attributes are written only when not null or blank. Children follow a fixed order: title,
   * detail, properties, tasks, validators, option provider, options, error step.
   */
  public ParsedTag toXML() {
    ParsedTag stepTag = new ParsedTag("step");
    if (!Util.isNullOrBlank(getId()))
      stepTag.addAttribute("id", getId());
    if (!Util.isNullOrBlank(getInsertAfterStepId()))
      stepTag.addAttribute("insert-after", getInsertAfterStepId());
    if (!Util.isNullOrBlank(getType()))
      stepTag.addAttribute("type", getType());
    if (!Util.isNullOrBlank(getTemplateClassName()))
      stepTag.addAttribute("class", getTemplateClassName());
    if (getTitle() != null)
      stepTag.addContentElement(getTitle().toXML());
    if (getDetail() != null)
      stepTag.addContentElement(getDetail().toXML());
    for (Property prop : getProperties()) {
      stepTag.addContentElement(prop.toXML());
    }
    for (Task task : getTaskHolders()) {
      // Task references are written here with their id and properties rather than through the task
      // itself.
      ParsedTag taskTag = new ParsedTag("task");
      taskTag.addAttribute("id", task.getId());
      for (Property prop : task.getProperties()) {
        taskTag.addContentElement(prop.toXML());
      }
      stepTag.addContentElement(taskTag);
    }
    for (ValidatorHolder holder : getValidators()) {
      stepTag.addContentElement(holder.toXML());
    }
    if (getNavigationOptionProvider() != null)
      stepTag.addContentElement(getNavigationOptionProvider().toXML());
    for (NavigationOption option : getNavigationOptions()) {
      stepTag.addContentElement(option.toXML());
    }
    if (getErrorStep() != null) {
      // The error step is nested inside an error element, so reading it back means unwrapping that
      // element.
      ParsedTag errorTag = new ParsedTag("error");
      errorTag.addContentElement(getErrorStep().toXML());
      stepTag.addContentElement(errorTag);
    }
    return stepTag;
  }
}
