/*
 * Resolves a slot reference into the slot's path, name and type, and into the item repository and
 * item type stored in the ActionEventExpressionContext. The reference is either a Nucleus path
 * starting with /atg/registry/Slots or a slot item id. Each setValue runs updateSlotInfo, which
 * fills mSlotPath and mSlotName and then has updateSlotStateInfo read the slot component's
 * configuration state to set mSlotType and the context's repository and item type. getText and
 * getType return the name and type, buildNode writes mSlotPath as text, and parseNode only clears
 * the value.
 */
package atg.web.expreditor.scenario;

import atg.core.util.StringUtils;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationState;
import atg.nucleus.GenericService;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.scenario.targeting.RepositoryItemSlot;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.dom.DocumentBuilder;
import atg.ui.expreditor.dom.DocumentParser;
import atg.ui.expreditor.dom.NodeTemplate;
import atg.web.expreditor.targeting.RepositoryItemSetExpression;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 *
 * This expression holds the value which represents the selected slot,
 * either as a slot item id or as a Nucleus path.
 *
 * <p/>
 * SlotChoiceExpression extends the base RepositoryItemSetExpression.
 * It derives the slot name, slot type, item repository and item type from the selection.
 *
 *
 */

public class SlotChoiceExpression extends RepositoryItemSetExpression implements NodeTemplate {

  //-----------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/classes/atg/web/expreditor/scenario/SlotChoiceExpression.java#2 $$Change: 768810 $";

  //-----------------------------------
  // Member Variables
  //-----------------------------------
  private String mSlotPath;
  /**
   * The last path segment, or the item's filename. It stays null until a non-empty value has been
   * resolved.
   */
  private String mSlotName;
  /**
   * This remains NONE unless the slot's configuration defines valueType as a constant.
   */
  private ExpressionType mSlotType = ExpressionType.NONE;

  //-------------------------------------
  ///
  ///  Public Methods
  ///
  //-------------------------------------


  /**
   * This returns the slot name.
   */
  public String getText() {
    // This returns null before any non-empty value has been resolved.
    return mSlotName;
  }

  /**
   * This returns the slot type.
   */
  public ExpressionType getType() {
    return mSlotType;
  }


  public void setValue(Object pValue) {
    // The superclass stores the value first so that updateSlotInfo reads the new value through
    // getValue.
    super.setValue(pValue);
    updateSlotInfo();
  }

  //-------------------------------------
  ///
  ///  Private Methods
  ///
  //-------------------------------------
  private void updateSlotInfo() {
    // The value must be a String, otherwise this cast throws ClassCastException. An empty value
    // returns early and leaves the earlier slot fields and context settings as they were.
    String slotID = (String)getValue();

    // todo: reset all values?
    if (StringUtils.isEmpty(slotID))
      return;

    ActionEventExpressionContext ctx = (ActionEventExpressionContext)getContext();
    // The same context object is cast to ApplicationLogging, so it must implement both types.
    ApplicationLogging logger = (ApplicationLogging)ctx;

    try {
      // The slot path is the value itself, and the name is the text after the last '/', so
      // "/atg/registry/Slots/HomePromo" gives "HomePromo".
      if (slotID.startsWith("/atg/registry/Slots")) {
        mSlotPath = slotID;
        int i = mSlotPath.lastIndexOf("/");
        mSlotName = mSlotPath.substring(i + 1, mSlotPath.length());
      }
      else {
        // Otherwise the value is an item id, looked up with the repository and item type of this
        // item set.
        String slotReposPath = getItemSetRepository();
        String slotType = getItemSetItemType();

        Repository repository =
          ctx.getRepositoryManager().getRepositoryByPath(slotReposPath);

        RepositoryItem slotItem = repository.getItem(slotID, slotType);

        // The path and filename properties are cast to String. When either ends in ".properties"
        // it is passed through StringUtils.removeExtension before being stored.
        String slotNucleusPath = (String)slotItem.getPropertyValue("path");
        if (slotNucleusPath.endsWith(".properties")) {
          slotNucleusPath = StringUtils.removeExtension(slotNucleusPath);
        }
        mSlotPath = slotNucleusPath;

        String slotName = (String)slotItem.getPropertyValue("filename");
        if (slotName.endsWith(".properties")) {
          slotName = StringUtils.removeExtension(slotName);
        }
        mSlotName = slotName;
      }
      // Both branches end here, so the slot type and the context's repository and item type come
      // from the component at mSlotPath.
      updateSlotStateInfo(mSlotPath);
    }
    catch (Exception e) {
      // Any failure, such as a missing repository, item or property, is only logged when error
      // logging is on. Fields already assigned before the failure keep their new values.
      if (logger.isLoggingError()) {
        logger.logError(e);
      }

    }

  } // END updateSlotInfo

  private void updateSlotStateInfo(String pSlotPath) {
    ActionEventExpressionContext ctx = (ActionEventExpressionContext)getContext();
    ConfigurationState slotState = ctx.getComponentManager().getConfigurationState(pSlotPath);

    Class valueType = null;
    ConfigurationProperty valueTypeProp = slotState.getProperty("valueType");
    // Only a constant valueType counts, and any other kind of property leaves the type as NONE.
    if (valueTypeProp instanceof ConfigurationConstant) {
      valueType = (Class)((ConfigurationConstant)valueTypeProp).getConstantValue();
    }

    mSlotType = (valueType == null) ? ExpressionType.NONE : new ClassType(valueType);

    // update item repository & item type params
    String itemRepository = null;
    String itemType = null;
    // Repository details are read only for components whose class is a RepositoryItemSlot. For
    // other slots, both values stay null.
    if (RepositoryItemSlot.class.isAssignableFrom(slotState.getComponentClass())) {

      ConfigurationProperty property = slotState.getProperty("repositoryName");
      // A non-null constant repositoryName takes priority and is resolved through the repository
      // manager to the repository's absolute name.
      if ((property instanceof ConfigurationConstant) &&
       ((ConfigurationConstant)property).getConstantValue()!= null) {
        ConfigurationConstant constant = (ConfigurationConstant)property;
        String repName = (String)constant.getConstantValue();

        Repository rep = ctx.getRepositoryManager().getRepository(repName);
        itemRepository = ((GenericService)rep).getAbsoluteName();
      }

      property = slotState.getProperty("repositoryPath");
      // repositoryPath is used only when repositoryName produced nothing.
      if (itemRepository == null && property instanceof ConfigurationConstant) {
        ConfigurationConstant constant = (ConfigurationConstant)property;
        itemRepository = (String)constant.getConstantValue();
      }

      property = slotState.getProperty("itemDescriptorName");
      if (property instanceof ConfigurationConstant) {
        ConfigurationConstant constant = (ConfigurationConstant)property;
        itemType = (String)constant.getConstantValue();
      }
    }

    // Both values are always written, so a slot without repository details clears the context's
    // earlier repository and item type.
    ctx.setItemRepository(itemRepository);
    ctx.setItemType(itemType);

  } // END updateSlotStateInfo


  //-------------------------------------
  ///
  ///  Public NodeTemplate Methods
  ///
  //-------------------------------------

  public Node buildNode(Node pNode, DocumentBuilder pBuilder) {
    // The built node holds only the slot path as a text child, and null is returned instead of a
    // node.
    Text pathElement = pNode.getOwnerDocument().createTextNode(mSlotPath);
    pNode.appendChild(pathElement);
    return null;
  }

  public Node parseNode(Node pNode, DocumentParser pParser) {
    // An empty value makes updateSlotInfo return early, so the earlier slot fields survive the
    // parse.
    setValue("");
    return pNode;
  } // END parseNode

}
