package atg.ui.component.customizer;

import atg.ui.common.DevActionSet;

import java.awt.Component;

//--------------------------------------------------------------------------------
/**
 * Defines an interface that allows objects to customize the state of a Nucleus
 * component.
 *
 * 
 */
public interface ComponentCustomizer {
  /**
   * Fields of an interface are implicitly final. The public static field with this name in each
   * implementing class hides this one. save in ComponentCustomizerImpl calls commit before
   * reporting success, so commit must push any pending edit into the model.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/ComponentCustomizer.java#2 $$Change: 768621 $";

  /**
   * Adds a <CODE>ComponentDirtyListener</CODE> to the customizer.
   */
  void addComponentDirtyListener(ComponentDirtyListener newListener);
  /**
   * Commit all changes.  It indicates a "finish editing" is currently taking place.
   * Useful for tables so that value is set in the model (they normally stop and
   * cancel editing.
   */
  void commit();

  /**
   * Removes a <CODE>ComponentDirtyListener</CODE> from the customizer.
   */
  void removeComponentDirtyListener(ComponentDirtyListener oldListener);

  /**
   * Called when the customizer is no longer needed.
   */
  void dispose();
  //--------------------------------------------------------------------------------
  // Characteristics
  //--------------------------------------------------------------------------------

  /**
   * Returns the action set of actions that the user may invoke.
   */
  DevActionSet getActionSet();

  //--------------------------------------------------------------------------------
  // Presentation Methods
  //--------------------------------------------------------------------------------

  /**
   * Returns the AWT component that displays the customizer.
   */
  Component getComponent();
  //--------------------------------------------------------------------------------
  // Utility Methods
  //--------------------------------------------------------------------------------

  /**
   * Returns true if any configuration has not been saved.
   */
  boolean isDirty();

  /**
   * Called to reset the customizer back to the known saved state.
   */
  void refresh();

  /**
   * Save all changes.
   */
  boolean save();

  /**
   * Provides the customizer with an instance of the <CODE>CustomizerContext</CODE>
   * instance.
   */
  void setCustomizerContext(CustomizerContext newContext);
}
