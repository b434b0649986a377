/*
 * Builds versioned promotion data inside the running test server for the revert and merge tests,
 * and reads property values back as strings. Each public builder adds a promotion to the test
 * promotion repository and gives it a first checked-in version through checkInAndCheckOut. It then
 * changes the promotion in the repository and adds a publishing project whose workspace is named
 * after pProject. The builders return ids joined by spaces, so they can cross the server boundary
 * as one string. value prints sets and maps in sorted order, so the tests can compare them as
 * fixed strings. All lookups go through the global Nucleus, so these methods work only inside the
 * started server.
 */
package atg.remote.promotion.diff;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.versionmanager.Asset;
import atg.versionmanager.VersionManager;
import atg.versionmanager.Workspace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Steps of PromotionRevertRemotingTest that run inside the started server: promotions of the test
 * promotion repository checked in and changed in a project.
 */
public class PromotionFixture
{
  /**
   * The prefix ends with a slash, so template file names such as percentOff.pmdt are appended
   * directly.
   */
  static final String TEMPLATES = "/atg/commerce/promotion/test/templates/";

  /**
   * The repository is resolved again on every call instead of being cached in a static field.
   */
  static MutableRepository promotions() {
    return (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/commerce/promotion/test/PromotionRepository");
  }

  static RepositoryItem add(String pName) throws Exception {
    // createItem is given only the item type, so the repository assigns the id.
    MutableRepositoryItem promotion = promotions().createItem("promotion");
    promotion.setPropertyValue("displayName", pName);
    return promotions().addItem(promotion);
  }

  /** Checks pAdded in once and checks it out into the workspace pProject. @return its asset */
  static Asset checkInAndCheckOut(RepositoryItem pAdded, String pProject) throws Exception {
    VersionManager vm = AssetUtils.getVersionManager();
    Asset asset = vm.getAsset(pAdded);
    // The first workspace is named pProject plus -import, which keeps it apart from the project's
    // own workspace created below.
    Workspace first = vm.createWorkspace(pProject + "-import", vm.getMainBranch());
    first.checkOut(asset, pAdded, null);
    // Checking in everything as admin makes this the first version on the main branch.
    first.checkInAll("admin", "first version");
    // A second workspace named pProject checks the asset out; it is the workspace that addProject
    // later links to by that same name.
    vm.createWorkspace(pProject, vm.getMainBranch()).checkOut(asset, pAdded, null);
    return asset;
  }

  /** Adds the project whose workspace is pProject. @return the project's id */
  static String addProject(String pProject) throws Exception {
    MutableRepository publishing = (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/epub/PublishingRepository");
    MutableRepositoryItem project = publishing.createItem("project");
    project.setPropertyValue("displayName", pProject);
    // The workspace property holds the workspace name as a string, which ties the project to the
    // workspace made in checkInAndCheckOut.
    project.setPropertyValue("workspace", pProject);
    publishing.addItem(project);
    // The id is read from the item created here after addItem.
    return project.getRepositoryId();
  }

  /**
   * A "10 percent off" promotion made from the percent-off template that includes another
   * promotion, checked in once, then in a new project's workspace made from the amount-off
   * template (5 off) and excluding that other promotion.
   * @return the ids of the project, the promotion and the other promotion, separated by spaces
   */
  public static String promotionInProject(String pProject) throws Exception {
    // The other promotion is added unversioned; it is only referenced from the included and
    // excluded sets.
    RepositoryItem other = add("Other");
    MutableRepositoryItem promotion = promotions().createItem("promotion");
    promotion.setPropertyValue("displayName", "Spring sale");
    promotion.setPropertyValue("template", TEMPLATES + "percentOff.pmdt");
    // templateValues maps the template's placeholder to its value as a string, for example
    // discount_value to 10.
    Map values = new HashMap();
    values.put("discount_value", "10");
    promotion.setPropertyValue("templateValues", values);
    promotion.setPropertyValue("discountType", "percentOff");
    promotion.setPropertyValue("adjuster", Double.valueOf(10));
    Set included = new HashSet();
    included.add(other);
    promotion.setPropertyValue("includedPromotions", included);
    RepositoryItem added = promotions().addItem(promotion);

    // Everything set so far becomes the checked-in version that the revert test compares against.
    checkInAndCheckOut(added, pProject);

    MutableRepositoryItem changed = promotions().getItemForUpdate(added.getRepositoryId(), "promotion");
    changed.setPropertyValue("template", TEMPLATES + "amountOff.pmdt");
    Map newValues = new HashMap();
    newValues.put("discount_amount", "5");
    changed.setPropertyValue("templateValues", newValues);
    changed.setPropertyValue("discountType", "amountOff");
    changed.setPropertyValue("adjuster", Double.valueOf(5));
    // Emptying the included set while putting the other promotion in the excluded set means that
    // restoring the checked-in included set would list the other promotion in both sets.
    changed.setPropertyValue("includedPromotions", new HashSet());
    Set excluded = new HashSet();
    excluded.add(other);
    changed.setPropertyValue("excludedPromotions", excluded);
    changed.setPropertyValue("displayName", "Spring sale, amount off");
    promotions().updateItem(changed);

    // For example, "prj1 promo5 promo4": the test splits on spaces and reads the project as
    // element 0, the promotion as 1 and the other promotion as 2.
    return addProject(pProject) + " " + added.getRepositoryId() + " " + other.getRepositoryId();
  }

  /** @return the promotion's value of the property, as a string (sets and maps sorted) */
  public static String value(String pId, String pProperty) throws Exception {
    Object value = promotions().getItem(pId, "promotion").getPropertyValue(pProperty);
    // A set of items is printed as its sorted repository ids, for example [p3] or [] when empty.
    if (value instanceof Set) {
      java.util.TreeSet<String> ids = new java.util.TreeSet<String>();
      for (Object o : (Set) value)
        ids.add(((RepositoryItem) o).getRepositoryId());
      return ids.toString();
    }
    // A map is copied into a TreeMap so its keys print sorted, for example {discount_value=10}.
    if (value instanceof Map)
      return new java.util.TreeMap((Map) value).toString();
    // Any other value goes through String.valueOf: a Double adjuster of 10 prints as 10.0, and
    // null prints as null.
    return String.valueOf(value);
  }

  /**
   * A "10 percent off" promotion checked in once and checked out into a new project's workspace;
   * then another project checks it in made from the amount-off template (5 off), and this
   * project changes the percentage to 15.
   * @return the ids of the project and the promotion, separated by a space
   */
  public static String promotionWithOtherTemplate(String pProject) throws Exception {
    MutableRepositoryItem promotion = promotions().createItem("promotion");
    promotion.setPropertyValue("displayName", "Summer sale");
    setTemplate(promotion, "percentOff.pmdt", "discount_value", "10", "percentOff", 10);
    RepositoryItem added = promotions().addItem(promotion);

    VersionManager vm = AssetUtils.getVersionManager();
    Asset asset = checkInAndCheckOut(added, pProject);

    // This second workspace checks the same asset out, passing null where checkInAndCheckOut
    // passed the item.
    Workspace other = vm.createWorkspace(pProject + "-other", vm.getMainBranch());
    other.checkOut(asset, null, null);
    MutableRepositoryItem changed = promotions().getItemForUpdate(added.getRepositoryId(), "promotion");
    setTemplate(changed, "amountOff.pmdt", "discount_amount", "5", "amountOff", 5);
    promotions().updateItem(changed);
    // After this check-in, the amount-off template with 5 off is what the other project has
    // checked in.
    other.checkInAll("admin", "amount off");

    // The item is fetched again for update before the percentage is changed to 15.
    changed = promotions().getItemForUpdate(added.getRepositoryId(), "promotion");
    setTemplate(changed, "percentOff.pmdt", "discount_value", "15", "percentOff", 15);
    promotions().updateItem(changed);

    return addProject(pProject) + " " + added.getRepositoryId();
  }

  /**
   * A "10 percent off" promotion checked in once and checked out into a new project's workspace,
   * where the template stays and the percentage becomes 15 and the discount type amount off.
   * @return the ids of the project and the promotion, separated by a space
   */
  public static String promotionWithChangedValues(String pProject) throws Exception {
    MutableRepositoryItem promotion = promotions().createItem("promotion");
    promotion.setPropertyValue("displayName", "Autumn sale");
    setTemplate(promotion, "percentOff.pmdt", "discount_value", "10", "percentOff", 10);
    RepositoryItem added = promotions().addItem(promotion);

    checkInAndCheckOut(added, pProject);

    MutableRepositoryItem changed = promotions().getItemForUpdate(added.getRepositoryId(), "promotion");
    // The template stays percentOff.pmdt while the discount type changes to amountOff and the
    // value to 15.
    setTemplate(changed, "percentOff.pmdt", "discount_value", "15", "amountOff", 15);
    promotions().updateItem(changed);

    return addProject(pProject) + " " + added.getRepositoryId();
  }

  /**
   * The template, its single placeholder value, the discount type and the adjuster are always set
   * together, so these four properties never disagree within one update.
   */
  static void setTemplate(MutableRepositoryItem pPromotion, String pTemplate, String pPlaceholder, String pValue,
                          String pDiscountType, double pAdjuster) {
    pPromotion.setPropertyValue("template", TEMPLATES + pTemplate);
    Map values = new HashMap();
    values.put(pPlaceholder, pValue);
    pPromotion.setPropertyValue("templateValues", values);
    pPromotion.setPropertyValue("discountType", pDiscountType);
    pPromotion.setPropertyValue("adjuster", Double.valueOf(pAdjuster));
  }
}
