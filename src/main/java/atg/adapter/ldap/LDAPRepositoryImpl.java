/*
 * Serves repository items read from an LDAP directory through JNDI. doStartService parses the
 * definition file into one Descriptor per item type, and each Descriptor owns a View that is both
 * its repository view and its query builder. The query builder methods turn expressions into
 * search filter strings held in Filter objects. View.find ANDs each filter with the object-class
 * test and hands it to search, which opens a connection per call, turns each entry into an Item
 * and stores it in the item cache. getItem checks that cache before searching, and find reuses a
 * cached id list while it is younger than queryCacheTimeout; both caches are guarded by the
 * repository's monitor.
 */
package atg.adapter.ldap;

import atg.nucleus.ServiceException;
import atg.repository.ItemDescriptorImpl;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.repository.rql.PatternMatchQueryBuilder;
import atg.xml.XMLFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A read-only repository over the entries of an LDAP directory (providerURL, bound as
 * securityPrincipal with securityCredentials). The definition file maps each item type to the
 * entries of an object class below a search root, named by an id attribute, and each property to
 * an attribute:
 * <pre>
 * &lt;ldap-adapter-template&gt;
 *   &lt;item-descriptor name="user" search-root="ou=people,dc=example,dc=com"
 *                    object-class="inetOrgPerson" id-attribute="uid" display-property="login"&gt;
 *     &lt;property name="login" ldap-name="uid"/&gt;
 *     &lt;property name="lastName" ldap-name="sn"/&gt;
 *     &lt;property name="roles" ldap-name="memberOf" multi="true"/&gt;
 *   &lt;/item-descriptor&gt;
 * &lt;/ldap-adapter-template&gt;
 * </pre>
 * Queries are sent to the directory as search filters; items found are kept in the item cache,
 * and query results for queryCacheTimeout milliseconds (0: not kept).
 */
public class LDAPRepositoryImpl extends RepositoryImpl implements LDAPRepository
{
  String mRepositoryName;
  String mProviderURL;
  String mSecurityPrincipal;
  String mSecurityCredentials;
  XMLFile mDefinitionFile;
  /**
   * Milliseconds a query's id list stays reusable; find reads and writes the query cache only when
   * this is above zero, so zero or a negative value turns that cache off.
   */
  long mQueryCacheTimeout = 0;

  /**
   * Item types by name; the insertion order keeps the definition file's order, so
   * getItemDescriptorNames lists them in that order.
   */
  Map<String, Descriptor> mDescriptors = new LinkedHashMap<String, Descriptor>();
  /**
   * Name of the first item type in the definition file; it stays null until doStartService has
   * read at least one.
   */
  String mDefaultViewName;
  /**
   * Items keyed by Descriptor.cacheKey, the type name, a colon and the id, for example user:jdoe;
   * search fills it and flushItemCache empties it.
   */
  Map<String, Item> mItemCache = new HashMap<String, Item>();
  /**
   * Id lists of past queries keyed by view name followed by the full filter; a stale entry is
   * replaced by the next search for that key, and flushQueryCache removes them all.
   */
  Map<String, CachedQuery> mQueryCache = new HashMap<String, CachedQuery>();

  public String getRepositoryName() { return mRepositoryName; }
  public void setRepositoryName(String pRepositoryName) { mRepositoryName = pRepositoryName; }

  /** The directory's URL, for example ldap://localhost:10389 */
  public String getProviderURL() { return mProviderURL; }
  public void setProviderURL(String pProviderURL) { mProviderURL = pProviderURL; }

  public String getSecurityPrincipal() { return mSecurityPrincipal; }
  public void setSecurityPrincipal(String pSecurityPrincipal) { mSecurityPrincipal = pSecurityPrincipal; }

  public String getSecurityCredentials() { return mSecurityCredentials; }
  public void setSecurityCredentials(String pSecurityCredentials) { mSecurityCredentials = pSecurityCredentials; }

  public XMLFile getDefinitionFile() { return mDefinitionFile; }
  public void setDefinitionFile(XMLFile pDefinitionFile) { mDefinitionFile = pDefinitionFile; }

