/*
 * Parses rule-set text with RuleSetBuilder and checks the rules editor's helpers on the result.
 * RuleInfo splits a Show rule into content and people clauses by their tags, and RuleUtils finds a
 * condition's clause and compares rule sets with stored text. ConditionBuilder renders a
 * comparison, and a DCTSelectionModel filter vetoes a change. No server or display is needed.
 */
package atg.ui.bizui.dcteditor;

import static org.junit.jupiter.api.Assertions.*;

import atg.targeting.rules.ComparisonRuleTree;
import atg.targeting.rules.PropertyBasedRuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RuleTree;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * The rules editor reads a targeter's rule set text into its parts by the
 * clause tags, refuses rules it cannot show, and tells edited rules from
 * stored ones.
 */
public class RuleInfoTest
{
  /**
   * Show is an AND of a Content clause and a People clause, each holding one conditions group:
   * color equals red, and Profile.age greater than 30; op values are written unquoted.
   */
  static final String RULES =
    "<ruleset>\n" +
    "  <accepts>\n" +
    "    <rule op=and tag=\"Show\">\n" +
    "      <rule op=and tag=\"Content\">\n" +
    "        <rule op=and tag=\"ContentConditions\">\n" +
    "          <rule op=eq>\n" +
    "            <valueof target=\"color\">\n" +
    "            <valueof constant=\"red\">\n" +
    "          </rule>\n" +
    "        </rule>\n" +
    "      </rule>\n" +
    "      <rule op=and tag=\"People\">\n" +
    "        <rule op=and tag=\"PeopleConditions\">\n" +
    "          <rule op=gt>\n" +
    "            <valueof bean=\"Profile.age\">\n" +
    "            <valueof constant=\"30\">\n" +
    "          </rule>\n" +
    "        </rule>\n" +
    "      </rule>\n" +
    "    </rule>\n" +
    "  </accepts>\n" +
    "</ruleset>\n";

  static RuleSet parse(String pText) throws Exception
  {
    return new RuleSetBuilder().parseRuleSet(new StringReader(pText));
  }

  @Test
  public void showRuleIsSplitIntoItsClauses() throws Exception
  {
    RuleSet ruleset = parse(RULES);
    RuleInfo info = new RuleInfo(ruleset.getAccept(0));

    // Each conditions tree holds one node, the comparison; clauses the text lacks, namely content
    // sources, people groups and the calendar, come back null.
    assertEquals(1, info.getContentConditions().getNumNodes());
    assertNull(info.getContentSources());
    RuleTree people = info.getPeopleConditions();
    assertEquals(1, people.getNumNodes());
    assertNull(info.getPeopleGroups());
    assertNull(info.getCalendarClause());

    // the condition's clause is the people clause, found from the condition upwards
    RuleTree condition = (RuleTree) people.getNode(0);
    // assertSame: the clause found upwards from the condition is the very object RuleInfo holds.
    assertSame(info.getPeopleClause(), RuleUtils.findEnclosingClause(condition));

    // the condition reads "... age is more than 30"
    ConditionBuilder builder = new ConditionBuilder();
    assertTrue(condition instanceof ComparisonRuleTree);
    // A gt comparison on a property renders as Strings.GT_ANY, and the constant renders as "30".
    assertEquals(Strings.GT_ANY,
                 builder.getOperatorString(condition, (PropertyBasedRuleNode) condition.getNode(0)));
    assertEquals("30", builder.getStringRepresentation(condition.getNode(1)));
  }

  @Test
  public void untaggedClauseCannotBeEdited() throws Exception
  {
    // The comparison sits directly under Show with no tag, so RuleInfo refuses it and reports the
    // tag "unknownClause".
    RuleSet ruleset = parse(
      "<ruleset><accepts><rule op=and tag=\"Show\">" +
      "<rule op=eq><valueof target=\"color\"><valueof constant=\"red\"></rule>" +
      "</rule></accepts></ruleset>");
    DCTNotEditableException e = assertThrows(DCTNotEditableException.class,
      () -> new RuleInfo(ruleset.getAccept(0)));
    assertEquals("unknownClause", e.getTag());
  }

  @Test
  public void editedRulesDifferFromStoredText() throws Exception
  {
    RuleSet ruleset = parse(RULES);
    // A parsed, untouched set equals the text it came from.
    assertTrue(RuleUtils.ruleSetsEqual(new RuleSet[] { ruleset }, RULES));

    // remove the people clause: the rules are now modified
    RuleTree rule = (RuleTree) ruleset.getAccept(0);
    // Node 1 of Show is the People clause; once it is removed, the set no longer matches RULES.
    rule.removeNode(rule.getNode(1));
    assertFalse(RuleUtils.ruleSetsEqual(new RuleSet[] { ruleset }, RULES));

    // no rules equal no text only
    assertTrue(RuleUtils.ruleSetsEqual(null, ""));
    assertFalse(RuleUtils.ruleSetsEqual(null, RULES));
  }

  @Test
  public void selectionFilterCanRefuseAChange() throws Exception
  {
    RuleSet ruleset = parse(RULES);
    DCTSelectionModel selection = new DCTSelectionModel();
    assertTrue(selection.selectRuleSet(ruleset));
    assertSame(ruleset, selection.getSelection());

    // The filter passes any change except one to NO_SELECTION, so clearSelection returns false and
    // the rule set stays selected in RULESET mode.
    selection.addSelectionFilter((model, mode, context, rs, selected) ->
                                 mode != DCTSelectionModel.NO_SELECTION);
    assertFalse(selection.clearSelection("internal"));
    assertSame(ruleset, selection.getSelectionRuleSet());
    assertEquals(DCTSelectionModel.RULESET, selection.getSelectionMode());
  }
}
