/*
 * Builds an UpsellExpressionService and reads a pricing model into an expression tree, then edits
 * that tree and reads the qualifier element back as text. service() sets the construct service,
 * the description parser and builder, and the construct-name map before it calls createExpression,
 * which is its last step. qualifierText takes the qualifier child from the service's document and
 * flattens it, so it can be compared with a one-line string.
 */
package atg.remote.promotion.expreditor;

import static org.junit.jupiter.api.Assertions.*;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.commerce.pricing.DescriptionBuilderService;
import atg.ui.commerce.pricing.DescriptionParserService;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.dom.DOMUtils;
import atg.web.expreditor.ConstructService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * A closeness qualifier's pricing model text read into the expression the editor shows, edited
 * and written back, as ClosenessQualifierPMDLPropertyService does through the upsell expression
 * service and the grammar its construct service loads.
 */
class UpsellExpressionServiceTest {

  /**
   * A pricing model with one qualifier rule, an amount value greater than the constant 100; the
   * second test swaps the value path to get a rule on a property the grammar does not know.
   */
  static final String RULE =
    "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n" +
    "<!DOCTYPE pricing-model SYSTEM \"dynamosystemresource:/atg/dtds/pmdl/pmdl_1.0.dtd\">\n<pricing-model>\n" +
    "<qualifier><rule op=\"gt\"><value>order.priceInfo.amount</value><constant>100</constant></rule></qualifier>" +
    "\n</pricing-model>";

  /**
   * Each test calls this to get its own service, so edits made in one test never reach another.
   */
  static UpsellExpressionService service() {
    ConstructService constructs = new ConstructService();
    constructs.setGrammarTemplate("atg.remote.promotion.expreditor.upsell-grammar");
    UpsellExpressionService service = new UpsellExpressionService();
    service.setConstructService(constructs);
    service.setDescriptionParserService(new DescriptionParserService());
    service.setDescriptionBuilderService(new DescriptionBuilderService());
    Map<String, String> names = new HashMap<String, String>();
    // The map's key is the same class that is set as the descriptor's property editor below, which
    // pairs that editor with the closeness-qualifier construct.
    names.put(java.beans.PropertyEditorSupport.class.getName(), "closeness-qualifier-pricing-model");
    service.setConstructNames(names);
    DynamicPropertyDescriptor pmdlRule = new DynamicPropertyDescriptor("pmdlRule", String.class);
    pmdlRule.setPropertyEditorClass(java.beans.PropertyEditorSupport.class);
    service.createExpression(pmdlRule);
    return service;
  }

  /**
   * Returns the qualifier element as one line; replaceAll drops any whitespace between tags, so
   * only tag content is compared.
   */
  static String qualifierText(UpsellExpressionService pService) throws Exception {
    Document doc = pService.getQualiferDocument();
    return pService.getDescriptionBuilderService()
      .convertElementToString(DOMUtils.getChildElement(doc.getDocumentElement(), "qualifier"))
      .replaceAll(">\\s+<", "><").trim();
  }

  @Test
  void aRuleIsReadEditedAndWrittenBack() throws Exception {
    UpsellExpressionService service = service();
    service.setPricingModelQualifierText(RULE);
    // The qualifier's first child is the rule; its elements are, in order, the value choice, the
    // operator choice and the constant.
    Expression rule = service.getRootExpression().getElement("qualifier").getElement(0);
    // order.priceInfo.amount in the model is read back as the orderTotal choice.
    assertEquals("orderTotal", ((ChoiceExpression) rule.getElement(0)).getCurrentChoice().getConstruct().getName());
    assertEquals("100", ((atg.ui.expreditor.MutableTerminalExpression) rule.getElement(2)).getValue());
    // A null result from validate means the tree is accepted; the second test expects non-null for
    // a bad rule.
    assertNull(service.validate());

    ((ChoiceExpression) rule.getElement(0)).setChoice("itemCount");
    ((ChoiceExpression) rule.getElement(1)).setChoice("lt");
    ((atg.ui.expreditor.MutableTerminalExpression) rule.getElement(2)).setValue("3");
    // Writing back maps the itemCount choice to order.totalCommerceItemCount and the lt choice to
    // op="lt", with the constant 3.
    assertEquals("<qualifier><rule op=\"lt\"><value>order.totalCommerceItemCount</value><constant>3</constant></rule></qualifier>",
                 qualifierText(service));
  }

  @Test
  void aRuleOnAnUnknownPropertyIsRefused() throws Exception {
    UpsellExpressionService service = service();
    // With order.colour as the value path, no value choice matches, so validate returns a non-null
    // result.
    service.setPricingModelQualifierText(RULE.replace("order.priceInfo.amount", "order.colour"));
    assertNotNull(service.validate());
  }
}
