/*
 * Builds a Product object tree from a product XML file using Commons Digester pattern rules. Each
 * element pattern creates a model object, copies attributes into bean properties (renaming
 * hyphenated ones), and on the element's end tag hands the object to its parent through
 * addSetNext. Leaf text and attributes are passed to parent methods through call-method rules.
 * parse builds a new Digester on every call, so rules never pile up, and stores the root in
 * mProduct. A SAX failure is logged and rethrown as CimXmlRuntimeException, leaving mProduct null.
 */
package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.AddOn;
import atg.cim.model.AddOnCombo;
import atg.cim.model.AddOnGroup;
import atg.cim.model.Detail;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Module;
import atg.cim.model.ModifyServerInstance;
import atg.cim.model.ModifyServerInstanceType;
import atg.cim.model.NamedDatasource;
import atg.cim.model.OptionalConfigDirectory;
import atg.cim.model.PostDeploymentOption;
import atg.cim.model.Property;
import atg.cim.model.PropertyFile;
import atg.cim.model.PropertyGroup;
import atg.cim.model.Product;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Title;
import atg.cim.model.ValidatorHolder;
import atg.cim.util.Util;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * This class digests a product.xml file (product_2_0.dtd) and generates a Product bean tree.
 */
public class ProductDigester implements CimDigester {

  /**
   * Reset to null at the start of each parse, so a failed parse never leaves the previous product
   * visible.
   */
  private Product mProduct;

  /**
   * Digests a complete (combined) product file, validating it against its DTD.
   */
  public void parseXml(File pFile) throws IOException {
    parse(pFile, true);
  }

  /**
   * Digests a single product file that may still be combined with the files of the products it
   * extends, so it is not validated.
   */
  public void parseXmlForXmlCombine(File pFile) throws IOException {
    parse(pFile, false);
  }

  /**
   * @return the Product of the last successful parse, or null
   */
  public Product getProduct() {
    return mProduct;
  }

