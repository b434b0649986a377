package atg.targeting;

import atg.droplet.BeanTyperParamDescriptor;
import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.repository.Repository;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

//-------------------------------------------------------------------------

/**
 * This dynamic bean descriptor class contains meta-information about the
 * atg.targeting.RepositoryLookup servlet used by the Nucleus/DPS runtime
 * environment, and methods for getting this information as JavaBeans
 * BeanInfo objects.
 *
 * @see atg.targeting.RepositoryLookup
 */

public class RepositoryLookupBeanInfo extends DropletBeanInfo {
  /**
   * Version identifier string. The field is public, static and not final, so it can be reassigned
   * at run time, and nothing in this class reads it.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/targeting/RepositoryLookupBeanInfo.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Variable output parameters

  // element
  private static final ParamDescriptor[] sOutputDescriptors = {new BeanTyperParamDescriptor(
      "element",
      "The current bean returned as a result of the targeting operation",
      Object.class, false, false, "repository")};

  //-------------------------------------
  // Read-write, simple parameters.

  private static final ParamDescriptor[] sParamDescriptors = {new ParamDescriptor(
  // name: input param
      "repository",
      // description: desc of the param
      "an instance of Repository in which to look up an item",
      // class: the type of the property
      Repository.class,
      false,
      false),

  new ParamDescriptor("id",
      // description: desc of the param
      "The id of the repository item to be looked up.",
      // class: the type of the property
      String.class,
      false,
      false),

  new ParamDescriptor("itemDescriptor",
      // description: desc of the param
      "The name of the item descriptor under which the item lives, default is the default item descriptor for the repository",
      // class: the type of the property
      String.class,
      true,
      false),

  new ParamDescriptor("fireContentEvent",
      // description: desc of the param
      "whether or not to fire a content viewed event when content is rendered, default is true",
      // class: the type of the property
      String.class,
      true,
      false),

  new ParamDescriptor("fireContentTypeEvent",
      // description: desc of the param
      "whether or not to fire a content-type viewed event when content is rendered, default is true",
      // class: the type of the property
      String.class,
      true,
      false),

  new ParamDescriptor("fireViewItemEvent",
      // description: desc of the param
      "whether or not to fire a ViewItem event when content is rendered, default is true",
      // class: the type of the property
      String.class,
      true,
      false),

  new ParamDescriptor(
      "fireContentEventItemDescriptor",
      // description: desc of the param
      "indicates the item type of event that is fired for elements of this droplet, so that "
          + "developers have control over the event's item type property "
          + "e.g. if this parameter is \"user\", then events fired for items that are subtypes of \"user\" "
          + "will have \"user\" as the event's item type, and not the specific subtype of the "
          + "item",
      // class: the type of the property
      String.class,
      true,
      false),

      //-------------------------------------
      // Output parameters

      // output
      new ParamDescriptor("output",
      // description: describe parameter
      "rendered for the retrieved item",
      // class: the type of parameter
      DynamoServlet.class,
      false,
      true, sOutputDescriptors),

      // empty
      new ParamDescriptor("empty",
          // description: describe parameter
          "rendered if the item could not be found",
          // class: the type of parameter
          DynamoServlet.class,
          true,
          true)};

  //-------------------------------------
  // Description for the bean information

  private static final BeanDescriptor sBeanDescriptor = createBeanDescriptor(
      atg.targeting.RepositoryLookup.class,
      "atg.ui.bizui.wizard.RepositoryLookupDropletWizard",
      "This servlet looks up a repository item by id and renders an oparam for it.",
      sParamDescriptors);

  //-------------------------------------

  /**
   * Returns a BeanDescriptor object which contains information about this
   * JavaBean in general.
   */

  public BeanDescriptor getBeanDescriptor() {
    // Every call returns the same descriptor instance, built once when the class loads. It
    // declares the repository and id inputs, the itemDescriptor and event-control inputs, and the
    // output and empty oparams. The three fire*Event flags are typed String, not boolean. The
    // element parameter set while output renders is tied by name to the repository input, through
    // the last argument of its BeanTyperParamDescriptor. The wizard class is passed only as a
    // class name string, so this class does not load it. The description strings are the text
    // shown for each parameter, so changing one changes what tools display.
    return sBeanDescriptor;
  }

}
