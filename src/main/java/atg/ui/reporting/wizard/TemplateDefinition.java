/*
 * Exposes a template the user chose to create: its type string and pathname.
 */
package atg.ui.reporting.wizard;

public interface TemplateDefinition {
  String CLASS_VERSION =
      "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/wizard/TemplateDefinition.java#2 $$Change: 768666 $";

  String getType_2();
  String getPathname();
}
