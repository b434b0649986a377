package atg.ui.component.customizer;

import atg.ui.common.DevActionSet;

import java.awt.Component;

//--------------------------------------------------------------------------------
/**
 * Adapts any component customizer for use as a customizer tab.
 *
 * 
 */
public class CustomizerTabAdapter implements CustomizerTab {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/CustomizerTabAdapter.java#2 $$Change: 768621 $";

  private String name;
  private ComponentCustomizer customizer;

  /**
   * Constructs a tab instance with the given name and customizer.
   *
   * @param name a name to use in the component editor.
   * @param customizer a component customizer which will be used as a tab.
   */
  public CustomizerTabAdapter(String name, ComponentCustomizer customizer) {
    this.name = name;
    // The customizer must not be null, because every method below calls through to it.
    this.customizer = customizer;
  }

  // Returns the name given at construction.
  public String getTabName() {
    return(name);
  }

  // Assume it's active and leave it to the customizer what gets displayed
  public boolean isActive() {
    // Always true, so the wrapped customizer's state never hides the tab.
    return(true);
  }

  // Defer to the adapted customizer.
  public void addComponentDirtyListener(ComponentDirtyListener newListener) {
    // Listeners are registered on the wrapped customizer, so the events they receive name that
    // customizer rather than this adapter.
    customizer.addComponentDirtyListener(newListener);
  }

  public void commit() {
    customizer.commit();
  }

  public void dispose() {
    customizer.dispose();
  }

  // Defer to the adapted customizer.
  public DevActionSet getActionSet() {
    return(customizer.getActionSet());
  }

  // Defer to the adapted customizer.
  public Component getComponent() {
    return(customizer.getComponent());
  }

  // Defer to the adapted customizer.
  public boolean isDirty() {
    return(customizer.isDirty());
  }

  // Defer to the adapted customizer.
  public void refresh() {
    customizer.refresh();
  }

  // Defer to the adapted customizer.
  public void removeComponentDirtyListener(ComponentDirtyListener oldListener) {
    customizer.removeComponentDirtyListener(oldListener);
  }

  // Defer to the adapted customizer.
  public boolean save() {
    return(customizer.save());
  }

  // Defer to the adapted customizer.
  public void setCustomizerContext(CustomizerContext newContext) {
    customizer.setCustomizerContext(newContext);
  }
}