  private void parse(File pFile, boolean pValidate) throws IOException {
    mProduct = null;
    SessionContext.getLogger().logDebug(
        Util.getMsgResource("ProductDigester.parse", pFile.getAbsolutePath()), this);
    try {
      Digester digester = new Digester();
      // With validation off, a partial file that would not satisfy the DTD by itself can still be
      // digested.
      digester.setValidating(pValidate);
      // DTD and other entity references in the file are resolved by XMLFileEntityResolver.
      digester.setEntityResolver(new XMLFileEntityResolver());

      // The Product is the bottom object of the Digester stack and is what digester.parse returns,
      // so it needs no addSetNext.
      digester.addObjectCreate("product", Product.class);
      digester.addSetProperties("product", "id", "id");
      // extends is renamed to superProductId. The rule also sets any other attribute whose name
      // matches a Product property.
      digester.addSetProperties("product", "extends", "superProductId");

      addDisplayRules(digester, "*/title", Title.class, "setTitle");
      addDisplayRules(digester, "*/detail", Detail.class, "setDetail");

      // Each repeated text element calls its method once with that element's body, so two
      // product-id-required elements call addRequiredProductId twice.
      addTextRule(digester, "product/product-id-required", "addRequiredProductId");
      addTextRule(digester, "product/incompatible-product-id", "addIncompatibleProductId");
      addTextRule(digester, "product/requires-addon-id", "addRequiredAddOnId");
      addTextRule(digester, "product/incompatible-addon-id", "addIncompatibleAddonId");
      addTextRule(digester, "product/exclusive-or-products", "addExclusiveOrProducts");

      // named datasources
      String ds = "product/named-datasource";
      digester.addObjectCreate(ds, NamedDatasource.class);
      // Hyphenated attribute names can't match bean property names, so they are mapped one by one
      // to the listed properties.
      digester.addSetProperties(ds, new String[] {"server-instance-type", "parent", "default-jndi"},
          new String[] {"moduleListServerInstanceTypeId", "parentId", "defaultJndi"});
      // Runs while the NamedDatasource is on top of the stack, so the call goes to the datasource
      // and not to the Product.
      addTextRule(digester, ds + "/requires-datasource", "addRequiredDatasourceId");
      digester.addSetNext(ds, "addNamedDatasource");

      // add-on groups
      String grp = "product/product-addon-group";
      digester.addObjectCreate(grp, AddOnGroup.class);
      digester.addSetProperties(grp, new String[] {"min-occurs", "max-occurs"},
          new String[] {"minOccurs", "maxOccurs"});
      addTextRule(digester, grp + "/product-id-required", "addRequiredProductId");
      addTextRule(digester, grp + "/requires-product-addon", "addRequiredAddOnId");
      addTextRule(digester, grp + "/incompatible-product-id", "addIncompatibleProductId");
      addTextRule(digester, grp + "/incompatible-addon-id", "addIncompatibleAddonId");
      // Add-ons nest inside the group, so addAddOn is called on the AddOnGroup. The group itself
      // reaches the Product only when its own end tag is seen.
      digester.addObjectCreate(grp + "/product-addon", AddOn.class);
      digester.addSetProperties(grp + "/product-addon");
      digester.addSetNext(grp + "/product-addon", "addAddOn");
      digester.addSetNext(grp, "addAddOnGroup");

      // add-on combos
      String combo = "product/product-addon-combo";
      digester.addObjectCreate(combo, AddOnCombo.class);
      digester.addSetProperties(combo);
      addTextRule(digester, combo + "/combo-product-addon", "addAddOnId");
      // While a modify element is open, its object sits on top of the combo, so the child rules
      // below call ModifyServerInstanceType methods, not AddOnCombo ones.
      String mod = combo + "/modify-server-instance-type";
      digester.addObjectCreate(mod, ModifyServerInstanceType.class);
      digester.addSetProperties(mod);
      addModuleRule(digester, mod + "/prepend-module", "addPrependModule");
      addModuleRule(digester, mod + "/append-module", "addAppendModule");
      // Attribute rules pass only the named attribute, so remove-module with name="X" calls
      // addRemoveModule("X").
      addAttributeRule(digester, mod + "/remove-module", "name", "addRemoveModule");
      addAttributeRule(digester, mod + "/add-named-datasource", "id", "addAddNamedDatasourceId");
      addAttributeRule(digester, mod + "/remove-named-datasource", "id", "addRemoveNamedDatasourceId");
      addAttributeRule(digester, mod + "/add-server-instance", "id", "addServerInstancePatternId");
      addAttributeRule(digester, mod + "/remove-server-instance", "id", "addRemoveServerInstancePatternId");
      digester.addSetNext(mod, "addModifyServerInstanceType");
      String modInst = combo + "/modify-server-instance";
      digester.addObjectCreate(modInst, ModifyServerInstance.class);
      digester.addSetProperties(modInst);
      // Calls addAddAppAssemblerOption(name, value) with the element's two attributes once the
      // element ends.
      digester.addCallMethod(modInst + "/add-appassembler-option", "addAddAppAssemblerOption", 2);
      digester.addCallParam(modInst + "/add-appassembler-option", 0, "name");
      digester.addCallParam(modInst + "/add-appassembler-option", 1, "value");
      digester.addSetNext(modInst, "addModifyServerInstance");
      digester.addSetNext(combo, "addAddOnCombo");

      // server instance types
      String sit = "product/server-instance-type";
      digester.addObjectCreate(sit, ServerInstanceType.class);
      digester.addSetProperties(sit);
      // Server instance types reuse the module rule, but with addModule, since they have no
      // prepend list.
      addModuleRule(digester, sit + "/append-module", "addModule");
      addAttributeRule(digester, sit + "/add-named-datasource", "id", "addNamedDatasourceId");
      addAttributeRule(digester, sit + "/add-server-instance", "id", "addServerInstancePatternId");
      digester.addObjectCreate(sit + "/optional-config-directory", OptionalConfigDirectory.class);
      digester.addSetProperties(sit + "/optional-config-directory");
      digester.addSetNext(sit + "/optional-config-directory", "addOptionalConfigDirectory");
      // Shares the config-directory rules with server instances, so both must accept
      // addConfigPropertyFiles.
      addConfigDirectoryRules(digester, sit + "/config-directory");
      digester.addSetNext(sit, "addServerInstanceType");

      // server instances
      String si = "product/server-instance";
      digester.addObjectCreate(si, ServerInstance.class);
      // min-occurs and max-occurs arrive as strings and are converted to the setter types by
      // Digester's bean utilities.
      digester.addSetProperties(si, new String[] {"server-instance-type", "min-occurs", "max-occurs"},
          new String[] {"serverInstanceTypeId", "minOccurs", "maxOccurs"});
      addTextRule(digester, si + "/ear-file-name", "setEarFileName");
      addTextRule(digester, si + "/server-instance-name", "setServerInstanceName");
      String post = si + "/post-deployment-option";
      digester.addObjectCreate(post, PostDeploymentOption.class);
      digester.addSetProperties(post);
      addTextRule(digester, post + "/requires-addon-id", "addRequiredAddOnId");
      addTextRule(digester, post + "/requires-app-server", "addRequiredAppServer");
      digester.addSetNext(post, "addPostDeploymentOption");
      addConfigDirectoryRules(digester, si + "/config-directory");
      digester.addSetNext(si, "addServerInstance");

      // Returns the root Product. An IOException from reading the file passes through unchanged;
      // only SAX errors are wrapped.
      mProduct = (Product) digester.parse(pFile);
    } catch (SAXException e) {
      SessionContext.getLogger().logError(e, this);
      throw new CimXmlRuntimeException(Util.getMsgResource(
          "ProductDigester.problem.parsing.xml", pFile.getAbsolutePath()), e);
    }
  }

