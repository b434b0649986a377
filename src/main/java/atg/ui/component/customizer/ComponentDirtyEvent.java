package atg.ui.component.customizer;

//--------------------------------------------------------------------------------
/**
 * An event type that indicates that a customizer is in a dirty state. A dirty state
 * indicates that the state of the customizer has changed, but not been saved yet.
 *
 * 
 */
public class ComponentDirtyEvent {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/ComponentDirtyEvent.java#2 $$Change: 768621 $";

  /**
   * When the customizer is wrapped in a CustomizerTabAdapter, this is the wrapped customizer, not
   * the adapter. The adapter forwards listener registration to it.
   */
  private ComponentCustomizer customizer;

  /**
   * Creates a dirty event using the given <CODE>ComponentCustomizer</CODE> instance.
   *
   * @param customizer the customizer that is in a dirty state.
   */
  public ComponentDirtyEvent(ComponentCustomizer customizer) {
    this.customizer = customizer;
  }

  public ComponentCustomizer getCustomizer() {
    return(customizer);
  }
}
