package atg.ui.component.customizer;

import atg.ui.common.DevActionSet;

import java.util.Enumeration;
import java.util.Vector;

//--------------------------------------------------------------------------------
/**
 * An abstract implementation of the <CODE>ComponentCustomizer</CODE> iface.
 *
 * 
 */
public abstract class ComponentCustomizerImpl implements ComponentCustomizer {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/ComponentCustomizerImpl.java#2 $$Change: 768621 $";

  /**
   * Stays null until the first listener is added. While it is null, fireComponentDirty returns
   * without doing anything.
   */
  private Vector dirtyListeners;
  protected CustomizerContext context;

  public ComponentCustomizerImpl() {
  }

  public void fireComponentDirty() {
    if (dirtyListeners == null) {
      return;  // if no listeners, nothing to notify
    }
    ComponentDirtyEvent event = new ComponentDirtyEvent(this);
    Enumeration elements = dirtyListeners.elements();
    while (elements.hasMoreElements()) {
      ComponentDirtyListener listener = (ComponentDirtyListener)elements.nextElement();
      listener.componentDirty(event);
    }
  }

  /**
   * Returns the <CODE>CustomizerContext</CODE> instance that this customizer has been
   * initialized with.
   */
  public CustomizerContext getCustomizerContext() {
    return(context);
  }

  /**
   * Adds a <CODE>ComponentDirtyListener</CODE> to the customizer.
   */
  public void addComponentDirtyListener(ComponentDirtyListener newListener) {
    if (dirtyListeners == null) {
      dirtyListeners = new Vector();
    }
    // Duplicates are kept, so a listener added twice is notified twice per fire.
    dirtyListeners.addElement(newListener);
  }

  /**
   * By default, no action is taken
   */
  public void commit() {}

  /**
   * Removes a <CODE>ComponentDirtyListener</CODE> from the customizer.
   */
  public void removeComponentDirtyListener(ComponentDirtyListener oldListener) {
    if (dirtyListeners != null) {
      // removeElement drops only the first matching entry. A listener added twice needs two
      // removals.
      dirtyListeners.removeElement(oldListener);
    }
  }

  /**
   * By default, no action is taken
   */
  public void dispose() {}

  /**
   * By default, this returns null for no action set
   */
  public DevActionSet getActionSet() {
    return(null);
  }

  /**
   * @see ComponentCustomizer#isDirty
   */
  public boolean isDirty() {
    // Always false here, so subclasses that fire dirty events must override this to report it.
    return false;
  }

  /**
   * By default, this does nothing
   */
  public void refresh() {}

  /**
   * Saves the component customizer by committing it and always returning true for
   * success.  Subclasses must override it if this is not the desired behavior.
   */
  public boolean save() {
    // Commit runs first so that an in-progress edit reaches the model before success is reported.
    commit();
    return true;
  }

  /**
   * Set the customizer context
   */
  public void setCustomizerContext(CustomizerContext newContext) {
    context = newContext;
  }
}
