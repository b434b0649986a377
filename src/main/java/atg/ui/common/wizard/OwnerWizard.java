package atg.ui.common.wizard;

/****************************************************************************
 * OwnerWizard is an interface for containers of Wizard50s.
 ***************************************************************************/

public interface OwnerWizard {

  /**
   * Declares no methods; implementing it only marks a class as a container of Wizard50s.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/wizard/OwnerWizard.java#2 $$Change: 768621 $";

}
