/*
 * Loads gsa-template XML definitions and builds the item descriptors of a GSARepository from them.
 * Call parse once for each file first: it stores the add-item elements in file order and groups
 * item-descriptor elements by name, lowest layer first. buildDescriptors then creates one
 * descriptor per name and builds each through build, which builds super-types first and stops on
 * cycles. build merges the layered attributes and hands each layer's tables and properties to
 * buildTable and buildProperty. Afterwards the item-type names of item-valued properties are
 * resolved, and the getters return the shared results.
 */
package atg.adapter.gsa;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads repository definition files (gsa-template) into the item descriptors of a
 * GSARepository. Several files (layers) may define the same item-descriptor: later layers add
 * tables and properties and override attributes.
 */
class GSADefinitionParser
{
  /**
   * The repository passed to every new descriptor; it also converts property default values from
   * their text form.
   */
  GSARepository mRepository;
  /** item-descriptor name to its elements, lowest layer first */
  Map<String, List<Element>> mElements = new LinkedHashMap<String, List<Element>>();
  /**
   * Filled with empty descriptors before any is built, so build can link a super-type whatever its
   * place in the files; order follows the first time each name was met.
   */
  Map<String, GSAItemDescriptor> mDescriptors = new LinkedHashMap<String, GSAItemDescriptor>();
  /**
   * Set by the first descriptor built with default="true"; otherwise buildDescriptors falls back
   * to the first name in mDescriptors.
   */
  String mDefaultName;
  /** the add-item elements, in file order: items stored at start when missing */
  List<Element> mAddItems = new ArrayList<Element>();

  GSADefinitionParser(GSARepository pRepository) {
    mRepository = pRepository;
  }

