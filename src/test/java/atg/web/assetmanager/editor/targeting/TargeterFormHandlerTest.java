/*
 * Connects a TargeterFormHandler to a ContentTargeterService model and to a temp dir as its
 * configuration directory, then selects BookTargeter by its Nucleus path, which loads the
 * targeter's rules into the model. Rules are edited through the model and saved with handleUpdate.
 * Each save is checked both in the properties file written under the temp dir and in the live
 * targeter component. Three steps share the same handler and model: adding a reject rule, adding a
 * site override, then breaking a rule and seeing that neither the file nor the targeter changes.
 */
package atg.web.assetmanager.editor.targeting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.targeting.RuleBasedRepositoryTargeter;
import atg.targeting.overrides.RulesetGroupType;
import atg.ui.expreditor.LiteralExpression;
import atg.web.expreditor.targeting.ContentTargeterExpressionContext;
import atg.web.expreditor.targeting.ContentTargeterService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The targeter form handler reads the rules of /atg/web/expreditor/test/BookTargeter into its
 * expression service, saves the edited rules to the targeter's configuration file and gives them
 * to the live targeter; rules that do not validate are not saved.
 */
public class TargeterFormHandlerTest
{
  /**
   * JUnit injects a fresh temp dir for the test, so the saved configuration never lands in
   * src/main/config.
   */
  @TempDir
  File mLayer;

  @Test
  void editedRulesAreSavedToTheTargeter() throws Exception {
    // Reuses a global Nucleus when one is already running; otherwise it starts one from
    // src/main/config.
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    if (nucleus == null)
      nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    RuleBasedRepositoryTargeter targeter = (RuleBasedRepositoryTargeter)
      nucleus.resolveName("/atg/web/expreditor/test/BookTargeter");

    ContentTargeterService model = new ContentTargeterService();
    model.setJspExpressionContext(new ContentTargeterExpressionContext());
    TargeterFormHandler handler = new TargeterFormHandler();
    handler.setExpressionService(model);
    handler.setConfigurationDirectory(mLayer);
    // The repository id is the targeter's component path; setting it loads the rules, so the
    // expression counts as initialized right away.
    handler.setRepositoryId("/atg/web/expreditor/test/BookTargeter");
    assertTrue(handler.isExpressionInitialized());
    assertEquals("/atg/repository/test/TestRepository", model.getTargetingContext().getItemRepository());
    // The default group starts with exactly one ruleset.
    assertEquals(1, model.getRulesetGroupAt(RulesetGroupType.DEFAULT, 0).getNumRulesets());

    // a reject rule is added and saved
    model.addRuleAt(RulesetGroupType.DEFAULT, 0, 0, false);
    ((LiteralExpression)model.getRulesetAt(RulesetGroupType.DEFAULT, 0).getRejectRuleAt(0).getContentSubExpression())
      .setValue("<rule op=startsWith><valueof target=\"title\"><valueof constant=\"Draft\"></rule>");
    // Editing a rule through the model marks the handler as modified.
    assertTrue(handler.isModified());
    handler.handleUpdate(null, null);
    assertFalse(handler.getFormError(), String.valueOf(handler.getFormExceptions()));

    // The saved file mirrors the component path under the layer, with ".properties" appended.
    File file = new File(mLayer, "atg/web/expreditor/test/BookTargeter.properties");
    Properties saved = new Properties();
    // The try/finally closes the stream even if loading fails.
    InputStream in = new FileInputStream(file);
    try {
      saved.load(in);
    }
    finally {
      in.close();
    }
    assertTrue(saved.getProperty("rules").contains("<rejects>"));
    // repositoryViewName is written along with the rules.
    assertEquals("book", saved.getProperty("repositoryViewName"));
    // The live targeter now has the new reject rule and still has its one accept rule.
    assertEquals(1, targeter.getRuleSet().getNumRejects());
    assertEquals(1, targeter.getRuleSet().getNumAccepts());

    // a site group overrides the rules on siteA; the live targeter gets the override
    model.addRuleset(RulesetGroupType.SITE);
    // The site group applies only to siteA, so the targeter's overridden rules start with
    // "siteA=<ruleset>".
    model.getRulesetGroupAt(RulesetGroupType.SITE, 0).setSiteIds("siteA");
    model.addRuleAt(RulesetGroupType.SITE, 0, 0, true);
    ((LiteralExpression)model.getRulesetGroupAt(RulesetGroupType.SITE, 0).getRulesetAt(0).getAcceptRuleAt(0)
      .getContentSubExpression()).setValue("<rule op=lt><valueof target=\"pages\"><valueof constant=\"50\"></rule>");
    handler.handleUpdate(null, null);
    assertFalse(handler.getFormError(), String.valueOf(handler.getFormExceptions()));
    // The actual override string is the failure message.
    assertTrue(targeter.getOverriddenRules().startsWith("siteA=<ruleset>"), targeter.getOverriddenRules());

    // an unfinished rule stops the save
    long before = file.lastModified();
    ((LiteralExpression)model.getRulesetAt(RulesetGroupType.DEFAULT, 0).getRejectRuleAt(0).getContentSubExpression())
      .setValue("<rule op=startsWith><valueof target=\"title\">");
    // Clearing the earlier exceptions lets getFormError reflect only this save.
    handler.resetFormExceptions();
    handler.handleUpdate(null, null);
    assertTrue(handler.getFormError());
    // An unchanged lastModified shows the file was not rewritten, and the targeter still has one
    // reject.
    assertEquals(before, file.lastModified());
    assertEquals(1, targeter.getRuleSet().getNumRejects());
  }
}
