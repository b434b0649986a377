/*
 * Loads the targeting tools' shared resource bundles once, when this interface is first used;
 * classes that implement it, such as BasicTargetingEditorTask, can use the bundles by their plain
 * names.
 */
package atg.ui.targeting.common;

import atg.ui.common.DevResourceBundle;

/**
 * Resource bundles shared by the targeting tasks, browsers and wizards.
 */
public interface TargetingConstants
{
  /** Strings of the targeting tasks and their item tables */
  public static final DevResourceBundle BASIC_TASK_RESOURCES =
    DevResourceBundle.getBundle("atg.ui.targeting.common.task.BasicTargetingTaskResources");

  /** Strings of the targeting wizards */
  public static final DevResourceBundle BASIC_WIZARD_RESOURCES =
    DevResourceBundle.getBundle("atg.ui.targeting.common.wizard.BasicTargetingWizardResources");

  /**
   * Strings of the group editor task.
   */
  public static final DevResourceBundle GROUP_EDITOR_RESOURCES =
    DevResourceBundle.getBundle("atg.ui.targeting.groups.editor.GroupEditorTaskResources");
}
