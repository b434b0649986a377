package atg.ui.reporting.tempeditor;

/**
 * Editor for a "more" section; it has no editing behaviour of its own.
 * 
 */

public class TemplateMoreEditor extends AbstractEditor {
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/tempeditor/TemplateMoreEditor.java#2 $$Change: 768666 $";
  
  public TemplateMoreEditor() {
  }

  /**
   * Focus, save and clear do nothing, because this section stores nothing in the template.
   */
  public void setNextFocus() {    
  }

  public void setPreviousFocus() {
  }

  public void save() {
  }

  public void clear() {
  }
}
