package atg.expreditor.taglib.targeting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.jsp.ContainerJspException;
import atg.targeting.overrides.RulesetGroupType;
import atg.ui.expreditor.LiteralExpression;
import atg.web.expreditor.targeting.ContentTargeterService;

import org.junit.jupiter.api.Test;

/**
 * The expression editor tags edit the rule sets of a content targeter's rules text: a rule is
 * added and filled in, rule sets are added and moved, a site group overrides the rules, and the
 * text written back reads the same way.
 */
public class TargetingRuleTagsTest
{
  static final String RULES =
    "<ruleset><accepts><rule op=gteq><valueof target=\"pages\"><valueof constant=\"100\"></rule>"
    + "</accepts></ruleset>";

  static LiteralExpression find(ContentTargeterService pModel, String pGroupType, String pRuleset,
                                String pRuleType, String pRule, String pCondition) {
    FindTargetingExpressionTag find = new FindTargetingExpressionTag();
    find.setExpressionModel(pModel);
    find.setRulesetGroupType(pGroupType);
    find.setRulesetType(pGroupType);
    find.setRulesetIndex(pRuleset);
    find.setRuleType(pRuleType);
    find.setRuleIndex(pRule);
    find.setConditionType(pCondition);
    find.setTerminalId("0");
    return (LiteralExpression)find.findExpression();
  }

  @Test
  void rulesAreEditedThroughTheTags() throws Exception {
    ContentTargeterService model = new ContentTargeterService();
    model.setExpressionText(RULES);

    // a reject rule is added to rule set 0 and its content condition filled in
    CreateRuleTag create = new CreateRuleTag();
    create.setExpressionModel(model);
    create.setRulesetGroupType("DEFAULT");
    create.setRulesetIndex("0");
    create.setAcceptRule(false);
    create.doStartTag();
    find(model, "DEFAULT", "0", "reject", "0", "content")
      .setValue("<rule op=startsWith><valueof target=\"title\"><valueof constant=\"Draft\"></rule>");

    // a people condition joins the accept rule
    find(model, "DEFAULT", "0", "accept", "0", "people")
      .setValue("<rule op=eq><valueof bean=\"Profile.member\"><valueof constant=\"true\"></rule>");
    assertEquals(0, model.validateTargeter().length);
    String text = model.getExpressionText();
    assertTrue(text.contains("<rule op=and>"), text);
    assertTrue(text.contains("<rejects>"), text);

    // the text reads back into the same parts
    ContentTargeterService again = new ContentTargeterService();
    again.setExpressionText(text);
    assertEquals(text, again.getExpressionText());
    assertTrue(String.valueOf(find(again, "DEFAULT", "0", "accept", "0", "people").getValue()).contains("Profile.member"));

    // a second rule set moves up in front of the first
    CreateRulesetTag addRuleset = new CreateRulesetTag();
    addRuleset.setExpressionModel(model);
    addRuleset.setRulesetGroupType("DEFAULT");
    addRuleset.doStartTag();
    create.setRulesetIndex("1");
    create.setAcceptRule(true);
    create.doStartTag();
    find(model, "DEFAULT", "1", "accept", "0", "content")
      .setValue("<rule op=eq><valueof target=\"status\"><valueof constant=\"published\"></rule>");
    MoveRulesetTag move = new MoveRulesetTag();
    move.setExpressionModel(model);
    move.setRulesetGroupType("DEFAULT");
    move.setRulesetGroupIndex("0");
    move.setRulesetIndex("1");
    move.setIsMoveUp(true);
    move.doStartTag();
    assertTrue(model.getExpressionText().indexOf("published") < model.getExpressionText().indexOf("Draft"));

    // a site group overrides the rules on two sites
    CreateRulesetGroupTag addGroup = new CreateRulesetGroupTag();
    addGroup.setExpressionModel(model);
    addGroup.setRulesetGroupType("SITE");
    addGroup.doStartTag();
    model.getRulesetGroupAt(RulesetGroupType.SITE, 0).setSiteIds("siteA,siteB");
    create.setRulesetGroupType("SITE");
    create.setRulesetIndex("0");
    create.doStartTag();
    find(model, "SITE", "0", "accept", "0", "content")
      .setValue("<rule op=lt><valueof target=\"pages\"><valueof constant=\"50\"></rule>");
    String overrides = model.getOverrideText();
    assertTrue(overrides.startsWith("siteA siteB=<ruleset>"), overrides);

    // default rules (commas doubled) and overrides, as the site targeting form handler joins them
    ContentTargeterService merged = new ContentTargeterService();
    merged.setExpressionText(model.getExpressionText().replace(",", ",,") + "," + overrides);
    assertEquals(overrides, merged.getOverrideText());
    assertEquals(model.getExpressionText(), merged.getExpressionText());

    // deleting the group leaves no overrides
    DeleteRulesetGroupTag deleteGroup = new DeleteRulesetGroupTag();
    deleteGroup.setExpressionModel(model);
    deleteGroup.setRulesetGroupType("SITE");
    deleteGroup.setRulesetGroupIndex("0");
    deleteGroup.doStartTag();
    assertNull(model.getOverrideText());
  }

  @Test
  void mistakesAreReported() throws Exception {
    ContentTargeterService model = new ContentTargeterService();
    model.setExpressionText(RULES);

    // an unfinished rule does not validate and is left out of the text
    find(model, "DEFAULT", "0", "accept", "0", "content")
      .setValue("<rule op=gteq><valueof target=\"pages\">");
    assertEquals(1, model.validateTargeter().length);
    assertTrue(model.validateTargeter()[0].getMessage().startsWith("Missing </rule>"));

    // a group type the enumeration does not know fails the tag
    CreateRuleTag create = new CreateRuleTag();
    create.setExpressionModel(model);
    create.setRulesetGroupType("COUNTRY");
    create.setRulesetIndex("0");
    assertThrows(ContainerJspException.class, create::doStartTag);

    // rules text that cannot be read stays as it was and does not validate
    model.setExpressionText("<ruleset><accepts><rule op=gteq>");
    assertEquals("<ruleset><accepts><rule op=gteq>", model.getExpressionText());
    assertEquals(1, model.validateTargeter().length);
  }

  @Test
  void siteOverrideThatCannotBeReadIsKeptAndReported() {
    ContentTargeterService model = new ContentTargeterService();
    model.setExpressionText(RULES + ",siteA=<ruleset><accepts><rule op=gteq>");
    assertEquals("siteA=<ruleset><accepts><rule op=gteq>", model.getOverrideText());
    assertEquals(1, model.validateTargeter().length);
  }
}