  private void addDisplayRules(Digester pDigester, String pPattern, Class<?> pClass, String pSetter) {
    // Shared by title, detail and input labels, so all three take their value from the element
    // body and their resource key, params and bundle from the same three attributes.
    pDigester.addObjectCreate(pPattern, pClass);
    pDigester.addCallMethod(pPattern, "setValue", 1);
    pDigester.addCallParam(pPattern, 0);
    pDigester.addSetProperties(pPattern, new String[] {"resource-key", "resource-params", "resource-bundle"},
        new String[] {"resourceKey", "resourceParams", "resourceBundle"});
    pDigester.addSetNext(pPattern, pSetter);
  }

  private void addTextRule(Digester pDigester, String pPattern, String pMethod) {
    // A parameter index with no attribute name makes the element's body text the argument.
    pDigester.addCallMethod(pPattern, pMethod, 1);
    pDigester.addCallParam(pPattern, 0);
  }

  private void addAttributeRule(Digester pDigester, String pPattern, String pAttribute, String pMethod) {
    pDigester.addCallMethod(pPattern, pMethod, 1);
    // The argument is taken from the named attribute, not from the body.
    pDigester.addCallParam(pPattern, 0, pAttribute);
  }

  /**
   * Rules for the property files of a configuration directory: each becomes a PropertyFile added to
   * the enclosing server instance (type) through addConfigPropertyFiles.
   */
  private void addConfigDirectoryRules(Digester pDigester, String pPattern) {
    // Used for both server-instance-type and server-instance config directories. The
    // config-directory element creates no object, so each property file is added straight to the
    // enclosing server instance or type.
    String file = pPattern + "/property-file";
    pDigester.addObjectCreate(file, PropertyFile.class);
    pDigester.addSetProperties(file, "name", "fileName");
    addTextRule(pDigester, file + "/comment", "setComment");
    String group = file + "/property-group";
    pDigester.addObjectCreate(group, PropertyGroup.class);
    pDigester.addSetProperties(group);
    addTextRule(pDigester, group + "/requires-addon-id", "addRequiredAddOnId");
    String prop = group + "/property";
    // The objects nest PropertyFile, PropertyGroup, Property, Input and ValidatorHolder, and each
    // is added to its parent when its end tag is seen.
    pDigester.addObjectCreate(prop, Property.class);
    pDigester.addSetProperties(prop, new String[] {"name", "persist-key"}, new String[] {"name", "persistKey"});
    addTextRule(pDigester, prop + "/value", "setStringValue");
    String input = prop + "/input";
    pDigester.addObjectCreate(input, Input.class);
    // The type attribute lands in rawType and default in defaultValue, since neither can be used
    // as a bean property name.
    pDigester.addSetProperties(input, new String[] {"type", "default", "selectprovider"},
        new String[] {"rawType", "defaultValue", "selectProvider"});
    addDisplayRules(pDigester, input + "/label", Label.class, "setDisplayLabel");
    pDigester.addObjectCreate(input + "/validator", ValidatorHolder.class);
    pDigester.addSetProperties(input + "/validator");
    // A parameter count of 0 makes Digester call setErrorMessage with the element's body text.
    pDigester.addCallMethod(input + "/validator/error-message", "setErrorMessage", 0);
    pDigester.addSetNext(input + "/validator", "addValidator");
    pDigester.addSetNext(input, "setInput");
    pDigester.addSetNext(prop, "addProperty");
    pDigester.addSetNext(group, "addPropertyGroup");
    pDigester.addSetNext(file, "addConfigPropertyFiles");
  }

  private void addModuleRule(Digester pDigester, String pPattern, String pMethod) {
    pDigester.addObjectCreate(pPattern, Module.class);
    // The before attribute is stored as one unparsed string in beforeModuleIdsString; other
    // attributes are mapped by name.
    pDigester.addSetProperties(pPattern, "before", "beforeModuleIdsString");
    pDigester.addSetNext(pPattern, pMethod);
  }
}
