package atg.ui.component.customizer;

//--------------------------------------------------------------------------------
/**
 * A factory interface which creates instances of customizer tabs.
 *
 * 
 */
public interface CustomizerTabFactory {
  /**
   * The implementation returns an empty array, never null, when no classes are registered.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/CustomizerTabFactory.java#2 $$Change: 768621 $";

  /**
   * Creates the tabs and returns them in an array.
   *
   * @return an array of <CODE>CustomizerTab</CODE> instances.
   */
  public CustomizerTab[] createCustomizerTabs();
}
