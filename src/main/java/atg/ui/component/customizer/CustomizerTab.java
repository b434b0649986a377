package atg.ui.component.customizer;

//--------------------------------------------------------------------------------
/**
 * This interface allows objects to customize some aspect of a component. The instance
 * of the <CODE>CustomizerTab</CODE> interface are used in the construction of the
 * component editor.
 *
 * 
 */

public interface CustomizerTab extends ComponentCustomizer {
  /**
   * isActive is how a tab reports whether it can be shown. CustomizerTabAdapter always reports
   * true.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/CustomizerTab.java#2 $$Change: 768621 $";

  /**
   * Returns the translatable string that describes the name of this tab.
   */
  String getTabName();

  /**
   * Indicates whether or not this tab is currently active.  A tab will be considered
   * active if it is available i.e. it can be displayed to the customer.
   */
  boolean isActive();
}
