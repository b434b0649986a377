package atg.ui.component.customizer;

import atg.nucleus.ComponentState;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentEditor;
import atg.ui.component.ComponentEditorFrame;
import atg.ui.component.model.ComponentConfigInfo;
import atg.ui.component.model.ComponentTreeObject;

//--------------------------------------------------------------------------------
/**
 *  Defines contextual information about a customizer, including the component that
 *  it is customizing, the project containing the component, and other relevant info.
 *
 * 
 */
public interface CustomizerContext {
  /**
   * CustomizerTabImpl returns null from its helpers until a context is set. Tabs must therefore
   * cope with null from every value here if they are used before setCustomizerContext.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/CustomizerContext.java#2 $$Change: 768621 $";

  /**
   * Returns the <CODE>ComponentConfigInfo</CODE> that the customizer context represents.
   */
  ComponentConfigInfo getComponentConfigInfo();

  /**
   * Gets the ComponentEditor that this customizer belongs to.
   *
   * @return the ComponentEditor for the current customizer.
   */
  ComponentEditor getComponentEditor();

  /**
   * Gets the ComponentEditorFrame that this customizer belongs to.
   *
   * @return the ComponentEditorFrame for the current customizer.
   */
  ComponentEditorFrame getComponentEditorFrame();

  /**
   * Gets the <CODE>ComponentTreeObject</CODE> that is represented by this particular
   * customizer
   *
   * @return the ComponentTreeObject for the current component.
   */
  ComponentTreeObject getComponentTreeObject();

  /**
   * Returns the component path of the component under customization.
   */
  String getComponentPath();

  /**
   * Returns the <CODE>ComponentState</CODE> instance that the customizer context
   * represents.
   */
  ComponentState getComponentState();

  /**
   * Returns the <CODE>ProjectModel</CODE> instance that this customizer resides in.
   */
  ProjectModel getProjectModel();
}