  public long getQueryCacheTimeout() { return mQueryCacheTimeout; }
  public void setQueryCacheTimeout(long pQueryCacheTimeout) { mQueryCacheTimeout = pQueryCacheTimeout; }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    // Without a definition file there are no item types, so the service refuses to start.
    if (mDefinitionFile == null)
      throw new ServiceException("No definitionFile set on " + getAbsoluteName());
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Entity references are not expanded, and the next setting makes the parse fail on any
      // document that declares a DOCTYPE, so the definition must be plain XML.
      factory.setExpandEntityReferences(false);
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Element root = factory.newDocumentBuilder()
        .parse(mDefinitionFile.getAsStream()).getDocumentElement();
      // getElementsByTagName finds item-descriptor elements at any depth below the root, in
      // document order.
      NodeList types = root.getElementsByTagName("item-descriptor");
      for (int i = 0; i < types.getLength(); i++) {
        Descriptor desc = new Descriptor((Element) types.item(i));
        // A later item-descriptor with the same name replaces the earlier one's value but keeps
        // the earlier position in the map.
        mDescriptors.put(desc.getItemDescriptorName(), desc);
        if (mDefaultViewName == null)
          mDefaultViewName = desc.getItemDescriptorName();
      }
    }
    catch (Exception e) {
      // Any parse or descriptor error, including a RepositoryException from the Descriptor
      // constructor, stops the service with the cause attached.
      throw new ServiceException("Cannot read the definition file of " + getAbsoluteName() + ": " + e, e);
    }
  }

  //-------------------------------------
  // caches

  public synchronized void flushItemCache() {
    // Items already handed out stay usable; only later getItem calls miss the cache and search the
    // directory again.
    mItemCache.clear();
  }

  public synchronized void flushQueryCache() {
    // Later queries go to the directory even where their cached result would still have been
    // fresh.
    mQueryCache.clear();
  }

  /**
   * A query result stored as ids with the time it was stored; when it is reused, each item is
   * looked up again through getItem.
   */
  static class CachedQuery {
    long mTime;
    List<String> mIds;
  }

  //-------------------------------------
  // Repository

  public String[] getItemDescriptorNames() {
    // Names come out in the definition file's order because mDescriptors is a LinkedHashMap.
    return mDescriptors.keySet().toArray(new String[mDescriptors.size()]);
  }

  /**
   * Every item type has exactly one view, named like the type.
   */
  public String[] getViewNames() {
    return getItemDescriptorNames();
  }

  public String getDefaultViewName() {
    return mDefaultViewName;
  }

  /**
   * Returns null for an unknown name, unlike getDescriptor and getView, which throw.
   */
  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException {
    return mDescriptors.get(pName);
  }

  Descriptor getDescriptor(String pName) throws RepositoryException {
    Descriptor desc = mDescriptors.get(pName);
    if (desc == null)
      throw new RepositoryException("No item descriptor " + pName + " in " + getRepositoryName());
    return desc;
  }

  public RepositoryView getView(String pName) throws RepositoryException {
    return getDescriptor(pName).mView;
  }

  public RepositoryItem getItem(String pId) throws RepositoryException {
    return getItem(pId, getDefaultViewName());
  }

  /**
   * The id is matched against the type's id attribute, not against an entry's distinguished name;
   * a null id returns null without a search.
   */
  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException {
    if (pId == null)
      return null;
    Descriptor desc = getDescriptor(pDescriptorName);
    // Only the cache lookup holds the lock; the directory search runs outside it, so two threads
    // may both search for the same id.
    synchronized (this) {
      Item cached = mItemCache.get(desc.cacheKey(pId));
      if (cached != null)
        return cached;
    }
    // Example: type user with object-class inetOrgPerson, id-attribute uid and id j*doe gives
    // (&(objectClass=inetOrgPerson)(uid=j\2adoe)).
    List<Item> found = search(desc, "(&" + desc.objectClassFilter() + "("
                              + desc.mIdAttribute + "=" + escape(pId) + "))");
    // If several entries share the id, the first one returned is used; search has cached each of
    // them under the same key, so the cache keeps the last.
    return found.isEmpty() ? null : found.get(0);
  }

  public RepositoryItem[] getItems(String[] pIds) throws RepositoryException {
    return getItems(pIds, getDefaultViewName());
  }

  /**
   * Each id that is not cached costs one directory search; an id with no entry leaves null at its
   * index, so the result always has pIds.length slots.
   */
  public RepositoryItem[] getItems(String[] pIds, String pDescriptorName) throws RepositoryException {
    RepositoryItem[] items = new RepositoryItem[pIds.length];
    for (int i = 0; i < pIds.length; i++)
      items[i] = getItem(pIds[i], pDescriptorName);
    return items;
  }

  //-------------------------------------
  // the directory

  DirContext connect() throws RepositoryException {
    if (mProviderURL == null)
      throw new RepositoryException("No providerURL set on " + getAbsoluteName());
    Hashtable<String, Object> env = new Hashtable<String, Object>();
    // Uses the LDAP context factory of the JDK's JNDI provider.
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, mProviderURL);
    // Without a principal the bind is anonymous; with one, simple authentication is used and a
    // missing password is sent as an empty string.
    if (mSecurityPrincipal != null) {
      env.put(Context.SECURITY_AUTHENTICATION, "simple");
      env.put(Context.SECURITY_PRINCIPAL, mSecurityPrincipal);
      env.put(Context.SECURITY_CREDENTIALS, mSecurityCredentials == null ? "" : mSecurityCredentials);
    }
    try {
      // Each call opens a new connection, which the caller must close, as search does in its
      // finally block.
      return new InitialDirContext(env);
    }
    catch (NamingException e) {
      throw new RepositoryException("Cannot connect to the directory " + mProviderURL + ": " + e, e);
    }
  }

  /** The entries of the item type that match the filter, as items (kept in the item cache) */
  List<Item> search(Descriptor pDesc, String pFilter) throws RepositoryException {
    if (isLoggingDebug())
      logDebug("search " + pDesc.mSearchRoot + " for " + pFilter);
    List<Item> items = new ArrayList<Item>();
    DirContext ctx = connect();
    try {
      SearchControls controls = new SearchControls();
      controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      // Only the mapped attributes and the id attribute are requested from the directory.
      controls.setReturningAttributes(pDesc.attributeNames());
      // Subtree scope finds matching entries at any depth below the search root, not only its
      // direct children.
      NamingEnumeration<SearchResult> results = ctx.search(pDesc.mSearchRoot, pFilter, controls);
      while (results.hasMore()) {
        Attributes attrs = results.next().getAttributes();
        Attribute id = attrs.get(pDesc.mIdAttribute);
        // An entry without the id attribute cannot become an item, so it is skipped.
        if (id == null)
          continue;
        Map<String, Object> values = new HashMap<String, Object>();
        for (RepositoryPropertyDescriptor pd : pDesc.mProps) {
          // Attributes are looked up by their LDAP names through mAttributeNames, but their values
          // are stored under the property names.
          Attribute a = attrs.get(pDesc.mAttributeNames.get(pd.getName()));
          if (a == null)
            continue;
          List<Object> vals = new ArrayList<Object>();
          for (NamingEnumeration<?> e = a.getAll(); e.hasMore(); )
            vals.add(e.next());
          // A multi property always gets a List, even with one value; a single property keeps only
          // the first value, so an attribute holding a and b reads as a.
          values.put(pd.getName(), pd.isMultiValued() ? vals : (vals.isEmpty() ? null : vals.get(0)));
        }
        // The item's id is the string form of the id attribute's first value.
        Item item = new Item(pDesc, String.valueOf(id.get()), values);
        // The cache is updated entry by entry, so if the enumeration fails later, the entries
        // already read stay cached.
        synchronized (this) {
          mItemCache.put(pDesc.cacheKey(item.getRepositoryId()), item);
        }
        items.add(item);
      }
    }
    catch (NamingException e) {
      throw new RepositoryException("Cannot search the directory " + mProviderURL + " for " + pFilter + ": " + e, e);
    }
    finally {
      // Closing is tried even after a failed search, and an error on close is ignored so that it
      // cannot replace the search's own exception.
      try {
        ctx.close();
      }
      catch (NamingException e) {
      }
    }
    return items;
  }

  /** A value escaped for a search filter (RFC 4515) */
  static String escape(Object pValue) {
    // Each of the five listed characters becomes a backslash and two hex digits, so a*(b) becomes
    // a\2a\28b\29; every other character passes through unchanged.
    String s = String.valueOf(pValue);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\5c"); break;
        case '*': sb.append("\\2a"); break;
        case '(': sb.append("\\28"); break;
        case ')': sb.append("\\29"); break;
        case '\0': sb.append("\\00"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  //-------------------------------------
  /** An item type: the entries of an object class below a search root. */
  class Descriptor extends ItemDescriptorImpl implements LDAPItemDescriptor
  {
    String mSearchRoot;
    String mObjectClass;
    String mIdAttribute;
    Map<String, String> mAttributeNames = new HashMap<String, String>();
    List<RepositoryPropertyDescriptor> mProps = new ArrayList<RepositoryPropertyDescriptor>();
    /**
     * Created along with the descriptor, so each item type has exactly one view.
     */
    View mView = new View(this);

    Descriptor(Element pElement) throws RepositoryException {
      super(LDAPRepositoryImpl.this, pElement.getAttribute("name"));
      mSearchRoot = pElement.getAttribute("search-root");
      // Without object-class any entry matches; without id-attribute, the uid attribute names
      // entries.
      mObjectClass = pElement.hasAttribute("object-class") ? pElement.getAttribute("object-class") : "*";
      mIdAttribute = pElement.hasAttribute("id-attribute") ? pElement.getAttribute("id-attribute") : "uid";
      if (pElement.hasAttribute("display-property"))
        setItemDisplayNameProperty(pElement.getAttribute("display-property"));
      NodeList props = pElement.getElementsByTagName("property");
      for (int i = 0; i < props.getLength(); i++) {
        Element p = (Element) props.item(i);
        // Only the exact value true makes a property multi-valued; multi-valued properties are
        // lists of strings.
        boolean multi = "true".equals(p.getAttribute("multi"));
        RepositoryPropertyDescriptor pd = new RepositoryPropertyDescriptor(p.getAttribute("name"));
        pd.setPropertyType(multi ? List.class : String.class);
        if (multi)
          pd.setComponentPropertyType(String.class);
        // Every property may be used in queries, since each one maps to an attribute.
        pd.setQueryable(true);
        addPropertyDescriptor(pd);
        mProps.add(pd);
        // Without ldap-name, the attribute has the property's own name.
        mAttributeNames.put(pd.getName(), p.hasAttribute("ldap-name") ? p.getAttribute("ldap-name") : pd.getName());
      }
    }

    /**
     * The type name is part of the key, so the same id in two item types gives two cache entries.
     */
    String cacheKey(String pId) {
      return getItemDescriptorName() + ":" + pId;
    }

    /** The filter for the entries of the object class; any class when none is named */
    String objectClassFilter() {
      // The * is kept unescaped so that it works as a presence test; a named class is escaped like
      // any other value.
      return "(objectClass=" + ("*".equals(mObjectClass) ? "*" : escape(mObjectClass)) + ")";
    }

    String[] attributeNames() {
      // The id attribute is always added, even when a property already maps to it.
      List<String> names = new ArrayList<String>(mAttributeNames.values());
      names.add(mIdAttribute);
      return names.toArray(new String[names.size()]);
    }

    /** The attribute of the property, for a filter */
    String attribute(QueryExpression pExpression) throws RepositoryException {
      // Filters compare a property with a constant, so anything other than a Property on this side
      // is rejected.
      if (!(pExpression instanceof Property))
        throw new RepositoryException("Only properties of " + getItemDescriptorName() + " can be compared with constants: "
                                      + pExpression.getQueryRepresentation());
      String name = ((Property) pExpression).mName;
      // The id pseudo-property compares against the id attribute.
      if (isIdProperty(name))
        return mIdAttribute;
      String attr = mAttributeNames.get(name);
      if (attr == null)
        throw new RepositoryException("No property " + name + " in " + getItemDescriptorName());
      return attr;
    }

    public boolean isIdProperty(String pPropertyName) {
      // The name id means the item's id only when no property of that name is mapped; a mapped id
      // property takes precedence.
      return "id".equals(pPropertyName) && !mAttributeNames.containsKey(pPropertyName);
    }
  }

  //-------------------------------------
  /** An entry of the directory. */
  static class Item implements RepositoryItem
  {
    Descriptor mDescriptor;
    String mId;
    Map<String, Object> mValues;

    /**
     * pValues is kept as given and maps property names to the values built by search.
     */
    Item(Descriptor pDescriptor, String pId, Map<String, Object> pValues) {
      mDescriptor = pDescriptor;
      mId = pId;
      mValues = pValues;
    }

    public String getRepositoryId() { return mId; }

    public Object getPropertyValue(String pPropertyName) {
      if (mDescriptor.isIdProperty(pPropertyName))
        return mId;
      Object value = mValues.get(pPropertyName);
      // A List value is returned as a new ArrayList, so a caller that changes it does not alter
      // the cached item.
      return (value instanceof List) ? new ArrayList<Object>((List) value) : value;
    }

    public RepositoryItemDescriptor getItemDescriptor() { return mDescriptor; }

    public String getItemDisplayName() {
      String prop = mDescriptor.getItemDisplayNameProperty();
      Object name = (prop == null) ? null : getPropertyValue(prop);
      // Falls back to the id when there is no display property or the property has no value.
      return (name == null) ? mId : name.toString();
    }

    public atg.repository.Repository getRepository() { return mDescriptor.getRepository(); }

    public boolean isTransient() { return false; }

    public Collection<String> getContextMemberships() { return null; }

    public String toString() { return mDescriptor.getItemDescriptorName() + ":" + mId; }
  }

  //-------------------------------------
  // queries: each is a search filter

  static class Filter implements Query
  {
    String mFilter;
    Filter(String pFilter) { mFilter = pFilter; }
    public String getQueryRepresentation() { return mFilter; }
    public String toString() { return mFilter; }
  }

  static class Property implements QueryExpression
  {
    String mName;
    Property(String pName) { mName = pName; }
    public String getQueryRepresentation() { return mName; }
  }

  static class Constant implements QueryExpression
  {
    Object mValue;
    Constant(Object pValue) { mValue = pValue; }
    public String getQueryRepresentation() { return String.valueOf(mValue); }
  }

  static Object value(QueryExpression pExpression) throws RepositoryException {
    if (!(pExpression instanceof Constant))
      throw new RepositoryException("Not a constant: " + pExpression.getQueryRepresentation());
    Object v = ((Constant) pExpression).mValue;
    // An item used as a constant compares by its repository id, so a user item with id jdoe puts
    // jdoe into the filter.
    return (v instanceof RepositoryItem) ? ((RepositoryItem) v).getRepositoryId() : v;
  }

  /** The view of an item type, which is also its query builder. */
  class View implements RepositoryView, PatternMatchQueryBuilder
  {
    Descriptor mDescriptor;

    View(Descriptor pDescriptor) { mDescriptor = pDescriptor; }

    public String getViewName() { return mDescriptor.getItemDescriptorName(); }
    public RepositoryItemDescriptor getItemDescriptor() { return mDescriptor; }
    public QueryBuilder getQueryBuilder() { return this; }
    public RepositoryView getRepositoryView() { return this; }

    public QueryExpression createPropertyQueryExpression(String pPropertyName) throws RepositoryException {
      // Unknown property names fail here, before any filter is built.
      if (!mDescriptor.isIdProperty(pPropertyName) && !mDescriptor.mAttributeNames.containsKey(pPropertyName))
        throw new RepositoryException("No property " + pPropertyName + " in " + getViewName());
      return new Property(pPropertyName);
    }

    public QueryExpression createPropertyQueryExpression(QueryExpression pParent, String pPropertyName)
      throws RepositoryException
    {
      throw new RepositoryException("The directory has no sub-properties: " + pParent.getQueryRepresentation()
                                    + "." + pPropertyName);
    }

    public QueryExpression createConstantQueryExpression(Object pValue) { return new Constant(pValue); }

    /**
     * Only the object-class test; find ANDs it in again, which leaves the result the same.
     */
    public Query createUnconstrainedQuery() {
      return new Filter(mDescriptor.objectClassFilter());
    }

    /**
     * Example: ids a and b with id attribute uid give (|(uid=a)(uid=b)).
     */
    public Query createIdMatchingQuery(String[] pIds) {
      StringBuilder sb = new StringBuilder("(|");
      for (String id : pIds)
        sb.append('(').append(mDescriptor.mIdAttribute).append('=').append(escape(id)).append(')');
      return new Filter(sb.append(')').toString());
    }

    public Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOperator)
      throws RepositoryException
    {
      // The left side must be a property and the right side a constant; attribute and value
      // enforce this.
      String attr = mDescriptor.attribute(pLeft);
      String v = escape(value(pRight));
      switch (pOperator) {
        case EQUALS: return new Filter("(" + attr + "=" + v + ")");
        case NOT_EQUALS: return new Filter("(!(" + attr + "=" + v + "))");
        case LESS_THAN_OR_EQUALS: return new Filter("(" + attr + "<=" + v + ")");
        case GREATER_THAN_OR_EQUALS: return new Filter("(" + attr + ">=" + v + ")");
        // LDAP filters have only <= and >=, so strict less-than is <= and not equal: uid and 5
        // give (&(uid<=5)(!(uid=5))); the greater-than case mirrors this.
        case LESS_THAN: return new Filter("(&(" + attr + "<=" + v + ")(!(" + attr + "=" + v + ")))");
        case GREATER_THAN: return new Filter("(&(" + attr + ">=" + v + ")(!(" + attr + "=" + v + ")))");
        default: throw new RepositoryException("Unknown comparison " + pOperator);
      }
    }

    public Query createPatternMatchQuery(QueryExpression pString, QueryExpression pPattern, int pKind,
                                         boolean pIgnoreCase) throws RepositoryException
    {
      String attr = mDescriptor.attribute(pString);
      String v = escape(value(pPattern));
      switch (pKind) {
        // The value is escaped before the * is added, so a * inside the pattern matches only a
        // literal star.
        case STARTS_WITH: return new Filter("(" + attr + "=" + v + "*)");
        case ENDS_WITH: return new Filter("(" + attr + "=*" + v + ")");
        // Any kind other than STARTS_WITH or ENDS_WITH becomes a substring match, for example
        // (sn=*mit*).
        default: return new Filter("(" + attr + "=*" + v + "*)");
      }
    }

    public QueryBuilder getComponentQueryBuilder(QueryExpression pCollection) { return null; }

    public Query createIsNullQuery(QueryExpression pExpression) throws RepositoryException {
      // A negated presence test, matching entries with no value for the attribute.
      return new Filter("(!(" + mDescriptor.attribute(pExpression) + "=*))");
    }

    /**
     * Joins filters that are already built in prefix form: & with (a=1) and (b=2) gives
     * (&(a=1)(b=2)).
     */
    Query junction(char pOp, Query[] pQueries) {
      StringBuilder sb = new StringBuilder("(").append(pOp);
      for (Query q : pQueries)
        sb.append(q.getQueryRepresentation());
      return new Filter(sb.append(')').toString());
    }

    public Query createAndQuery(Query[] pQueries) { return junction('&', pQueries); }
    public Query createOrQuery(Query[] pQueries) { return junction('|', pQueries); }
    public Query createNotQuery(Query pQuery) { return new Filter("(!" + pQuery.getQueryRepresentation() + ")"); }

    /**
     * An LDAP equality test matches a multi-valued attribute when any of its values is equal, so
     * includes is plain equality.
     */
    public Query createIncludesQuery(QueryExpression pCollection, QueryExpression pValue) throws RepositoryException {
      return createComparisonQuery(pCollection, pValue, EQUALS);
    }

    public Query createIncludesAnyQuery(QueryExpression pCollection, QueryExpression pValues) throws RepositoryException {
      Object values = value(pValues);
      // A collection, an array or a single value are all treated as a list of values.
      Collection<?> c = (values instanceof Collection) ? (Collection<?>) values
        : (values instanceof Object[]) ? Arrays.asList((Object[]) values) : Collections.singletonList(values);
      Query[] parts = new Query[c.size()];
      int i = 0;
      for (Object v : c)
        parts[i++] = createComparisonQuery(pCollection, new Constant(v), EQUALS);
      // One equality test per value, ORed together: roles with x and y give
      // (|(memberOf=x)(memberOf=y)).
      return createOrQuery(parts);
    }

    public Query createIncludesItemQuery(QueryExpression pCollection, Query pQuery) throws RepositoryException {
      throw new RepositoryException("The directory holds no items in its entries: " + pCollection.getQueryRepresentation());
    }

    //-------------------------------------
    public RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException {
      // An end index of -1 means no upper bound; the QueryOptions form below does the work.
      return executeQuery(pQuery, new QueryOptions(0, -1, null, null));
    }

    public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex) throws RepositoryException {
      return executeQuery(pQuery, new QueryOptions(pStartIndex, -1, null, null));
    }

    public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex) throws RepositoryException {
      return executeQuery(pQuery, new QueryOptions(pStartIndex, pEndIndex, null, null));
    }

    public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex, SortDirectives pSortDirectives)
      throws RepositoryException
    {
      return executeQuery(pQuery, new QueryOptions(pStartIndex, pEndIndex, pSortDirectives, null));
    }

    public RepositoryItem[] executeQuery(Query pQuery, SortDirectives pSortDirectives) throws RepositoryException {
      return executeQuery(pQuery, new QueryOptions(0, -1, pSortDirectives, null));
    }

    /** The items matching the query in the directory, sorted and cut as the options say; null for none */
    public RepositoryItem[] executeQuery(Query pQuery, QueryOptions pOptions) throws RepositoryException {
      List<Item> items = find(pQuery);
      if (pOptions != null && pOptions.getSortDirectives() != null)
        Collections.sort(items, comparator(pOptions.getSortDirectives()));
      // A negative start index counts as 0.
      int start = (pOptions == null) ? 0 : Math.max(0, pOptions.getStartIndex());
      int end = (pOptions == null || pOptions.getEndIndex() < 0) ? items.size()
        : Math.min(items.size(), pOptions.getEndIndex());
      // An empty page returns null, not an empty array; for example, start 5 with 3 items found
      // gives null.
      if (start >= end)
        return null;
      // The returned array holds the same Item objects that are in the item cache.
      List<Item> page = items.subList(start, end);
      return page.toArray(new RepositoryItem[page.size()]);
    }

    public int executeCountQuery(Query pQuery) throws RepositoryException {
      // Runs the whole query and counts the items; there is no separate counting request.
      return find(pQuery).size();
    }

    /** The items of the query: from the query cache while its result is fresh, else from the directory */
    List<Item> find(Query pQuery) throws RepositoryException {
      // The type's object-class test is always ANDed in, so a query never returns entries of
      // another class.
      String filter = "(&" + mDescriptor.objectClassFilter() + pQuery.getQueryRepresentation() + ")";
      // Example key: user(&(objectClass=inetOrgPerson)(uid=jdoe)).
      String key = getViewName() + filter;
      if (mQueryCacheTimeout > 0) {
        List<String> ids = null;
        synchronized (LDAPRepositoryImpl.this) {
          CachedQuery cached = mQueryCache.get(key);
          // A result counts as fresh while it is younger than mQueryCacheTimeout milliseconds; a
          // stale one stays in the map until it is overwritten.
          if (cached != null && System.currentTimeMillis() - cached.mTime < mQueryCacheTimeout)
            ids = cached.mIds;
        }
        if (ids != null) {
          List<Item> items = new ArrayList<Item>();
          for (String id : ids) {
            // Each id goes through getItem, which uses the item cache and searches by id only for
            // items flushed since; an id that no longer finds an entry is dropped.
            Item item = (Item) getItem(id, getViewName());
            if (item != null)
              items.add(item);
          }
          return items;
        }
      }
      List<Item> items = search(mDescriptor, filter);
      if (mQueryCacheTimeout > 0) {
        CachedQuery cached = new CachedQuery();
        // The time is taken after the search, so the timeout runs from when the result arrived.
        cached.mTime = System.currentTimeMillis();
        cached.mIds = new ArrayList<String>();
        for (Item item : items)
          cached.mIds.add(item.getRepositoryId());
        synchronized (LDAPRepositoryImpl.this) {
          mQueryCache.put(key, cached);
        }
      }
      return items;
    }
  }

  static Comparator<Item> comparator(SortDirectives pSorts) {
    // Compares the string forms of property values, one directive at a time, and the first nonzero
    // result decides; null counts as an empty string, so it comes first in ascending order.
    return (a, b) -> {
      for (SortDirective sort : pSorts.getDirectives()) {
        Object va = a.getPropertyValue(sort.getPropertyName());
        Object vb = b.getPropertyValue(sort.getPropertyName());
        String sa = (va == null) ? "" : va.toString();
        String sb = (vb == null) ? "" : vb.toString();
        int c = sort.isCaseSensitive() ? sa.compareTo(sb) : sa.compareToIgnoreCase(sb);
        // A descending directive reverses that comparison.
        if (sort.getDirection() == SortDirective.DIR_DESCENDING)
          c = -c;
        if (c != 0)
          return c;
      }
      return 0;
    };
  }
}