  //-------------------------------------
  void parse(URL pURL) throws RepositoryException, IOException {
    Document doc;
    InputStream in = pURL.openStream();
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Without namespace awareness, getTagName returns the name as written, prefix included, so
      // the root must be literally gsa-template.
      factory.setValidating(false);
      factory.setNamespaceAware(false);
      try {
        // A factory that does not know this parser feature throws here; the exception is ignored
        // and the entity resolver below keeps the DTD from being read.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch (ParserConfigurationException exc) {
      }
      DocumentBuilder builder = factory.newDocumentBuilder();
      // the DTD named in the DOCTYPE is not read
      builder.setEntityResolver((pPublicId, pSystemId) -> new InputSource(new StringReader("")));
      InputSource source = new InputSource(in);
      // The system id ties parse errors and relative references to this file.
      source.setSystemId(pURL.toString());
      doc = builder.parse(source);
    }
    catch (ParserConfigurationException exc) {
      // Parser setup and syntax errors become RepositoryExceptions; an IOException from reading
      // the stream passes through unchanged.
      throw new RepositoryException("Cannot read " + pURL + ": " + exc.getMessage(), exc);
    }
    catch (SAXException exc) {
      throw new RepositoryException("Cannot parse repository definition " + pURL + ": " + exc.getMessage(), exc);
    }
    finally {
      // Runs whether parsing succeeded or threw, so the stream opened above is always released.
      in.close();
    }
    Element root = doc.getDocumentElement();
    if (!"gsa-template".equals(root.getTagName()))
      throw new RepositoryException("Repository definition " + pURL + " is not a gsa-template but a " + root.getTagName());
    // Add-item elements accumulate over all parse calls in the order the files were parsed.
    mAddItems.addAll(children(root, "add-item"));
    // Only direct children of the root count, because children does not descend.
    for (Element e : children(root, "item-descriptor")) {
      String name = e.getAttribute("name");
      // DOM returns an empty string for a missing attribute, so both a missing name and name=""
      // are rejected.
      if (name.length() == 0)
        throw new RepositoryException("An item-descriptor without a name in " + pURL);
      // Two files that both define "user" give the layer list [first file's element, second file's
      // element]; a later parse call therefore lands in a higher layer.
      List<Element> layers = mElements.get(name);
      if (layers == null) {
        layers = new ArrayList<Element>();
        mElements.put(name, layers);
      }
      layers.add(e);
    }
  }

  /**
   * Collects the direct child elements whose tag equals pName exactly, in document order; text,
   * comments and deeper elements are skipped, and no match gives an empty list.
   */
  static List<Element> children(Element pParent, String pName) {
    List<Element> result = new ArrayList<Element>();
    for (Node n = pParent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && ((Element)n).getTagName().equals(pName))
        result.add((Element)n);
    return result;
  }

  /** The attribute of the highest layer that sets it, or null. */
  static String attr(List<Element> pLayers, String pName) {
    // Every layer is scanned, so the last one that has the attribute wins, and its value is not
    // trimmed. With layers A super-type="x" and B without it, the result is "x"; if B sets
    // super-type="", the result is "", which build treats as no super-type.
    String value = null;
    for (Element e : pLayers)
      if (e.hasAttribute(pName))
        value = e.getAttribute(pName);
    return value;
  }

  /**
   * Trims the value; a present but empty attribute gives "", an absent one null.
   */
  static String attr(Element pElement, String pName) {
    return pElement.hasAttribute(pName) ? pElement.getAttribute(pName).trim() : null;
  }

  static boolean bool(String pValue, boolean pDefault) {
    // Only "true" in any case, after trimming, is true. "yes" gives false, and a missing attribute
    // gives pDefault.
    return pValue == null ? pDefault : "true".equalsIgnoreCase(pValue.trim());
  }

  /**
   * Splits on commas and drops blank parts: "a, ,b" gives {"a","b"}, "" gives an empty array, and
   * null gives null, which callers use to try another attribute.
   */
  static String[] list(String pValue) {
    if (pValue == null)
      return null;
    List<String> l = new ArrayList<String>();
    for (String s : pValue.split(","))
      if (s.trim().length() > 0)
        l.add(s.trim());
    return l.toArray(new String[l.size()]);
  }

  //-------------------------------------
  Map<String, GSAItemDescriptor> buildDescriptors() throws RepositoryException {
    // All descriptors exist before building, so build can fetch a super-type that appears later in
    // the files.
    for (String name : mElements.keySet())
      mDescriptors.put(name, new GSAItemDescriptor(mRepository, name));
    // done is shared by every build call, so a descriptor already built as someone's super-type is
    // not built again.
    List<String> done = new ArrayList<String>();
    // Each top-level call starts a fresh chain for cycle detection.
    for (String name : mElements.keySet())
      build(name, done, new ArrayList<String>());
    // item types of item-valued properties
    for (GSAItemDescriptor desc : mDescriptors.values()) {
      // Inherited descriptors are the parent's own objects, so the same property can be met again
      // through a sub-type; the checks below skip it once it has been resolved.
      for (atg.beans.DynamicPropertyDescriptor d : desc.getPropertyDescriptors()) {
        GSAPropertyDescriptor pd = (GSAPropertyDescriptor)d;
        // Skipped: properties without an item type, those whose items live in another repository,
        // and those already resolved.
        if (pd.mItemTypeName == null || pd.mRepositoryPath != null || pd.getPropertyItemDescriptor() != null
            || pd.getComponentItemDescriptor() != null)
          continue;
        GSAItemDescriptor type = mDescriptors.get(pd.mItemTypeName);
        if (type == null)
          throw new RepositoryException("Property " + pd.getName() + " of " + desc.getItemDescriptorName()
                                        + " names unknown item type " + pd.mItemTypeName);
        // A single-valued property points at its item type directly; collections and maps use it
        // as their component type.
        if (pd.mCollectionKind == GSAPropertyDescriptor.SINGLE)
          pd.setPropertyItemDescriptor(type);
        else
          pd.setComponentItemDescriptor(type);
      }
    }
    // Without a default="true" descriptor, the first name met in parsing becomes the default; with
    // no descriptors at all it stays null.
    if (mDefaultName == null && !mDescriptors.isEmpty())
      mDefaultName = mDescriptors.keySet().iterator().next();
    return mDescriptors;
  }

  List<Element> getAddItems() {
    return mAddItems;
  }

  String getDefaultDescriptorName() {
    return mDefaultName;
  }

  void build(String pName, List<String> pDone, List<String> pBuilding) throws RepositoryException {
    // A chain that returns to a name still being built is a cycle. If A has super-type B and B has
    // super-type A, building A adds A, then building B adds B, then reaching A again throws.
    if (pDone.contains(pName))
      return;
    if (pBuilding.contains(pName))
      throw new RepositoryException("Item descriptor " + pName + " is its own super-type");
    pBuilding.add(pName);
    List<Element> layers = mElements.get(pName);
    GSAItemDescriptor desc = mDescriptors.get(pName);

    // The super-type comes from the highest layer that sets it.
    String superType = attr(layers, "super-type");
    if (superType != null && superType.length() > 0) {
      if (!mElements.containsKey(superType))
        throw new RepositoryException("Item descriptor " + pName + " names unknown super-type " + superType);
      // The parent is built first so that its tables, properties and id settings are final before
      // they are copied.
      build(superType, pDone, pBuilding);
      GSAItemDescriptor parent = mDescriptors.get(superType);
      desc.mSuperType = parent;
      parent.mSubTypes.add(desc);
      // The parent's table and property objects themselves are shared, not copied; buildProperty
      // clones an inherited property before a sub-type changes it, so the parent keeps its own.
      desc.mTables.addAll(parent.mTables);
      for (atg.beans.DynamicPropertyDescriptor pd : parent.getPropertyDescriptors())
        desc.addPropertyDescriptor((GSAPropertyDescriptor)pd);
      // Id property, separator, display property, version property and context membership are
      // inherited; the descriptor's own layers may override them below.
      desc.mIdProperty = parent.mIdProperty;
      desc.mIdSeparator = parent.mIdSeparator;
      desc.setItemDisplayNameProperty(parent.getItemDisplayNameProperty());
      desc.mVersionPropertyName = parent.mVersionPropertyName;
      desc.setContextMembershipPropertyName(parent.getContextMembershipPropertyName());
    }

    // Sub-type property and value are not inherited: they are null unless this descriptor's own
    // layers set them.
    desc.mSubTypePropertyName = attr(layers, "sub-type-property");
    desc.mSubTypeValue = attr(layers, "sub-type-value");
    if (attr(layers, "display-property") != null)
      desc.setItemDisplayNameProperty(attr(layers, "display-property"));
    // id-space-name wins over id-space-names, of which only the first entry counts: "a,b" gives
    // "a".
    if (attr(layers, "id-space-name") != null)
      desc.mIdSpaceName = attr(layers, "id-space-name");
    else if (attr(layers, "id-space-names") != null)
      desc.mIdSpaceName = list(attr(layers, "id-space-names"))[0];
    if (attr(layers, "id-separator") != null)
      desc.mIdSeparator = attr(layers, "id-separator");
    if (attr(layers, "version-property") != null)
      desc.mVersionPropertyName = attr(layers, "version-property");
    if (attr(layers, "context-membership-property") != null)
      desc.setContextMembershipPropertyName(attr(layers, "context-membership-property"));
    // folder, hidden and expert are not inherited; each defaults to false when no layer of this
    // descriptor sets it.
    desc.mFolder = bool(attr(layers, "folder"), false);
    // Only the first descriptor built with default="true" becomes the default; later ones are
    // ignored.
    if (bool(attr(layers, "default"), false) && mDefaultName == null)
      mDefaultName = pName;
    if (attr(layers, "display-name") != null)
      desc.getBeanDescriptor().setDisplayName(attr(layers, "display-name"));
    if (attr(layers, "description") != null)
      desc.getBeanDescriptor().setShortDescription(attr(layers, "description"));
    desc.getBeanDescriptor().setHidden(bool(attr(layers, "hidden"), false));
    desc.getBeanDescriptor().setExpert(bool(attr(layers, "expert"), false));

    // Layers are applied lowest first, so an element in a higher layer changes what a lower one
    // defined. Within a layer, attributes come first, then tables with their nested properties,
    // then properties outside any table.
    for (Element layer : layers) {
      for (Element a : children(layer, "attribute"))
        desc.getBeanDescriptor().setValue(a.getAttribute("name"), a.getAttribute("value"));
      for (Element t : children(layer, "table"))
        buildTable(desc, t);
      for (Element p : children(layer, "property"))
        buildProperty(desc, null, p);
    }

    GSATable primary = desc.getPrimaryTable();
    if (primary != null && primary.mType != GSATable.PRIMARY)
      throw new RepositoryException("Item descriptor " + pName + " has tables but no primary table");
    // without tables the items are transient: created and used, never stored
    if (desc.mIdProperty == null) {
      for (atg.beans.DynamicPropertyDescriptor d : desc.getPropertyDescriptors()) {
        GSAPropertyDescriptor pd = (GSAPropertyDescriptor)d;
        // A property of the primary table is chosen when the table has exactly one id column and
        // the property's column matches it ignoring case. For example, id-column-name "user_id"
        // matches column "USER_ID". The loop does not stop, so the last match wins, and composite
        // ids never match.
        if (primary != null && pd.mTable == primary && primary.mIdColumnNames.length == 1
            && primary.mIdColumnNames[0].equalsIgnoreCase(pd.getColumnName()))
          desc.mIdProperty = pd;
      }
      // With no match and no property named "id", a read-only String "id" property is created. If
      // an unrelated "id" property exists, there is no id property and no flag is set.
      if (desc.mIdProperty == null && desc.getRepositoryPropertyDescriptor("id") == null) {
        GSAPropertyDescriptor id = new GSAPropertyDescriptor("id");
        id.setPropertyType(String.class);
        id.setWritable(false);
        desc.addPropertyDescriptor(id);
        desc.mIdProperty = id;
      }
      if (desc.mIdProperty != null)
        desc.mIdProperty.setIdProperty(true);
    }
    // Moving the name from the chain to done lets later calls return at once.
    pBuilding.remove(pName);
    pDone.add(pName);
  }

  void buildTable(GSAItemDescriptor pDesc, Element pElement) throws RepositoryException {
    String name = attr(pElement, "name");
    if (name == null)
      throw new RepositoryException("A table without a name in item descriptor " + pDesc.getItemDescriptorName());
    // A table of the same name, ignoring case, is reused whether it was inherited or defined in a
    // lower layer. It keeps its type and id columns, and only the new properties are added to it.
    GSATable table = null;
    for (GSATable t : pDesc.mTables)
      if (t.mName.equalsIgnoreCase(name))
        table = t;
    if (table == null) {
      table = new GSATable(name);
      String type = attr(pElement, "type");
      // A type other than exactly "primary" or "multi", or no type, makes an auxiliary table.
      table.mType = "primary".equals(type) ? GSATable.PRIMARY : "multi".equals(type) ? GSATable.MULTI : GSATable.AUXILIARY;
      // id-column-names comes before id-column-name. If neither is set, the table takes the
      // primary table's id columns (the same array), or {"id"} when there is no primary yet, as
      // for an auxiliary table listed before the primary in the same layer.
      String[] ids = list(attr(pElement, "id-column-names"));
      if (ids == null)
        ids = list(attr(pElement, "id-column-name"));
      if (ids == null) {
        GSATable primary = pDesc.getPrimaryTable();
        ids = primary != null ? primary.mIdColumnNames : new String[] { "id" };
      }
      table.mIdColumnNames = ids;
      table.mMultiColumnName = attr(pElement, "multi-column-name");
      // A second primary table is rejected; a primary table is put first in the list, other tables
      // are appended.
      if (table.mType == GSATable.PRIMARY) {
        if (pDesc.getPrimaryTable() != null && pDesc.getPrimaryTable().mType == GSATable.PRIMARY)
          throw new RepositoryException("Item descriptor " + pDesc.getItemDescriptorName() + " has two primary tables");
        pDesc.mTables.add(0, table);
      }
      else
        pDesc.mTables.add(table);
    }
    // Properties nested in a table are stored in it; properties outside any table are built with a
    // null table.
    for (Element p : children(pElement, "property"))
      buildProperty(pDesc, table, p);
  }

  void buildProperty(GSAItemDescriptor pDesc, GSATable pTable, Element pElement) throws RepositoryException {
    String name = attr(pElement, "name");
    if (name == null)
      throw new RepositoryException("A property without a name in item descriptor " + pDesc.getItemDescriptorName());
    // An existing property may come from a super-type or from a lower layer of this descriptor.
    GSAPropertyDescriptor existing = pDesc.getGSAPropertyDescriptor(name);
    String dataType = attr(pElement, "data-type");
    // Of data-types only the first entry is used.
    if (dataType == null && attr(pElement, "data-types") != null)
      dataType = list(attr(pElement, "data-types"))[0];
    String itemType = attr(pElement, "item-type");
    String componentItemType = attr(pElement, "component-item-type");
    String componentDataType = attr(pElement, "component-data-type");

    GSAPropertyDescriptor pd;
    // An element outside any table with neither data-type nor item-type only adjusts the known
    // property through the attribute handling below.
    if (existing != null && dataType == null && itemType == null && pTable == null) {
      // a property element that only changes attributes of a known property; a sub-type changes
      // a copy of an inherited one, so that the super-type keeps its own
      pd = existing;
      if (existing.getItemDescriptor() != pDesc) {
        // The clone is added to the list of the table it refers to and takes over the id role if
        // the original had it, so the sub-type's own table and id links point at the clone.
        pd = (GSAPropertyDescriptor) existing.clone();
        if (pd.mTable != null)
          pd.mTable.mProperties.add(pd);
        if (existing == pDesc.mIdProperty)
          pDesc.mIdProperty = pd;
        pd.setItemDescriptor(pDesc);
        pDesc.addPropertyDescriptor(pd);
      }
    }
    else {
      // Only these lowercase names make a collection; any other data-type is single-valued. For
      // example, data-type="list" component-data-type="int" gives a LIST of int.
      int kind = GSAPropertyDescriptor.SINGLE;
      if ("list".equals(dataType))
        kind = GSAPropertyDescriptor.LIST;
      else if ("set".equals(dataType))
        kind = GSAPropertyDescriptor.SET;
      else if ("array".equals(dataType))
        kind = GSAPropertyDescriptor.ARRAY;
      else if ("map".equals(dataType))
        kind = GSAPropertyDescriptor.MAP;
      // Collections take their element type from the component attributes, single values from
      // data-type and item-type. data-type="set" with component-item-type="user" gives scalar type
      // "item" and item type "user", resolved in buildDescriptors; with no types at all the
      // property is a string.
      String scalarType = kind == GSAPropertyDescriptor.SINGLE ? dataType : componentDataType;
      String elementItemType = kind == GSAPropertyDescriptor.SINGLE ? itemType : componentItemType;
      if (elementItemType != null)
        scalarType = "item";
      if (scalarType == null)
        scalarType = "string";
      // The code is the index of the type in DATA_TYPE_NAMES and also indexes DATA_TYPE_CLASSES
      // below.
      int code = dataTypeCode(scalarType, pDesc, name);
      if (code == GSAPropertyDescriptor.ENUMERATED || code == GSAPropertyDescriptor.STRING_ENUMERATED) {
        EnumPropertyDescriptor epd = code == GSAPropertyDescriptor.STRING_ENUMERATED
          ? new StringEnumPropertyDescriptor(name) : new EnumPropertyDescriptor(name);
        // Integer options without a code number on from the previous code plus one, starting at 0.
        // Options a, b code="5", c get 0, 5 and 6. String-enumerated options keep their code text
        // as given.
        int next = 0;
        for (Element o : children(pElement, "option")) {
          String value = attr(o, "value");
          String c = attr(o, "code");
          if (epd instanceof StringEnumPropertyDescriptor)
            ((StringEnumPropertyDescriptor)epd).addStringOption(value, c, attr(o, "resource"));
          else {
            int optionCode = c == null ? next : Integer.parseInt(c);
            epd.addEnumeratedOption(value, optionCode, attr(o, "resource"));
            next = optionCode + 1;
          }
        }
        pd = epd;
      }
      else if (code == GSAPropertyDescriptor.DATE || code == GSAPropertyDescriptor.TIMESTAMP) {
        // Date and timestamp properties always get a DatePropertyDescriptor; property-type is
        // honoured only in the general branch.
        pd = new DatePropertyDescriptor(name);
        pd.mDataTypes = new int[] { code };
      }
      else {
        pd = newPropertyDescriptor(attr(pElement, "property-type"), name);
        pd.mDataTypes = new int[] { code };
      }
      pd.mCollectionKind = kind;
      pd.mItemTypeName = elementItemType;
      Class elementClass = GSAPropertyDescriptor.DATA_TYPE_CLASSES[code];
      // The Java type follows the kind. List, set and map properties get an interface type plus
      // their component type; an array property gets the array class of its element class, with no
      // component type set.
      switch (kind) {
        case GSAPropertyDescriptor.LIST: pd.setPropertyType(List.class); pd.setComponentPropertyType(elementClass); break;
        case GSAPropertyDescriptor.SET: pd.setPropertyType(java.util.Set.class); pd.setComponentPropertyType(elementClass); break;
        case GSAPropertyDescriptor.MAP: pd.setPropertyType(Map.class); pd.setComponentPropertyType(elementClass); break;
        case GSAPropertyDescriptor.ARRAY:
          pd.setPropertyType(java.lang.reflect.Array.newInstance(elementClass, 0).getClass()); break;
        default: pd.setPropertyType(elementClass); break;
      }
      // column-names comes before column-name. Inside a table the default is one column named like
      // the property; outside a table no columns are set here.
      String[] columns = list(attr(pElement, "column-names"));
      if (columns == null)
        columns = list(attr(pElement, "column-name"));
      if (pTable != null)
        pd.mColumnNames = columns != null ? columns : new String[] { name };
      pd.mTable = pTable;
      // The table type must match the kind: collections only in multi tables, single values only
      // outside them.
      if (pTable != null && kind != GSAPropertyDescriptor.SINGLE && !pTable.isMulti())
        throw new RepositoryException("Multi-valued property " + name + " of " + pDesc.getItemDescriptorName()
                                      + " must be in a table of type multi");
      if (pTable != null && kind == GSAPropertyDescriptor.SINGLE && pTable.isMulti())
        throw new RepositoryException("Property " + name + " of " + pDesc.getItemDescriptorName()
                                      + " is in multi table " + pTable.mName + " but has no collection data-type");
      pd.mSqlType = attr(pElement, "sql-type");
      // When a property of this same descriptor is redefined, the old one leaves its table so the
      // table does not list both; an inherited original stays in the parent's list.
      if (existing != null && existing.mTable != null && existing.getItemDescriptor() == pDesc)
        existing.mTable.mProperties.remove(existing);
      if (pTable != null)
        pTable.mProperties.add(pd);
      if (existing != null && existing == pDesc.mIdProperty)
        pDesc.mIdProperty = pd;
      pd.setItemDescriptor(pDesc);
      pDesc.addPropertyDescriptor(pd);
    }

    // These settings apply to both new and adjusted properties. Each flag falls back to its
    // current value, so an element changes only the flags it names.
    if (attr(pElement, "repository") != null)
      pd.mRepositoryPath = attr(pElement, "repository");
    if (attr(pElement, "display-name") != null)
      pd.setDisplayName(attr(pElement, "display-name"));
    if (attr(pElement, "description") != null)
      pd.setShortDescription(attr(pElement, "description"));
    if (attr(pElement, "category") != null)
      pd.setValue("category", attr(pElement, "category"));
    if (attr(pElement, "editor-class") != null) {
      try {
        pd.setPropertyEditorClass(Class.forName(attr(pElement, "editor-class").trim()));
      }
      catch (ClassNotFoundException e) {
        throw new RepositoryException("Cannot find editor-class " + attr(pElement, "editor-class") + " of " + pd.getName(), e);
      }
    }
    pd.setRequired(bool(attr(pElement, "required"), pd.isRequired()));
    pd.setReadable(bool(attr(pElement, "readable"), pd.isReadable()));
    pd.setWritable(bool(attr(pElement, "writable"), pd.isWritable()));
    pd.setQueryable(bool(attr(pElement, "queryable"), pd.isQueryable()));
    pd.setHidden(bool(attr(pElement, "hidden"), pd.isHidden()));
    pd.setExpert(bool(attr(pElement, "expert"), pd.isExpert()));
    if (attr(pElement, "cascade") != null)
      pd.setCascadeDelete(attr(pElement, "cascade").contains("delete"));
    for (Element a : children(pElement, "attribute"))
      pd.setValue(a.getAttribute("name"), a.getAttribute("value"));
    // A default is converted by the repository from its text form; defaults of item-valued
    // properties are ignored.
    if (attr(pElement, "default") != null && !pd.isItem())
      pd.setDefaultValue(mRepository.convertValue(pd, attr(pElement, "default")));
  }

  /** A property descriptor of the class that property-type names (a GSAPropertyDescriptor), else a plain one. */
  static GSAPropertyDescriptor newPropertyDescriptor(String pClassName, String pName) throws RepositoryException {
    if (pClassName == null)
      return new GSAPropertyDescriptor(pName);
    try {
      Class c = Class.forName(pClassName.trim());
      // The class must extend GSAPropertyDescriptor and have a public constructor taking the name.
      // Reflection failures are wrapped, while the type check's own exception passes through as it
      // is.
      if (!GSAPropertyDescriptor.class.isAssignableFrom(c))
        throw new RepositoryException("property-type " + pClassName + " of " + pName + " is no GSAPropertyDescriptor");
      return (GSAPropertyDescriptor)c.getConstructor(String.class).newInstance(pName);
    }
    catch (ReflectiveOperationException e) {
      throw new RepositoryException("Cannot create property-type " + pClassName + " of " + pName, e);
    }
  }

  static int dataTypeCode(String pName, GSAItemDescriptor pDesc, String pProperty) throws RepositoryException {
    // The name is trimmed and lowercased and aliases are mapped before the lookup: "Integer"
    // becomes "int", "BigString" becomes "big string". The result is the index of the name in
    // DATA_TYPE_NAMES.
    String name = pName.trim().toLowerCase();
    if (name.equals("integer"))
      name = "int";
    else if (name.equals("bigstring"))
      name = "big string";
    else if (name.equals("bigdecimal"))
      name = "big decimal";
    for (int i = 0; i < GSAPropertyDescriptor.DATA_TYPE_NAMES.length; i++)
      if (GSAPropertyDescriptor.DATA_TYPE_NAMES[i].equals(name))
        return i;
    throw new RepositoryException("Property " + pProperty + " of " + pDesc.getItemDescriptorName()
                                  + " has unknown data-type " + pName);
  }
}
