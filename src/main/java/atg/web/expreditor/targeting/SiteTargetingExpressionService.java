package atg.web.expreditor.targeting;

import atg.beans.DynamicBeanInfo;
import atg.core.util.StringUtils;
import atg.targeting.TargetingValidationException;
import atg.targeting.overrides.RulesetGroupType;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RulesFileParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression model of rules that sites can override. The text it reads is the default rules
 * with each comma doubled, then, separated by single commas, one override per SITE group written
 * as "siteId siteId=&lt;ruleset&gt;...", its commas doubled too; the text of the default rules is
 * getExpressionText, the overrides getOverrideText.
 */
public class SiteTargetingExpressionService
  extends ContentGroupService
{
  /** The site overrides of the text last read whose rule sets could not be read, as they were. */
  private List mUnreadOverrides = new ArrayList();

  /** The name of the content item property that holds the ids of an item's sites. */
  private String mSitesPropertyName = "siteIds";

  public String getSitesPropertyName() {
    return mSitesPropertyName;
  }

  public void setSitesPropertyName(String pSitesPropertyName) {
    mSitesPropertyName = pSitesPropertyName;
  }

  /** Names the group property the targeting context leaves out of the group choices. */
  public void setGroupPropertyToFilter(String pGroupPropertyToFilter) {
    getTargetingContext().setGroupPropertyToFilter(pGroupPropertyToFilter);
  }

  /** True when the targeted content items belong to sites, so rule sets can filter by site. */
  public boolean isMultisiteEnabledContent() {
    try {
      DynamicBeanInfo info = getTargetingContext().getContentItemBeanInfo();
      return info != null && info.hasProperty(getSitesPropertyName());
    }
    catch (Exception exc) {
      if (isLoggingError())
        logError(exc);
      return false;
    }
  }

  //-------------------------------------
  /**
   * Reads the default rules and the site overrides; an override whose rule sets cannot be read is
   * kept as it was and does not validate.
   */
  public void setExpressionText(String pText) {
    List parts = splitEscaped(pText);
    super.setExpressionText(parts.isEmpty() ? null : (String)parts.get(0));
    mUnreadOverrides.clear();
    for (int i = 1; i < parts.size(); i++) {
      String part = (String)parts.get(i);
      int eq = part.indexOf('=');
      int tag = part.indexOf('<');
      if (eq < 0 || (tag >= 0 && tag < eq)) {
        if (isLoggingError())
          logError("A site override is written \"siteId siteId=<ruleset>...\", not " + part);
        continue;
      }
      RulesetGroup group = new RulesetGroup(this, RulesetGroupType.SITE);
      group.setSiteIds(part.substring(0, eq).trim());
      try {
        List ruleSets = readRuleSets(part.substring(eq + 1));
        for (int r = 0; r < ruleSets.size(); r++)
          group.addRuleset(new RulesetObject(this, (RuleSet)ruleSets.get(r)));
        obtainGroupsByType(RulesetGroupType.SITE).add(group);
      }
      catch (RulesFileParseException exc) {
        mUnreadOverrides.add(part);
        mReadError = new TargetingValidationException(exc.getMessage(), exc);
        if (isLoggingError())
          logError("Cannot read the site override " + part, exc);
      }
    }
  }

  /** The SITE groups that override the default rules. */
  public List getOverrideRulesetGroups() {
    return obtainGroupsByType(RulesetGroupType.SITE);
  }

  /**
   * The overrides, each "siteId siteId=&lt;ruleset&gt;..." with its commas doubled, joined by commas,
   * followed by those that could not be read, as they were; null when there are none.
   */
  public String getOverrideText() {
    List groups = getOverrideRulesetGroups();
    if (groups.isEmpty() && mUnreadOverrides.isEmpty())
      return null;
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < groups.size(); i++) {
      RulesetGroup group = (RulesetGroup)groups.get(i);
      if (buf.length() > 0)
        buf.append(',');
      String[] ids = group.getSiteIds();
      for (int s = 0; s < ids.length; s++)
        buf.append(s > 0 ? " " : "").append(ids[s]);
      buf.append('=').append(StringUtils.replace(writeRuleSets(group, null), ',', ",,"));
    }
    for (int i = 0; i < mUnreadOverrides.size(); i++)
      buf.append(buf.length() > 0 ? "," : "")
        .append(StringUtils.replace((String)mUnreadOverrides.get(i), ',', ",,"));
    return buf.toString();
  }

  public void deleteRulesetGroupAt(RulesetGroupType pType, int pIndex) {
    obtainGroupsByType(pType).remove(pIndex);
  }

  /** Splits a text at single commas; a doubled comma stands for one comma in a part. */
  static List splitEscaped(String pText) {
    List parts = new ArrayList();
    if (pText == null)
      return parts;
    StringBuffer part = new StringBuffer();
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      if (c == ',' && i + 1 < pText.length() && pText.charAt(i + 1) == ',') {
        part.append(',');
        i++;
      }
      else if (c == ',') {
        parts.add(part.toString());
        part.setLength(0);
      }
      else
        part.append(c);
    }
    parts.add(part.toString());
    return parts;
  }
}
