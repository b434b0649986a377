/*
 * Only abstract getters are declared. The component path gives the manager whose validator lists
 * the keys and values, and each rule id getter names one grammar rule: last marker, last marker
 * with key, has marker, add, and remove.
 */
package atg.markers.scenario;

import atg.ui.process.expression.DefaultProcessExpressionGrammarExtension;

/**
 * The marker grammar extension of the scenario editor whose marker key and value choices are
 * checked against a marker manager: a subclass names the manager component that holds the
 * possible keys and values, and the ids of the rules of each marker action and condition.
 */
public abstract class ValidatedMarkerExpressionGrammar
  extends DefaultProcessExpressionGrammarExtension
{
  /**
   * The template name goes straight to the base grammar extension.
   */
  public ValidatedMarkerExpressionGrammar(String pTemplateName) {
    super(pTemplateName);
  }

  /** The path of the marker manager component whose validator lists the keys and values */
  public abstract String getComponentPathWithKeyValues();

  public abstract String getHasLastMarkerRuleId();

  public abstract String getHasLastMarkerWithKeyRuleId();

  public abstract String getHasMarkerRuleId();

  public abstract String getAddMarkerRuleId();

  public abstract String getRemoveMarkerRuleId();
}
