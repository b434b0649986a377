/*
 * Keeps one rule set, either set directly or parsed from a UTF-8 rules file. getRuleSet parses the
 * file again whenever its modification time differs from the one recorded at the last read.
 * doStartService loads the set once at startup, so a bad rules file stops the service from
 * starting. getRules, and through it RuleSetContainer callers, always go through that check.
 */
package atg.targeting;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RuleSetContainer;
import atg.targeting.rules.RuleSetException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Holds a rule set, given as text in the ruleSet property (converted by RuleSetEditor) or read
 * from the file rulesFilePath. A rules file is read again when it changes.
 */
public class RuleSetService extends GenericService implements RuleSetContainer
{
  File mRulesFilePath;
  RuleSet mRuleSet;
  /**
   * Modification time seen at the last read; a different value on a later call drops the parsed
   * set so the file is parsed again.
   */
  long mFileModified = -1;

  public File getRulesFilePath() {
    return mRulesFilePath;
  }

  public synchronized void setRulesFilePath(File pRulesFilePath) {
    mRulesFilePath = pRulesFilePath;
    // A new path discards the set parsed from the old file, so the next getRuleSet reads the new
    // one.
    mRuleSet = null;
  }

  public synchronized void setRuleSet(RuleSet pRuleSet) {
    mRuleSet = pRuleSet;
  }

  /** The rule set, given or read from the rules file; null when neither is set. */
  public synchronized RuleSet getRuleSet() throws RuleSetException {
    if (mRulesFilePath != null && mRulesFilePath.lastModified() != mFileModified)
      mRuleSet = null;
    if (mRuleSet == null && mRulesFilePath != null) {
      Reader reader = null;
      try {
        // The time is recorded before parsing; if parsing fails, mRuleSet stays null and the next
        // call reads the file again.
        mFileModified = mRulesFilePath.lastModified();
        reader = new InputStreamReader(new FileInputStream(mRulesFilePath), "UTF-8");
        mRuleSet = new RuleSetBuilder().parseRuleSet(reader);
        if (isLoggingDebug())
          logDebug("rule set:\n" + mRuleSet);
      }
      catch (IOException exc) {
        throw new RuleSetException("Cannot read the rules file " + mRulesFilePath, exc);
      }
      finally {
        if (reader != null) {
          // Close failures are ignored so they cannot replace the parsed result or the read error.
          try { reader.close(); } catch (IOException exc) { }
        }
      }
    }
    return mRuleSet;
  }

  /** The rule that the rule set makes, or null when there is no rule set. */
  public RuleNode getRules() throws RuleSetException {
    RuleSet ruleSet = getRuleSet();
    return (ruleSet == null) ? null : ruleSet.getRules();
  }

  public void doStartService() throws ServiceException {
    try {
      getRuleSet();
    }
    catch (RuleSetException exc) {
      throw new ServiceException("Bad rule set in " + getAbsoluteName(), exc);
    }
  }
}
