/*
 * Stores repository items in relational tables described by XML definition files and serves them
 * through the repository and mutable-repository interfaces. Start runs in a fixed order:
 * definitions are parsed into descriptors, missing tables and columns are created, an id generator
 * is set up and the items the definitions add are stored. Reads go through loadItem, which
 * assembles an item from the rows of its tables into the one instance kept per id; multi-valued
 * properties are read by loadMultiValue. Writes go one property at a time through
 * writePropertyValue, and all SQL shares connections through getConnection and releaseConnection.
 */
package atg.adapter.gsa;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.PropertiesChangedEvent;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;
import atg.service.idgen.SQLIdGenerator;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * A repository whose item types are read from XML repository definition files (gsa-template:
 * item-descriptor, table, property, ...) and whose items are stored through JDBC, in the tables
 * the definition names. Missing tables and columns are created at start. Without a dataSource,
 * the items are kept in an in-process HSQLDB database (jdbcURL); PostgreSQL or MariaDB are used
 * by setting jdbcURL (with jdbcUser and jdbcPassword) or a dataSource.
 * <p>
 * When a transactionManager is set and a transaction runs on the calling thread, all reads and
 * writes use one connection bound to that transaction, committed or rolled back with it.
 */
public class GSARepository extends RepositoryImpl implements atg.repository.MutableCompositeKeyRepository
{
  //-------------------------------------
  // properties

  String mRepositoryName;
  /**
   * Paths, not files: each may resolve to several layers through findDefinitionFile, all parsed in
   * list order.
   */
  String[] mDefinitionFiles;
  /**
   * Null until start puts a DriverDataSource here when none was set; checkDatabase, the default id
   * generator and every connection use it.
   */
  DataSource mDataSource;
  String mJdbcURL;
  String mJdbcUser = "SA";
  String mJdbcPassword = "";
  String mJdbcDriver;
  /**
   * Optional; without it runningTransaction always returns null and every operation runs on a
   * fresh auto-commit connection.
   */
  TransactionManager mTransactionManager;
  /**
   * When null at start, replaced by a SQLIdGenerator on the same data source; addItem asks it for
   * ids only for items given none.
   */
  IdGenerator mIdGenerator;
  /**
   * When false, checkDatabase records the database product and leaves the schema alone.
   */
  boolean mCreateTables = true;

  //-------------------------------------
  // state

  Map<String, GSAItemDescriptor> mDescriptors = new LinkedHashMap<String, GSAItemDescriptor>();
  /**
   * The parser's default descriptor; getItem and getItems without a descriptor name use it.
   */
  String mDefaultViewName;
  /** the connection bound to each running transaction */
  Map<Transaction, Connection> mTransactionConnections = new HashMap<Transaction, Connection>();
  /** the database's product name, lower case */
  String mDatabaseProduct = "";
  /** nucleus paths of repositories named in definition files, resolved */
  Map<String, Repository> mOtherRepositories = new HashMap<String, Repository>();
  /** the add-item elements of the definition files */
  List<org.w3c.dom.Element> mAddItems = new ArrayList<org.w3c.dom.Element>();

  static {
    atg.repository.RepositoryPropertyMapper.register();
  }

  //-------------------------------------
  public GSARepository() {
  }

  public String getRepositoryName() {
    // Falls back to the component name; DriverDataSource derives the default database name from
    // this value.
    return mRepositoryName != null ? mRepositoryName : getName();
  }

  public void setRepositoryName(String pRepositoryName) {
    mRepositoryName = pRepositoryName;
  }

  /** The definition files: paths looked up in every root of the configuration path (later roots add to earlier ones), else on the class path or in the file system. */
  public String[] getDefinitionFiles() {
    return mDefinitionFiles;
  }

  public void setDefinitionFiles(String[] pDefinitionFiles) {
    mDefinitionFiles = pDefinitionFiles;
  }

  public DataSource getDataSource() {
    return mDataSource;
  }

  public void setDataSource(DataSource pDataSource) {
    mDataSource = pDataSource;
  }

  public String getJdbcURL() {
    return mJdbcURL;
  }

  public void setJdbcURL(String pJdbcURL) {
    mJdbcURL = pJdbcURL;
  }

  public String getJdbcUser() {
    return mJdbcUser;
  }

  public void setJdbcUser(String pJdbcUser) {
    mJdbcUser = pJdbcUser;
  }

  public String getJdbcPassword() {
    return mJdbcPassword;
  }

  public void setJdbcPassword(String pJdbcPassword) {
    mJdbcPassword = pJdbcPassword;
  }

  public String getJdbcDriver() {
    return mJdbcDriver;
  }

  public void setJdbcDriver(String pJdbcDriver) {
    mJdbcDriver = pJdbcDriver;
  }

  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  public IdGenerator getIdGenerator() {
    return mIdGenerator;
  }

  public void setIdGenerator(IdGenerator pIdGenerator) {
    mIdGenerator = pIdGenerator;
  }

  public boolean isCreateTables() {
    return mCreateTables;
  }

  public void setCreateTables(boolean pCreateTables) {
    mCreateTables = pCreateTables;
  }

  //-------------------------------------
  // start

  /**
   * Starts the repository outside a transaction of the caller that resolved it, so that its
   * tables and the items of its definition files are stored whatever becomes of that transaction.
   */
  public void doStartService() throws ServiceException {
    atg.dtm.TransactionDemarcation td = new atg.dtm.TransactionDemarcation();
    try {
      // With no transaction manager there is nothing to suspend and start uses auto-commit
      // connections; with one, NOT_SUPPORTED suspends the caller's transaction until end.
      if (mTransactionManager != null)
        td.begin(mTransactionManager, atg.dtm.TransactionDemarcation.NOT_SUPPORTED);
      startRepository();
    }
    catch (atg.dtm.TransactionDemarcationException exc) {
      throw new ServiceException("Cannot suspend the transaction while starting " + getAbsoluteName(), exc);
    }
    finally {
      try {
        // Runs even when start fails, so a suspended transaction is resumed; a failure to resume
        // is only logged, so it cannot replace the exception start threw.
        td.end();
      }
      catch (atg.dtm.TransactionDemarcationException exc) {
        if (isLoggingError())
          logError("Cannot resume the transaction suspended while starting " + getAbsoluteName(), exc);
      }
    }
  }

  /** Reads the definition files, makes the tables and stores the items the definition adds. */
  void startRepository() throws ServiceException {
    try {
      // A data source is made first because every later step connects; descriptors must exist
      // before checkDatabase can derive tables from them, and tables and the id generator before
      // addDefinedItems can store anything.
      if (mDataSource == null)
        mDataSource = new DriverDataSource();
      readXMLFiles();
      checkDatabase();
      if (mIdGenerator == null) {
        // The default generator shares the repository's data source, and its table is created here
        // when missing, so ids can be drawn before the first addItem.
        SQLIdGenerator gen = new SQLIdGenerator();
        gen.setDataSource(mDataSource);
        gen.setTableName("GSA_ID_GENERATOR");
        mIdGenerator = gen;
        try {
          gen.createTableIfMissing();
        }
        catch (java.sql.SQLException exc) {
          throw new ServiceException("Cannot create the id table of " + getAbsoluteName() + ": " + exc.getMessage(), exc);
        }
      }
      addDefinedItems();
      if (isLoggingDebug())
        logDebug("started with item descriptors " + mDescriptors.keySet());
    }
    catch (RepositoryException exc) {
      throw new ServiceException("Cannot start repository " + getAbsoluteName() + ": " + exc.getMessage(), exc);
    }
    catch (IOException exc) {
      throw new ServiceException("Cannot read the definition files of " + getAbsoluteName() + ": " + exc.getMessage(), exc);
    }
  }

  /** Reads the definition files into item descriptors. */
  public void readXMLFiles() throws RepositoryException, IOException {
    // An absent or empty list is an error rather than a repository with no descriptors.
    if (mDefinitionFiles == null || mDefinitionFiles.length == 0)
      throw new RepositoryException("No definitionFiles set on " + getAbsoluteName());
    List<URL> urls = new ArrayList<URL>();
    // Every layer of every file goes to one parser, in order, before buildDescriptors runs.
    for (String path : mDefinitionFiles)
      urls.addAll(findDefinitionFile(path));
    GSADefinitionParser parser = new GSADefinitionParser(this);
    for (URL url : urls)
      parser.parse(url);
    // The descriptors, the default name and the add-item list are all replaced on each call.
    mDescriptors = parser.buildDescriptors();
    mDefaultViewName = parser.getDefaultDescriptorName();
    mAddItems = parser.getAddItems();
  }

  /**
   * Stores the items of the add-item elements of the definition files that are not stored yet:
   * add-item (item-descriptor, id) with set-property (name, value) children; the values of
   * multi-valued properties are separated by commas, items are named by id.
   */
  void addDefinedItems() throws RepositoryException {
    for (org.w3c.dom.Element e : mAddItems) {
      String descName = e.getAttribute("item-descriptor");
      String id = e.hasAttribute("id") ? e.getAttribute("id") : null;
      // An item whose id is already stored is skipped, so starting again on a database that keeps
      // its data does not duplicate it; an add-item without an id gets a generated id and is
      // stored again at every start.
      if (id != null && getItem(id, descName) != null)
        continue;
      MutableRepositoryItem item = createItem(id, descName);
      // createItem always returns a GSAItem, so its descriptor can be read directly to look up the
      // property types.
      GSAItemDescriptor desc = ((GSAItem)item).mDescriptor;
      for (org.w3c.dom.Element p : GSADefinitionParser.children(e, "set-property")) {
        String name = p.getAttribute("name");
        // The value attribute wins over the element text, which is trimmed.
        String value = p.hasAttribute("value") ? p.getAttribute("value") : p.getTextContent().trim();
        GSAPropertyDescriptor pd = desc.getGSAPropertyDescriptor(name);
        if (pd == null)
          throw new RepositoryException("add-item of " + descName + " sets unknown property " + name);
        Object v = value;
        // For LIST, SET and ARRAY properties the text is split by GSADefinitionParser.list and
        // passed as a List, so setPropertyValue receives either a string or a list of strings.
        if (pd.mCollectionKind == GSAPropertyDescriptor.LIST || pd.mCollectionKind == GSAPropertyDescriptor.SET
            || pd.mCollectionKind == GSAPropertyDescriptor.ARRAY)
          v = java.util.Arrays.asList(GSADefinitionParser.list(value));
        item.setPropertyValue(name, v);
      }
      addItem(item);
    }
  }

  /** Returns the layers of a definition file, lowest first. */
  List<URL> findDefinitionFile(String pPath) throws IOException {
    List<URL> layers = new ArrayList<URL>();
    // The leading slash is stripped only for lookups relative to a root or the class path; the
    // file-system fallback uses the trimmed path as given.
    String path = pPath.trim();
    String relative = path.startsWith("/") ? path.substring(1) : path;
    Nucleus nucleus = getNucleus() != null ? getNucleus() : Nucleus.getGlobalNucleus();
    if (nucleus != null) {
      // Every configuration root holding the file adds a layer, in the nucleus's root order, so a
      // file present in two roots yields two URLs.
      for (String root : nucleus.getConfigPathNames()) {
        File f = new File(root, relative);
        if (f.isFile())
          layers.add(f.toURI().toURL());
      }
    }
    // The class path, then the file system, are tried only when no configuration root had the
    // file, and give at most one layer.
    if (layers.isEmpty()) {
      URL resource = GSARepository.class.getClassLoader().getResource(relative);
      if (resource != null)
        layers.add(resource);
      else if (new File(path).isFile())
        layers.add(new File(path).toURI().toURL());
    }
    if (layers.isEmpty())
      throw new IOException("Definition file " + pPath + " not found");
    return layers;
  }

  /** Returns the repository at the nucleus path, for items of other repositories. */
  Repository getOtherRepository(String pPath) throws RepositoryException {
    // Lookups are cached per path under the map's lock; a path that resolves to no Repository is
    // not cached, so it is tried again on the next call.
    synchronized (mOtherRepositories) {
      Repository r = mOtherRepositories.get(pPath);
      if (r == null) {
        // Resolves through this component's nucleus when it has one, else the global nucleus; with
        // neither, the result is null and the call fails below.
        Object o = getNucleus() != null ? resolveName(pPath)
          : (Nucleus.getGlobalNucleus() != null ? Nucleus.getGlobalNucleus().resolveName(pPath) : null);
        if (!(o instanceof Repository))
          throw new RepositoryException("No repository at " + pPath);
        r = (Repository)o;
        mOtherRepositories.put(pPath, r);
      }
      return r;
    }
  }

  //-------------------------------------
  // Repository

  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException {
    // Unknown or null names give null here, whereas getGSADescriptor throws for them.
    return pName == null ? null : mDescriptors.get(pName);
  }

  GSAItemDescriptor getGSADescriptor(String pName) throws RepositoryException {
    GSAItemDescriptor desc = pName == null ? null : mDescriptors.get(pName);
    if (desc == null)
      throw new RepositoryException("No item descriptor " + pName + " in repository " + getRepositoryName());
    return desc;
  }

  public String[] getItemDescriptorNames() {
    return mDescriptors.keySet().toArray(new String[mDescriptors.size()]);
  }

  public RepositoryView getView(String pName) throws RepositoryException {
    GSAItemDescriptor desc = mDescriptors.get(pName);
    // Each descriptor owns its view, and the view names are the descriptor names.
    return desc == null ? null : desc.getRepositoryView();
  }

  public String[] getViewNames() {
    return getItemDescriptorNames();
  }

  public String getDefaultViewName() {
    return mDefaultViewName;
  }

  /** Returns the descriptor of folders (folder="true"), or null. */
  public GSAItemDescriptor getFolderItemDescriptor() {
    for (GSAItemDescriptor desc : mDescriptors.values())
      if (desc.isFolder())
        return desc;
    return null;
  }

  public RepositoryItem getItem(String pId) throws RepositoryException {
    // When no default descriptor is set, the name is null and getGSADescriptor throws.
    return getItem(pId, getDefaultViewName());
  }

  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException {
    if (pId == null)
      return null;
    return loadItem(getGSADescriptor(pDescriptorName), pId);
  }

  public RepositoryItem[] getItems(String[] pIds) throws RepositoryException {
    return getItems(pIds, getDefaultViewName());
  }

  public RepositoryItem[] getItems(String[] pIds, String pDescriptorName) throws RepositoryException {
    // Each id is looked up on its own, so the array keeps the order of the ids and holds null
    // where an id is null or absent.
    if (pIds == null)
      return null;
    RepositoryItem[] items = new RepositoryItem[pIds.length];
    for (int i = 0; i < pIds.length; i++)
      items[i] = getItem(pIds[i], pDescriptorName);
    return items;
  }

  //-------------------------------------
  // MutableRepository

  public MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException {
    return createItem(null, pDescriptorName);
  }

  public MutableRepositoryItem createItem(String pId, String pDescriptorName) throws RepositoryException {
    // The item stays transient until addItem stores it; a null id lets addItem generate one.
    return new GSAItem(this, getGSADescriptor(pDescriptorName), pId);
  }

  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) throws RepositoryException {
    // Loaded items are GSAItems, so the loaded instance is returned as the mutable item; null when
    // absent.
    return (MutableRepositoryItem)getItem(pId, pDescriptorName);
  }

  public MutableRepositoryItem[] getItemsForUpdate(String[] pIds, String pDescriptorName) throws RepositoryException {
    if (pIds == null)
      return null;
    MutableRepositoryItem[] items = new MutableRepositoryItem[pIds.length];
    for (int i = 0; i < pIds.length; i++)
      items[i] = getItemForUpdate(pIds[i], pDescriptorName);
    return items;
  }

  /** Stores a transient item: one row in each of its tables, the rows of its multi-valued properties. */
  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException {
    GSAItem item = checkItem(pItem);
    // An item already stored cannot be added a second time.
    if (!item.mTransient)
      throw new RepositoryException("Item " + item + " is already stored");
    GSAItemDescriptor desc = item.mDescriptor;
    // loadItem finds items through the root's primary table, so a hierarchy without one cannot be
    // stored.
    if (desc.getRootDescriptor().getPrimaryTable() == null)
      throw new RepositoryException("Items of " + desc.getItemDescriptorName() + " have no tables and cannot be stored");
    // Ids are drawn only when none was given, from the descriptor's id space.
    if (item.mId == null) {
      try {
        item.mId = mIdGenerator.generateStringId(desc.getIdSpaceName());
      }
      catch (IdGeneratorException exc) {
        throw new RepositoryException("Cannot generate an id for a " + desc.getItemDescriptorName(), exc);
      }
    }
    // defaults, required values, sub-type value
    GSAItemDescriptor root = desc.getRootDescriptor();
    // The sub-type column gets the descriptor's own value, which is how loadItem later picks the
    // descriptor for the row.
    if (root.mSubTypePropertyName != null && desc.mSubTypeValue != null)
      item.mValues.put(root.mSubTypePropertyName, desc.mSubTypeValue);
    // Defaults fill only properties absent from the map, not those explicitly set to null; the id
    // property is exempt from the required check because its value comes from the id columns.
    for (GSAPropertyDescriptor pd : storedProperties(desc)) {
      if (!item.mValues.containsKey(pd.getName()) && pd.getDefaultValue() != null)
        item.mValues.put(pd.getName(), pd.getDefaultValue());
      if (pd.isRequired() && item.mValues.get(pd.getName()) == null && pd != desc.getIdProperty())
        throw new RepositoryException("Property " + pd.getName() + " of " + desc.getItemDescriptorName() + " is required");
    }
    // A version property starts at 0, converted to the property's type, so the first
    // writePropertyValue has a value to compare and writes 1.
    if (desc.mVersionPropertyName != null && item.mValues.get(desc.mVersionPropertyName) == null)
      item.mValues.put(desc.mVersionPropertyName, convertValue(desc.getGSAPropertyDescriptor(desc.mVersionPropertyName), Integer.valueOf(0)));
    // The lookup goes through the root, so an existing row of any sub-type with this id counts as
    // a duplicate.
    if (loadItem(root, item.mId) != null)
      throw new atg.repository.DuplicateIdException(item.mId, desc.getItemDescriptorName());
    // One connection serves every insert; outside a transaction it auto-commits, so each insert
    // commits on its own.
    Connection c = getConnection();
    try {
      for (GSATable table : desc.mTables) {
        // A multi table gets one row per element of each property this descriptor owns; the
        // identity test skips same-named properties of other descriptors that share the table.
        if (table.isMulti()) {
          for (GSAPropertyDescriptor pd : table.mProperties)
            if (desc.getGSAPropertyDescriptor(pd.getName()) == pd)
              insertMultiRows(c, table, pd, item.mId, item.mValues.get(pd.getName()));
          continue;
        }
        List<String> columns = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        List<Integer> types = new ArrayList<Integer>();
        // Id columns come first, filled from the split id, and properties mapped onto an id column
        // are left out so no column is named twice.
        addIdColumns(table, desc, item.mId, columns, values, types);
        for (GSAPropertyDescriptor pd : table.mProperties) {
          if (desc.getGSAPropertyDescriptor(pd.getName()) != pd || isIdColumnProperty(table, pd))
            continue;
          columns.add(pd.getColumnName());
          values.add(toStored(pd, pd.getDataType(), item.mValues.get(pd.getName())));
          types.add(Integer.valueOf(pd.getDataType()));
        }
        // Example: columns ID, NAME and PRICE give INSERT INTO T (ID, NAME, PRICE) VALUES (?, ?,
        // ?), bound in the order of values and types.
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table.mName).append(" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
          sql.append(i > 0 ? ", " : "").append(columns.get(i));
          marks.append(i > 0 ? ", " : "").append('?');
        }
        sql.append(") VALUES (").append(marks).append(')');
        executeUpdate(c, sql.toString(), values, types);
      }
    }
    catch (SQLException exc) {
      throw new RepositoryException("Cannot add " + item + ": " + exc.getMessage(), exc);
    }
    finally {
      releaseConnection(c);
    }
    // Reached only when every insert succeeded, so a failure leaves the item transient.
    item.mTransient = false;
    // From here on, loads of this id return this same instance.
    keepInUse(item);
    // multi values and references are reloaded from the database
    for (GSAPropertyDescriptor pd : storedProperties(desc))
      if (pd.mTable != null && pd.mTable.isMulti())
        item.mValues.remove(pd.getName());
    desc.fireEvent(event(item, PropertiesChangedEvent.INSERT, null));
    return item;
  }

  /**
   * Stored items write each value when it is set; this checks the item is still stored and tells
   * the listeners.
   */
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException {
    GSAItem item = checkItem(pItem);
    if (item.mTransient)
      throw new RepositoryException("Item " + item + " is not stored; add it first");
    // loadItem also re-reads the stored values of the instance kept in use for this id, so when
    // that instance is this item its values are refreshed by this call.
    if (item.mRemoved || loadItem(item.mDescriptor, item.mId) == null)
      throw new atg.repository.RemovedItemException("Item " + item + " was removed");
  }

  public void removeItem(String pId, String pDescriptorName) throws RepositoryException {
    GSAItem item = (GSAItem)getItem(pId, pDescriptorName);
    // Loading first makes the call fail for an absent item and gives the values the cascades need.
    if (item == null)
      throw new RepositoryException("No " + pDescriptorName + " with id " + pId + " to remove");
    GSAItemDescriptor desc = item.mDescriptor;
    // items removed with this one (cascade="delete")
    List<RepositoryItem> cascade = new ArrayList<RepositoryItem>();
    // Cascaded items are collected before any row is deleted, since the references can no longer
    // be read afterwards.
    for (GSAPropertyDescriptor pd : storedProperties(desc)) {
      if (!pd.getCascadeDelete())
        continue;
      Object value = item.getPropertyValue(pd.getName());
      Collection<?> values;
      // Any value shape is flattened to a collection: a map contributes its values, an array its
      // elements, a single value itself; nulls and non-item elements are skipped below.
      if (value instanceof Collection)
        values = (Collection<?>)value;
      else if (value instanceof Map)
        values = ((Map<?, ?>)value).values();
      else if (value instanceof Object[])
        values = java.util.Arrays.asList((Object[])value);
      else
        values = java.util.Collections.singletonList(value);
      for (Object o : values) {
        if (o instanceof RepositoryItem)
          cascade.add((RepositoryItem)o);
      }
    }
    Connection c = getConnection();
    try {
      List<GSATable> tables = new ArrayList<GSATable>(desc.mTables);
      // Tables are deleted in the reverse of the order addItem inserts them.
      java.util.Collections.reverse(tables);
      for (GSATable table : tables) {
        List<Object> values = new ArrayList<Object>();
        List<Integer> types = new ArrayList<Integer>();
        // Each table is matched on its own id columns, split from the same id.
        String where = idWhere(table, desc, null, pId, values, types);
        executeUpdate(c, "DELETE FROM " + table.mName + " WHERE " + where, values, types);
      }
    }
    catch (SQLException exc) {
      throw new RepositoryException("Cannot remove " + item + ": " + exc.getMessage(), exc);
    }
    finally {
      releaseConnection(c);
    }
    // The in-memory instance is flagged, so later writes through it throw RemovedItemException.
    item.mRemoved = true;
    desc.fireEvent(event(item, PropertiesChangedEvent.DELETE, null));
    // Cascades run after this item's rows are gone and its DELETE event is fired; each item is
    // looked up first because this repository's removeItem throws for an absent item, as one
    // removed earlier in the cascade would be.
    for (RepositoryItem other : cascade) {
      Repository r = other.getRepository();
      if (r instanceof MutableRepository && r.getItem(other.getRepositoryId(), other.getItemDescriptor().getItemDescriptorName()) != null)
        ((MutableRepository)r).removeItem(other.getRepositoryId(), other.getItemDescriptor().getItemDescriptorName());
    }
  }

  GSAItem checkItem(MutableRepositoryItem pItem) throws RepositoryException {
    // The identity test also rejects GSAItems of another GSARepository instance.
    if (!(pItem instanceof GSAItem) || ((GSAItem)pItem).mRepository != this)
      throw new RepositoryException("Item " + pItem + " does not belong to repository " + getRepositoryName());
    return (GSAItem)pItem;
  }

  PropertiesChangedEvent event(GSAItem pItem, int pType, Map pProperties) {
    // The event carries the item as well as its id and descriptor name; the callers here pass null
    // properties for inserts and deletes.
    PropertiesChangedEvent e = new PropertiesChangedEvent(this, pItem.mId, pItem.mDescriptor.getItemDescriptorName(), pType, pProperties);
    e.setItem(pItem);
    return e;
  }

  /** Drops cached items: the items in use are read again at each load, so only the listeners are told. */
  public void invalidateCaches() {
    for (GSAItemDescriptor desc : mDescriptors.values())
      invalidateCaches(desc);
  }

  void invalidateCaches(GSAItemDescriptor pDescriptor) {
    pDescriptor.firePropertiesChangedEvent(new PropertiesChangedEvent(this, null, pDescriptor.getItemDescriptorName(),
                                                                      PropertiesChangedEvent.CACHE_INVALIDATE, null));
  }

  //-------------------------------------
  // loading

  /** Returns the properties of the descriptor stored in a table. */
  static List<GSAPropertyDescriptor> storedProperties(GSAItemDescriptor pDesc) {
    List<GSAPropertyDescriptor> result = new ArrayList<GSAPropertyDescriptor>();
    // Only GSAPropertyDescriptors with a table are kept, which includes properties stored in multi
    // tables.
    for (atg.beans.DynamicPropertyDescriptor d : pDesc.getPropertyDescriptors())
      if (d instanceof GSAPropertyDescriptor && ((GSAPropertyDescriptor)d).mTable != null)
        result.add((GSAPropertyDescriptor)d);
    return result;
  }

  static boolean isIdColumnProperty(GSATable pTable, GSAPropertyDescriptor pd) {
    // Column names compare without case, matching how checkDatabase folds them to upper case.
    if (pTable.mIdColumnNames == null || pd.getColumnName() == null)
      return false;
    for (String col : pTable.mIdColumnNames)
      if (col.equalsIgnoreCase(pd.getColumnName()))
        return true;
    return false;
  }

  /** Makes the stored item the instance that loads of it return while it is in use. */
  static GSAItem keepInUse(GSAItem pItem) {
    // The map lives on the root descriptor, so an id has one kept instance across all sub-types;
    // it holds weak references, so an unused item can be collected and its entry then yields null.
    Map<String, java.lang.ref.WeakReference<GSAItem>> inUse = pItem.mDescriptor.getRootDescriptor().mItemsInUse;
    synchronized (inUse) {
      // A put on a key already present would keep the earlier key object, hence the remove first.
      inUse.remove(pItem.mId); // the key kept must be the item's own id
      inUse.put(pItem.mId, new java.lang.ref.WeakReference<GSAItem>(pItem));
    }
    return pItem;
  }

  /**
   * Loads the item of the descriptor (or of a sub-type of it) with the id; null when absent. The
   * item in use is read again and returned.
   */
  GSAItem loadItem(GSAItemDescriptor pDesc, String pId) throws RepositoryException {
    GSAItemDescriptor root = pDesc.getRootDescriptor();
    GSATable primary = root.getPrimaryTable();
    // A hierarchy whose root has no primary table stores nothing, so every lookup is absent.
    if (primary == null)
      return null;
    Connection c = getConnection();
    try {
      Map<String, Object> values = new HashMap<String, Object>();
      GSAItemDescriptor actual = pDesc;
      // The primary row is read with the root's properties first, which include the sub-type
      // column; no row means no item of any type.
      if (!loadRow(c, primary, root, pId, values))
        return null;
      if (root.mSubTypePropertyName != null) {
        Object typeValue = values.get(root.mSubTypePropertyName);
        // A null sub-type value, or one that matches no descriptor, falls back to the root.
        GSAItemDescriptor t = typeValue == null ? root : root.getDescriptorForSubTypeValue(typeValue);
        if (t == null)
          t = root;
        // Asking through a descriptor whose type tree lacks the row's type gives null, as if the
        // id were absent.
        if (!pDesc.getTypeTree().contains(t))
          return null;
        actual = t;
        // a sub-type may keep further properties in the primary table
        if (actual != root)
          loadRow(c, primary, actual, pId, values);
      }
      // The other single-row tables of the actual type are read; a missing row leaves their
      // properties absent, and multi tables are left to loadMultiValue.
      for (GSATable table : actual.mTables) {
        if (table == primary || table.isMulti())
          continue;
        loadRow(c, table, actual, pId, values);
      }
      // the item in use, if any, so that a change saved through one instance is seen through all
      GSAItem item;
      synchronized (root.mItemsInUse) {
        java.lang.ref.WeakReference<GSAItem> inUse = root.mItemsInUse.get(pId);
        item = inUse == null ? null : inUse.get();
        // A fresh instance replaces the kept one when it was collected, removed, or belongs to
        // another descriptor, as after the row's type changed.
        if (item == null || item.mRemoved || item.mDescriptor != actual)
          item = keepInUse(new GSAItem(this, actual, pId));
      }
      // Locking the item keeps two concurrent loads from interleaving their value updates.
      synchronized (item) {
        item.mTransient = false;
        // Every stored property is cleared first, so a column that is now null, or a multi value,
        // loses its older value; only properties of the actual type are copied in.
        for (GSAPropertyDescriptor pd : storedProperties(actual))
          item.mValues.remove(pd.getName());
        for (Map.Entry<String, Object> e : values.entrySet())
          if (actual.getGSAPropertyDescriptor(e.getKey()) != null)
            item.mValues.put(e.getKey(), e.getValue());
      }
      return item;
    }
    catch (SQLException exc) {
      throw new RepositoryException("Cannot load " + pDesc.getItemDescriptorName() + " " + pId + ": " + exc.getMessage(), exc);
    }
    finally {
      releaseConnection(c);
    }
  }

  /**
   * Reads the row of the item in a single-row table into pValues (property name to value);
   * returns whether there was a row.
   */
  boolean loadRow(Connection pConnection, GSATable pTable, GSAItemDescriptor pDesc, String pId, Map<String, Object> pValues)
    throws SQLException, RepositoryException
  {
    List<GSAPropertyDescriptor> props = new ArrayList<GSAPropertyDescriptor>();
    StringBuilder sql = new StringBuilder("SELECT ");
    // The first id column is always selected, so the statement has a column even when no property
    // is read; property values therefore start at result column 2.
    sql.append(pTable.mIdColumnNames[0]);
    // Properties on id columns are skipped, since their value is the id itself.
    for (GSAPropertyDescriptor pd : allTableProperties(pTable, pDesc)) {
      if (isIdColumnProperty(pTable, pd))
        continue;
      props.add(pd);
      sql.append(", ").append(pd.getColumnName());
    }
    List<Object> values = new ArrayList<Object>();
    List<Integer> types = new ArrayList<Integer>();
    sql.append(" FROM ").append(pTable.mName).append(" WHERE ").append(idWhere(pTable, pDesc, null, pId, values, types));
    PreparedStatement ps = pConnection.prepareStatement(sql.toString());
    try {
      bind(ps, values, types);
      ResultSet rs = ps.executeQuery();
      try {
        // Only the first row is used; a missing row leaves pValues untouched.
        if (!rs.next())
          return false;
        // Example: with props [name, price], name is read from column 2 and price from column 3,
        // each with the getter of its data type.
        for (int i = 0; i < props.size(); i++) {
          GSAPropertyDescriptor pd = props.get(i);
          pValues.put(pd.getName(), fromStored(pd, pd.getDataType(), readColumn(rs, i + 2, pd.getDataType())));
        }
        return true;
      }
      finally {
        rs.close();
      }
    }
    finally {
      ps.close();
    }
  }

  /**
   * Returns the properties of the table: those of the descriptor, and for the root's primary
   * table also the sub-type property (so the type of a row can be told).
   */
  static List<GSAPropertyDescriptor> allTableProperties(GSATable pTable, GSAItemDescriptor pDesc) {
    List<GSAPropertyDescriptor> result = new ArrayList<GSAPropertyDescriptor>();
    Set<String> names = new HashSet<String>();
    for (GSAPropertyDescriptor pd : pTable.mProperties) {
      GSAPropertyDescriptor own = pDesc.getGSAPropertyDescriptor(pd.getName());
      // A table shared by several descriptors lists all their properties; only those this
      // descriptor defines in this very table are taken, and the name set drops repeats.
      if (own != null && own.mTable == pTable && names.add(pd.getName()))
        result.add(own);
    }
    GSAItemDescriptor root = pDesc.getRootDescriptor();
    // The sub-type property is added for whichever table holds it, so a load through a sub-type
    // still reads the type column.
    if (root.mSubTypePropertyName != null) {
      GSAPropertyDescriptor sub = root.getGSAPropertyDescriptor(root.mSubTypePropertyName);
      if (sub != null && sub.mTable == pTable && names.add(sub.getName()))
        result.add(sub);
    }
    return result;
  }

  /** Loads the value of a multi-valued property: a list, set, array or map. */
  Object loadMultiValue(GSAItem pItem, GSAPropertyDescriptor pd) throws RepositoryException {
    GSATable table = pd.mTable;
    List<Object> values = new ArrayList<Object>();
    List<Integer> types = new ArrayList<Integer>();
    String componentColumn = pd.getColumnName();
    StringBuilder sql = new StringBuilder("SELECT ").append(componentColumn);
    // The index or key column is selected second when the table has one.
    if (table.mMultiColumnName != null)
      sql.append(", ").append(table.mMultiColumnName);
    sql.append(" FROM ").append(table.mName).append(" WHERE ")
      .append(idWhere(table, pItem.mDescriptor, null, pItem.mId, values, types));
    // List, set and array elements come back in index order; map rows are not ordered.
    if (table.mMultiColumnName != null && pd.mCollectionKind != GSAPropertyDescriptor.MAP)
      sql.append(" ORDER BY ").append(table.mMultiColumnName);
    Connection c = getConnection();
    try {
      PreparedStatement ps = c.prepareStatement(sql.toString());
      try {
        bind(ps, values, types);
        ResultSet rs = ps.executeQuery();
        List<Object> elements = new ArrayList<Object>();
        ChangeAwareMap map = new ChangeAwareMap();
        while (rs.next()) {
          Object v = fromStored(pd, pd.getDataType(), readColumn(rs, 1, pd.getDataType()));
          if (pd.mCollectionKind == GSAPropertyDescriptor.MAP)
            map.put(rs.getString(2), v);
          else
            elements.add(v);
        }
        rs.close();
        switch (pd.mCollectionKind) {
          case GSAPropertyDescriptor.MAP:
            // A freshly read map starts with no recorded changes.
            map.clearChanged();
            return map;
          case GSAPropertyDescriptor.SET:
            return new LinkedHashSet<Object>(elements);
          case GSAPropertyDescriptor.ARRAY: {
            // Arrays are typed: RepositoryItem for item properties, else the class that
            // DATA_TYPE_CLASSES holds at the data type's index; each element passes through
            // pItem.resolve before it is stored.
            Class type = pd.isItem() ? RepositoryItem.class : GSAPropertyDescriptor.DATA_TYPE_CLASSES[pd.getDataType()];
            Object[] a = (Object[])java.lang.reflect.Array.newInstance(type, elements.size());
            for (int i = 0; i < a.length; i++)
              a[i] = pItem.resolve(elements.get(i));
            return a;
          }
          default:
            // Lists, and any other kind, return the elements as read.
            return elements;
        }
      }
      finally {
        ps.close();
      }
    }
    catch (SQLException exc) {
      throw new RepositoryException("Cannot load " + pd.getName() + " of " + pItem + ": " + exc.getMessage(), exc);
    }
    finally {
      releaseConnection(c);
    }
  }

  /** Returns the item an ItemRef stands for. */
  RepositoryItem resolveItemRef(GSAItem.ItemRef pRef) throws RepositoryException {
    GSAPropertyDescriptor pd = pRef.mProperty;
    // A property with a repository path looks the id up in that repository, else in this one, both
    // under the property's item type.
    if (pd.mRepositoryPath != null)
      return getOtherRepository(pd.mRepositoryPath).getItem(pRef.mId, pd.mItemTypeName);
    return getItem(pRef.mId, pd.mItemTypeName);
  }

  //-------------------------------------
  // writing

  /** Writes one property value of a stored item. */
  void writePropertyValue(GSAItem pItem, GSAPropertyDescriptor pd, Object pValue) throws RepositoryException {
    // A removed instance refuses writes before any connection is taken.
    if (pItem.mRemoved)
      throw new atg.repository.RemovedItemException("Item " + pItem + " was removed");
    GSATable table = pd.mTable;
    GSAItemDescriptor desc = pItem.mDescriptor;
    Connection c = getConnection();
    try {
      // A multi value is rewritten whole: every row of the item in the table is deleted, then one
      // row per new element inserted.
      if (table.isMulti()) {
        List<Object> values = new ArrayList<Object>();
        List<Integer> types = new ArrayList<Integer>();
        executeUpdate(c, "DELETE FROM " + table.mName + " WHERE " + idWhere(table, desc, null, pItem.mId, values, types), values, types);
        insertMultiRows(c, table, pd, pItem.mId, pValue);
      }
      else {
        List<Object> values = new ArrayList<Object>();
        List<Integer> types = new ArrayList<Integer>();
        values.add(toStored(pd, pd.getDataType(), pValue));
        types.add(Integer.valueOf(pd.getDataType()));
        // Example with a version column in the same table and old version 4: UPDATE T SET NAME =
        // ?, VERSION = ? WHERE ID = ? AND VERSION = ?, bound to the new name, 5, the id and 4;
        // values are appended in exactly that placeholder order.
        StringBuilder sql = new StringBuilder("UPDATE ").append(table.mName).append(" SET ").append(pd.getColumnName()).append(" = ?");
        GSAPropertyDescriptor version = (GSAPropertyDescriptor)desc.getVersionProperty();
        Object oldVersion = null;
        // The version moves only when it lives in the same table and is not the property being
        // written; an instance whose version value is null skips the check below.
        if (version != null && version != pd && version.mTable == table) {
          oldVersion = pItem.mValues.get(version.getName());
          sql.append(", ").append(version.getColumnName()).append(" = ?");
          values.add(toStored(version, version.getDataType(), nextVersion(oldVersion)));
          types.add(Integer.valueOf(version.getDataType()));
        }
        sql.append(" WHERE ").append(idWhere(table, desc, null, pItem.mId, values, types));
        if (oldVersion != null) {
          sql.append(" AND ").append(version.getColumnName()).append(" = ?");
          values.add(toStored(version, version.getDataType(), oldVersion));
          types.add(Integer.valueOf(version.getDataType()));
        }
        int rows = executeUpdate(c, sql.toString(), values, types);
        // With a version check, no matched row means another writer changed the version first.
        if (rows == 0 && oldVersion != null)
          throw new atg.repository.ConcurrentUpdateException("Item " + pItem + " was changed since it was read (version " + oldVersion + ")");
        // An auxiliary table may lack the item's row; one is inserted with the id columns and this
        // property alone.
        if (rows == 0 && table.mType == GSATable.AUXILIARY) {
          // no row yet in this auxiliary table
          List<String> columns = new ArrayList<String>();
          List<Object> ivalues = new ArrayList<Object>();
          List<Integer> itypes = new ArrayList<Integer>();
          addIdColumns(table, desc, pItem.mId, columns, ivalues, itypes);
          columns.add(pd.getColumnName());
          ivalues.add(toStored(pd, pd.getDataType(), pValue));
          itypes.add(Integer.valueOf(pd.getDataType()));
          StringBuilder insert = new StringBuilder("INSERT INTO ").append(table.mName).append(" (");
          StringBuilder marks = new StringBuilder();
          for (int i = 0; i < columns.size(); i++) {
            insert.append(i > 0 ? ", " : "").append(columns.get(i));
            marks.append(i > 0 ? ", " : "").append('?');
          }
          executeUpdate(c, insert.append(") VALUES (").append(marks).append(')').toString(), ivalues, itypes);
        }
        else if (rows == 0)
          throw new atg.repository.RemovedItemException("Item " + pItem + " is no longer stored");
        // The instance's version follows the database only once the write succeeded.
        if (oldVersion != null)
          pItem.mValues.put(version.getName(), nextVersion(oldVersion));
      }
    }
    catch (SQLException exc) {
      throw new RepositoryException("Cannot store " + pd.getName() + " of " + pItem + ": " + exc.getMessage(), exc);
    }
    finally {
      releaseConnection(c);
    }
    // The UPDATE event maps the property descriptor to the value as given, not as stored.
    Map<Object, Object> changed = new HashMap<Object, Object>();
    changed.put(pd, pValue);
    desc.fireEvent(event(pItem, PropertiesChangedEvent.UPDATE, changed));
  }

  static Object nextVersion(Object pVersion) {
    // A Long stays long; null starts at 1 and any other Number is incremented as an int, so 4
    // gives 5.
    if (pVersion instanceof Long)
      return Long.valueOf(((Long)pVersion).longValue() + 1);
    return Integer.valueOf(pVersion == null ? 1 : ((Number)pVersion).intValue() + 1);
  }

  void insertMultiRows(Connection pConnection, GSATable pTable, GSAPropertyDescriptor pd, String pId, Object pValue)
    throws SQLException, RepositoryException
  {
    // A null value writes no rows, so after the delete in writePropertyValue the property has no
    // rows.
    if (pValue == null)
      return;
    List<Object[]> rows = new ArrayList<Object[]>();
    // A map becomes key and value rows; an array or collection becomes index and element rows
    // counted from 0, so [a, b] gives (0, a) and (1, b).
    if (pValue instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>)pValue).entrySet())
        rows.add(new Object[] { e.getKey(), e.getValue() });
    }
    else {
      Collection<?> elements = pValue instanceof Object[] ? java.util.Arrays.asList((Object[])pValue) : (Collection<?>)pValue;
      int index = 0;
      for (Object o : elements)
        rows.add(new Object[] { Integer.valueOf(index++), o });
    }
    for (Object[] row : rows) {
      List<String> columns = new ArrayList<String>();
      List<Object> values = new ArrayList<Object>();
      List<Integer> types = new ArrayList<Integer>();
      // The id columns are filled using the descriptor that defines the property.
      addIdColumns(pTable, (GSAItemDescriptor)pd.getItemDescriptor(), pId, columns, values, types);
      // Map keys are written as strings and list indexes as ints, matching the key column
      // checkDatabase creates; a table without that column stores only the id and the element.
      if (pTable.mMultiColumnName != null) {
        columns.add(pTable.mMultiColumnName);
        boolean isMap = pd.mCollectionKind == GSAPropertyDescriptor.MAP;
        values.add(isMap ? String.valueOf(row[0]) : row[0]);
        types.add(Integer.valueOf(isMap ? GSAPropertyDescriptor.STRING : GSAPropertyDescriptor.INT));
      }
      columns.add(pd.getColumnName());
      values.add(toStored(pd, pd.getDataType(), row[1]));
      types.add(Integer.valueOf(pd.getDataType()));
      StringBuilder sql = new StringBuilder("INSERT INTO ").append(pTable.mName).append(" (");
      StringBuilder marks = new StringBuilder();
      for (int i = 0; i < columns.size(); i++) {
        sql.append(i > 0 ? ", " : "").append(columns.get(i));
        marks.append(i > 0 ? ", " : "").append('?');
      }
      executeUpdate(pConnection, sql.append(") VALUES (").append(marks).append(')').toString(), values, types);
    }
  }

  //-------------------------------------
  // ids

  /** Splits an id into the values of the id columns. */
  static String[] idParts(GSATable pTable, GSAItemDescriptor pDesc, String pId) {
    // With one id column the whole id is its value, separators included.
    int n = pTable.mIdColumnNames.length;
    if (n == 1)
      return new String[] { pId };
    // Without a descriptor the separator is a colon.
    String sep = pDesc == null ? ":" : pDesc.getIdSeparator();
    // The separator is quoted because split takes a regular expression; the limit n leaves extra
    // separators in the last part, so with two columns and a colon, a:b:c gives [a, b:c], while a
    // gives one part and throws.
    String[] parts = pId.split(java.util.regex.Pattern.quote(sep), n);
    if (parts.length != n)
      throw new IllegalArgumentException("Id " + pId + " does not have " + n + " parts separated by " + sep);
    return parts;
  }

  /** The data type of the id columns: that of the id property when the id is one column. */
  static int idDataType(GSATable pTable, GSAItemDescriptor pDesc) {
    // Composite ids always bind as strings, and so does an item-typed id property.
    if (pTable.mIdColumnNames.length == 1 && pDesc != null) {
      GSAPropertyDescriptor idProp = pDesc.getRootDescriptor().getIdProperty();
      if (idProp != null && idProp.getDataType() != GSAPropertyDescriptor.ITEM)
        return idProp.getDataType();
    }
    return GSAPropertyDescriptor.STRING;
  }

  /** Returns the id as the value of the id property (a number when the property is one). */
  static Object idValue(GSAPropertyDescriptor pd, String pId) {
    if (pId == null)
      return null;
    // Text the number type cannot parse, or that is out of its range, is returned unchanged as the
    // string.
    try {
      switch (pd.getDataType()) {
        case GSAPropertyDescriptor.INT: return Integer.valueOf(pId);
        case GSAPropertyDescriptor.LONG: return Long.valueOf(pId);
        case GSAPropertyDescriptor.SHORT: return Short.valueOf(pId);
        default: return pId;
      }
    }
    catch (NumberFormatException exc) {
      return pId;
    }
  }

  static void addIdColumns(GSATable pTable, GSAItemDescriptor pDesc, String pId, List<String> pColumns,
                           List<Object> pValues, List<Integer> pTypes) {
    // Columns and values line up by position with the table's id column list, every part with the
    // same type.
    String[] parts = idParts(pTable, pDesc, pId);
    int type = idDataType(pTable, pDesc);
    for (int i = 0; i < parts.length; i++) {
      pColumns.add(pTable.mIdColumnNames[i]);
      pValues.add(parts[i]);
      pTypes.add(Integer.valueOf(type));
    }
  }

  /** Returns "alias.c1 = ? AND alias.c2 = ?" for the id, adding the values. */
  static String idWhere(GSATable pTable, GSAItemDescriptor pDesc, String pAlias, String pId,
                        List<Object> pValues, List<Integer> pTypes) {
    String[] parts = idParts(pTable, pDesc, pId);
    int type = idDataType(pTable, pDesc);
    StringBuilder sb = new StringBuilder();
    // Example with alias t and id columns A and B: t.A = ? AND t.B = ?, appending both parts to
    // the values in the same order.
    for (int i = 0; i < parts.length; i++) {
      if (i > 0)
        sb.append(" AND ");
      if (pAlias != null)
        sb.append(pAlias).append('.');
      sb.append(pTable.mIdColumnNames[i]).append(" = ?");
      pValues.add(parts[i]);
      pTypes.add(Integer.valueOf(type));
    }
    return sb.toString();
  }

  //-------------------------------------
  // values

  /** Converts a value given for a property to the property's type (strings are parsed). */
  Object convertValue(GSAPropertyDescriptor pd, Object pValue) throws RepositoryException {
    if (pValue == null)
      return null;
    // Every kind other than SINGLE converts element by element through convertScalar.
    if (pd.mCollectionKind != GSAPropertyDescriptor.SINGLE) {
      if (pd.mCollectionKind == GSAPropertyDescriptor.MAP) {
        if (!(pValue instanceof Map))
          throw new RepositoryException("Property " + pd.getName() + " takes a map, not " + pValue.getClass().getName());
        // A map is copied into a ChangeAwareMap with converted values and its changes cleared, so
        // the new value starts unchanged; keys are kept as given.
        ChangeAwareMap m = new ChangeAwareMap();
        for (Map.Entry<?, ?> e : ((Map<?, ?>)pValue).entrySet())
          m.put(e.getKey(), convertScalar(pd, e.getValue()));
        m.clearChanged();
        return m;
      }
      Collection<?> elements;
      // A lone value becomes a one-element collection, so a LIST property given 5 yields [5] after
      // conversion.
      if (pValue instanceof Collection)
        elements = (Collection<?>)pValue;
      else if (pValue instanceof Object[])
        elements = java.util.Arrays.asList((Object[])pValue);
      else
        elements = java.util.Collections.singletonList(pValue);
      List<Object> converted = new ArrayList<Object>();
      for (Object o : elements)
        converted.add(convertScalar(pd, o));
      // A set keeps first-seen order and drops duplicates after conversion.
      if (pd.mCollectionKind == GSAPropertyDescriptor.SET)
        return new LinkedHashSet<Object>(converted);
      if (pd.mCollectionKind == GSAPropertyDescriptor.ARRAY) {
        Class type = pd.isItem() ? RepositoryItem.class : GSAPropertyDescriptor.DATA_TYPE_CLASSES[pd.getDataType()];
        return converted.toArray((Object[])java.lang.reflect.Array.newInstance(type, converted.size()));
      }
      return converted;
    }
    return convertScalar(pd, pValue);
  }

  Object convertScalar(GSAPropertyDescriptor pd, Object pValue) throws RepositoryException {
    if (pValue == null)
      return null;
    try {
      switch (pd.getDataType()) {
        case GSAPropertyDescriptor.STRING:
        case GSAPropertyDescriptor.BIG_STRING:
          return pValue instanceof String ? pValue : String.valueOf(pValue);
        case GSAPropertyDescriptor.INT:
          // Numbers narrow as Java does, so 300 given for a BYTE becomes 44; anything else is
          // parsed from its trimmed text.
          return pValue instanceof Integer ? pValue
            : Integer.valueOf(pValue instanceof Number ? ((Number)pValue).intValue() : Integer.parseInt(pValue.toString().trim()));
        case GSAPropertyDescriptor.SHORT:
          return pValue instanceof Short ? pValue
            : Short.valueOf(pValue instanceof Number ? ((Number)pValue).shortValue() : Short.parseShort(pValue.toString().trim()));
        case GSAPropertyDescriptor.BYTE:
          return pValue instanceof Byte ? pValue
            : Byte.valueOf(pValue instanceof Number ? ((Number)pValue).byteValue() : Byte.parseByte(pValue.toString().trim()));
        case GSAPropertyDescriptor.LONG:
          return pValue instanceof Long ? pValue
            : Long.valueOf(pValue instanceof Number ? ((Number)pValue).longValue() : Long.parseLong(pValue.toString().trim()));
        case GSAPropertyDescriptor.FLOAT:
          return pValue instanceof Float ? pValue
            : Float.valueOf(pValue instanceof Number ? ((Number)pValue).floatValue() : Float.parseFloat(pValue.toString().trim()));
        case GSAPropertyDescriptor.DOUBLE:
          return pValue instanceof Double ? pValue
            : Double.valueOf(pValue instanceof Number ? ((Number)pValue).doubleValue() : Double.parseDouble(pValue.toString().trim()));
        case GSAPropertyDescriptor.BIG_DECIMAL:
          return pValue instanceof BigDecimal ? pValue : new BigDecimal(pValue.toString().trim());
        case GSAPropertyDescriptor.BOOLEAN:
          return pValue instanceof Boolean ? pValue : Boolean.valueOf(pValue.toString().trim());
        case GSAPropertyDescriptor.DATE:
        case GSAPropertyDescriptor.TIMESTAMP: {
          long time;
          // Dates, calendars and numbers give milliseconds directly; text of ten characters or
          // fewer is read as yyyy-[m]m-[d]d and longer text as yyyy-[m]m-[d]d hh:mm:ss with
          // optional fraction.
          if (pValue instanceof java.util.Date)
            time = ((java.util.Date)pValue).getTime();
          else if (pValue instanceof java.util.Calendar)
            time = ((java.util.Calendar)pValue).getTimeInMillis();
          else if (pValue instanceof Number)
            time = ((Number)pValue).longValue();
          else {
            String s = pValue.toString().trim();
            time = s.length() <= 10 ? java.sql.Date.valueOf(s).getTime() : Timestamp.valueOf(s).getTime();
          }
          // A TIMESTAMP property keeps a given Timestamp; a DATE property keeps a plain Date but
          // turns a Timestamp into a plain Date of the same time.
          if (pd.getDataType() == GSAPropertyDescriptor.TIMESTAMP)
            return pValue instanceof Timestamp ? pValue : new Timestamp(time);
          return pValue instanceof java.util.Date && !(pValue instanceof Timestamp) ? pValue : new java.util.Date(time);
        }
        case GSAPropertyDescriptor.BINARY:
          if (pValue instanceof byte[])
            return pValue;
          throw new RepositoryException("Property " + pd.getName() + " takes bytes, not " + pValue.getClass().getName());
        case GSAPropertyDescriptor.ENUMERATED:
        case GSAPropertyDescriptor.STRING_ENUMERATED: {
          EnumPropertyDescriptor epd = (EnumPropertyDescriptor)pd;
          // A number for an ENUMERATED property is taken as the stored code and mapped back; other
          // values go through toStored only for the exception it may raise, and their string form
          // is kept.
          if (pValue instanceof Number && epd.getDataType() == GSAPropertyDescriptor.ENUMERATED)
            return epd.fromStored(pValue);
          epd.toStored(pValue);
          return String.valueOf(pValue);
        }
        case GSAPropertyDescriptor.ITEM:
          // Items and unresolved references pass unchanged; anything else is taken as an id and
          // must name an existing item.
          if (pValue instanceof RepositoryItem || pValue instanceof GSAItem.ItemRef)
            return pValue;
          RepositoryItem item = pd.mRepositoryPath != null
            ? getOtherRepository(pd.mRepositoryPath).getItem(pValue.toString(), pd.mItemTypeName)
            : getItem(pValue.toString(), pd.mItemTypeName);
          if (item == null)
            throw new RepositoryException("No " + pd.mItemTypeName + " with id " + pValue + " for property " + pd.getName());
          return item;
        default:
          return pValue;
      }
    }
    catch (IllegalArgumentException exc) {
      // Parse failures, NumberFormatException included, become RepositoryException;
      // RepositoryExceptions from the item lookups pass through unwrapped.
      throw new RepositoryException("Bad value " + pValue + " for property " + pd.getName() + ": " + exc.getMessage(), exc);
    }
  }

  /** Returns the value written to the column for a property value. */
  static Object toStored(GSAPropertyDescriptor pd, int pDataType, Object pValue) throws RepositoryException {
    if (pValue == null)
      return null;
    switch (pDataType) {
      case GSAPropertyDescriptor.ITEM:
        // An item is stored by its id, which a transient item does not have yet; text is taken as
        // an id.
        if (pValue instanceof RepositoryItem) {
          RepositoryItem item = (RepositoryItem)pValue;
          if (item.isTransient())
            throw new RepositoryException("Item " + item + " given for property " + pd.getName() + " is not stored yet");
          return item.getRepositoryId();
        }
        if (pValue instanceof GSAItem.ItemRef)
          return ((GSAItem.ItemRef)pValue).mId;
        return pValue.toString();
      case GSAPropertyDescriptor.ENUMERATED:
      case GSAPropertyDescriptor.STRING_ENUMERATED:
        try {
          return ((EnumPropertyDescriptor)pd).toStored(pValue);
        }
        catch (IllegalArgumentException exc) {
          throw new RepositoryException(exc.getMessage(), exc);
        }
      default:
        return pValue;
    }
  }

  /** Returns the property value for a value read from the column. */
  static Object fromStored(GSAPropertyDescriptor pd, int pDataType, Object pValue) {
    if (pValue == null)
      return null;
    switch (pDataType) {
      case GSAPropertyDescriptor.ITEM:
        // Item columns come back as an ItemRef holding the id, not a loaded item.
        return new GSAItem.ItemRef(pValue.toString(), pd);
      case GSAPropertyDescriptor.ENUMERATED:
      case GSAPropertyDescriptor.STRING_ENUMERATED:
        return ((EnumPropertyDescriptor)pd).fromStored(pValue);
      case GSAPropertyDescriptor.DATE:
        // A DATE column is copied into a plain java.util.Date, so the driver's java.sql.Date is
        // not handed to callers.
        return new java.util.Date(((java.util.Date)pValue).getTime());
      default:
        return pValue;
    }
  }

  static Object readColumn(ResultSet pResults, int pIndex, int pDataType) throws SQLException {
    Object value;
    switch (pDataType) {
      case GSAPropertyDescriptor.INT:
      // BYTE uses getByte, while STRING_ENUMERATED, strings and item ids fall to getString.
      case GSAPropertyDescriptor.ENUMERATED: value = Integer.valueOf(pResults.getInt(pIndex)); break;
      case GSAPropertyDescriptor.SHORT: value = Short.valueOf(pResults.getShort(pIndex)); break;
      case GSAPropertyDescriptor.BYTE: value = Byte.valueOf(pResults.getByte(pIndex)); break;
      case GSAPropertyDescriptor.LONG: value = Long.valueOf(pResults.getLong(pIndex)); break;
      case GSAPropertyDescriptor.FLOAT: value = Float.valueOf(pResults.getFloat(pIndex)); break;
      case GSAPropertyDescriptor.DOUBLE: value = Double.valueOf(pResults.getDouble(pIndex)); break;
      case GSAPropertyDescriptor.BOOLEAN: value = Boolean.valueOf(pResults.getBoolean(pIndex)); break;
      case GSAPropertyDescriptor.BIG_DECIMAL: value = pResults.getBigDecimal(pIndex); break;
      case GSAPropertyDescriptor.DATE: value = pResults.getDate(pIndex); break;
      case GSAPropertyDescriptor.TIMESTAMP: value = pResults.getTimestamp(pIndex); break;
      case GSAPropertyDescriptor.BINARY: value = pResults.getBytes(pIndex); break;
      default: value = pResults.getString(pIndex); break;
    }
    // Primitive getters return 0 or false for SQL NULL, so wasNull decides afterwards whether the
    // column was empty.
    return pResults.wasNull() ? null : value;
  }

  /**
   * Used only for setNull; anything unlisted is VARCHAR.
   */
  static int sqlType(int pDataType) {
    switch (pDataType) {
      case GSAPropertyDescriptor.INT:
      case GSAPropertyDescriptor.ENUMERATED: return Types.INTEGER;
      case GSAPropertyDescriptor.SHORT:
      case GSAPropertyDescriptor.BYTE: return Types.SMALLINT;
      case GSAPropertyDescriptor.LONG: return Types.BIGINT;
      case GSAPropertyDescriptor.FLOAT: return Types.REAL;
      case GSAPropertyDescriptor.DOUBLE: return Types.DOUBLE;
      case GSAPropertyDescriptor.BOOLEAN: return Types.BOOLEAN;
      case GSAPropertyDescriptor.BIG_DECIMAL: return Types.NUMERIC;
      case GSAPropertyDescriptor.DATE: return Types.DATE;
      case GSAPropertyDescriptor.TIMESTAMP: return Types.TIMESTAMP;
      case GSAPropertyDescriptor.BINARY: return Types.VARBINARY;
      default: return Types.VARCHAR;
    }
  }

  /** Binds the values, each as its data type. */
  static void bind(PreparedStatement pStatement, List<Object> pValues, List<Integer> pTypes) throws SQLException {
    for (int i = 0; i < pValues.size(); i++) {
      Object v = pValues.get(i);
      int type = pTypes.get(i).intValue();
      int pos = i + 1;
      // Positions are 1-based, one per list entry; a null is bound with the SQL type of its data
      // type.
      if (v == null) {
        pStatement.setNull(pos, sqlType(type));
        continue;
      }
      // Values need not have the Java type yet: numbers narrow and text is parsed, so a string id
      // part binds to an INTEGER column.
      switch (type) {
        case GSAPropertyDescriptor.INT:
        case GSAPropertyDescriptor.ENUMERATED:
          pStatement.setInt(pos, v instanceof Number ? ((Number)v).intValue() : Integer.parseInt(v.toString().trim())); break;
        case GSAPropertyDescriptor.SHORT:
        case GSAPropertyDescriptor.BYTE:
          pStatement.setShort(pos, v instanceof Number ? ((Number)v).shortValue() : Short.parseShort(v.toString().trim())); break;
        case GSAPropertyDescriptor.LONG:
          pStatement.setLong(pos, v instanceof Number ? ((Number)v).longValue() : Long.parseLong(v.toString().trim())); break;
        case GSAPropertyDescriptor.FLOAT:
          pStatement.setFloat(pos, v instanceof Number ? ((Number)v).floatValue() : Float.parseFloat(v.toString().trim())); break;
        case GSAPropertyDescriptor.DOUBLE:
          pStatement.setDouble(pos, v instanceof Number ? ((Number)v).doubleValue() : Double.parseDouble(v.toString().trim())); break;
        case GSAPropertyDescriptor.BOOLEAN:
          pStatement.setBoolean(pos, v instanceof Boolean ? ((Boolean)v).booleanValue() : Boolean.parseBoolean(v.toString().trim())); break;
        case GSAPropertyDescriptor.BIG_DECIMAL:
          pStatement.setBigDecimal(pos, v instanceof BigDecimal ? (BigDecimal)v : new BigDecimal(v.toString().trim())); break;
        case GSAPropertyDescriptor.DATE:
          pStatement.setDate(pos, new java.sql.Date(((java.util.Date)v).getTime())); break;
        case GSAPropertyDescriptor.TIMESTAMP:
          pStatement.setTimestamp(pos, v instanceof Timestamp ? (Timestamp)v : new Timestamp(((java.util.Date)v).getTime())); break;
        case GSAPropertyDescriptor.BINARY:
          pStatement.setBytes(pos, (byte[])v); break;
        default:
          pStatement.setString(pos, v.toString()); break;
      }
    }
  }

  /**
   * Returns the affected row count, which writePropertyValue uses to detect a missing row.
   */
  static int executeUpdate(Connection pConnection, String pSql, List<Object> pValues, List<Integer> pTypes) throws SQLException {
    PreparedStatement ps = pConnection.prepareStatement(pSql);
    try {
      bind(ps, pValues, pTypes);
      return ps.executeUpdate();
    }
    finally {
      ps.close();
    }
  }

  //-------------------------------------
  // tables

  /** Reads the database product and creates the missing tables and columns. */
  void checkDatabase() throws RepositoryException {
    Connection c = null;
    try {
      // Uses its own connection from the data source, outside any transaction, and closes it at
      // the end.
      c = mDataSource.getConnection();
      mDatabaseProduct = String.valueOf(c.getMetaData().getDatabaseProductName()).toLowerCase();
      // With table creation off, only the product is recorded.
      if (!mCreateTables)
        return;
      // table name -> column name -> SQL type; id columns first
      Map<String, LinkedHashMap<String, String>> tables = new LinkedHashMap<String, LinkedHashMap<String, String>>();
      Map<String, List<String>> keys = new HashMap<String, List<String>>();
      // the tables are created with the names the definition gives, which the queries use
      Map<String, String> names = new HashMap<String, String>();
      for (GSAItemDescriptor desc : mDescriptors.values()) {
        for (GSATable table : desc.mTables) {
          // Tables are merged by upper-case name, so descriptors sharing a table add their columns
          // to one definition.
          String tkey = table.mName.toUpperCase();
          LinkedHashMap<String, String> cols = tables.get(tkey);
          // The first descriptor to name a table fixes its id columns, their type and its key;
          // later ones only add columns.
          if (cols == null) {
            cols = new LinkedHashMap<String, String>();
            tables.put(tkey, cols);
            names.put(tkey, table.mName);
            List<String> key = new ArrayList<String>();
            int idType = idDataType(table, desc);
            for (String id : table.mIdColumnNames) {
              // Id columns are NOT NULL and come first in the column map.
              cols.put(id.toUpperCase(), columnType(idType, null) + " NOT NULL");
              key.add(id);
            }
            // The key column of a multi table is a string when any of its properties is a map,
            // else an int index, and it joins the primary key.
            if (table.isMulti() && table.mMultiColumnName != null) {
              boolean isMap = false;
              for (GSAPropertyDescriptor pd : table.mProperties)
                isMap |= pd.mCollectionKind == GSAPropertyDescriptor.MAP;
              cols.put(table.mMultiColumnName.toUpperCase(),
                       columnType(isMap ? GSAPropertyDescriptor.STRING : GSAPropertyDescriptor.INT, null) + " NOT NULL");
              key.add(table.mMultiColumnName);
            }
            // A multi table without a key column holds several rows per id, so it gets no primary
            // key.
            if (!table.isMulti() || table.mMultiColumnName != null)
              keys.put(tkey, key);
          }
          // The first property naming a column decides its type, and mSqlType, when set, overrides
          // the derived type.
          for (GSAPropertyDescriptor pd : table.mProperties)
            if (pd.getColumnName() != null && !cols.containsKey(pd.getColumnName().toUpperCase()))
              cols.put(pd.getColumnName().toUpperCase(), columnType(pd.getDataType(), pd.mSqlType));
        }
      }
      // Each table is created under the name the definition used, in first-seen order.
      for (Map.Entry<String, LinkedHashMap<String, String>> e : tables.entrySet())
        createOrAlterTable(c, names.get(e.getKey()), e.getValue(), keys.get(e.getKey()));
    }
    catch (SQLException exc) {
      throw new RepositoryException("Cannot check the tables of " + getRepositoryName() + ": " + exc.getMessage(), exc);
    }
    finally {
      if (c != null) {
        try {
          c.close();
        }
        catch (SQLException exc) {
        }
      }
    }
  }

  void createOrAlterTable(Connection pConnection, String pTable, Map<String, String> pColumns, List<String> pKey)
    throws SQLException
  {
    Set<String> existing = existingColumns(pConnection, pTable);
    Statement st = pConnection.createStatement();
    try {
      // A missing table gets every column and the key in one CREATE TABLE statement.
      if (existing == null) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(pTable).append(" (");
        boolean first = true;
        for (Map.Entry<String, String> col : pColumns.entrySet()) {
          sql.append(first ? "" : ", ").append(col.getKey()).append(' ').append(col.getValue());
          first = false;
        }
        // Example: key columns ID and IDX append PRIMARY KEY (ID, IDX).
        if (pKey != null && !pKey.isEmpty()) {
          sql.append(", PRIMARY KEY (");
          for (int i = 0; i < pKey.size(); i++)
            sql.append(i > 0 ? ", " : "").append(pKey.get(i));
          sql.append(')');
        }
        sql.append(')');
        if (isLoggingInfo())
          logInfo("Creating table: " + sql);
        st.executeUpdate(sql.toString());
      }
      else {
        // An existing table only gains missing columns; existing ones are never altered or
        // dropped.
        for (Map.Entry<String, String> col : pColumns.entrySet()) {
          if (existing.contains(col.getKey()))
            continue;
          // Added columns drop NOT NULL, since rows already in the table would have no value for
          // them.
          String type = col.getValue().replace(" NOT NULL", "");
          String sql = "ALTER TABLE " + pTable + " ADD COLUMN " + col.getKey() + " " + type;
          if (isLoggingInfo())
            logInfo("Adding column: " + sql);
          st.executeUpdate(sql);
        }
      }
      // Schema changes are committed when the connection does not auto-commit.
      if (!pConnection.getAutoCommit())
        pConnection.commit();
    }
    finally {
      st.close();
    }
  }

  /** Returns the (upper-case) column names of the table, or null when it does not exist. */
  Set<String> existingColumns(Connection pConnection, String pTable) throws SQLException {
    boolean exists = false;
    // All tables are scanned and compared without case, since the database may report names in a
    // different case than the definition.
    ResultSet rs = pConnection.getMetaData().getTables(null, null, null, new String[] { "TABLE" });
    try {
      while (rs.next())
        if (pTable.equalsIgnoreCase(rs.getString("TABLE_NAME")))
          exists = true;
    }
    finally {
      rs.close();
    }
    if (!exists)
      return null;
    Set<String> cols = new HashSet<String>();
    Statement st = pConnection.createStatement();
    try {
      // A query matching no row still yields the column names through its metadata.
      ResultSet r = st.executeQuery("SELECT * FROM " + pTable + " WHERE 1 = 0");
      ResultSetMetaData md = r.getMetaData();
      for (int i = 1; i <= md.getColumnCount(); i++)
        cols.add(md.getColumnName(i).toUpperCase());
      r.close();
    }
    finally {
      st.close();
    }
    return cols;
  }

  /** The SQL type of a column of the data type in this database. */
  String columnType(int pDataType, String pSqlType) {
    if (pSqlType != null)
      return pSqlType;
    // The product name chooses PostgreSQL or MySQL and MariaDB spellings; other databases get the
    // remaining spellings.
    boolean postgres = mDatabaseProduct.contains("postgres");
    boolean mysql = mDatabaseProduct.contains("mysql") || mDatabaseProduct.contains("mariadb");
    switch (pDataType) {
      // Example: BIG_STRING becomes TEXT on PostgreSQL, LONGTEXT on MySQL or MariaDB and
      // LONGVARCHAR elsewhere.
      case GSAPropertyDescriptor.BIG_STRING: return postgres ? "TEXT" : mysql ? "LONGTEXT" : "LONGVARCHAR";
      case GSAPropertyDescriptor.DATE: return "DATE";
      // DATETIME(3) keeps milliseconds on MySQL and MariaDB.
      case GSAPropertyDescriptor.TIMESTAMP: return mysql ? "DATETIME(3)" : "TIMESTAMP";
      case GSAPropertyDescriptor.INT:
      case GSAPropertyDescriptor.ENUMERATED: return "INTEGER";
      case GSAPropertyDescriptor.SHORT:
      case GSAPropertyDescriptor.BYTE: return "SMALLINT";
      case GSAPropertyDescriptor.LONG: return "BIGINT";
      case GSAPropertyDescriptor.FLOAT: return "REAL";
      case GSAPropertyDescriptor.DOUBLE: return "DOUBLE PRECISION";
      case GSAPropertyDescriptor.BOOLEAN: return "BOOLEAN";
      case GSAPropertyDescriptor.BIG_DECIMAL: return "NUMERIC(19,7)";
      case GSAPropertyDescriptor.BINARY: return postgres ? "BYTEA" : mysql ? "LONGBLOB" : "VARBINARY(1000000)";
      // Strings, ids and item references fall back to VARCHAR(254).
      default: return "VARCHAR(254)";
    }
  }

  //-------------------------------------
  // connections and transactions

  /**
   * Returns the connection bound to the running transaction (enlisting a new one when it has
   * none), or a new auto-commit connection when no transaction runs.
   */
  Connection getConnection() throws RepositoryException {
    try {
      Transaction t = runningTransaction();
      // Without a running transaction the caller gets its own auto-commit connection and must pass
      // it to releaseConnection.
      if (t == null) {
        Connection c = mDataSource.getConnection();
        if (!c.getAutoCommit())
          c.setAutoCommit(true);
        return c;
      }
      // The lock makes concurrent calls within one transaction share a single connection.
      synchronized (mTransactionConnections) {
        Connection c = mTransactionConnections.get(t);
        if (c != null)
          return c;
        c = mDataSource.getConnection();
        // Auto-commit is off, so the work stays uncommitted until the transaction manager drives
        // the ConnectionResource.
        c.setAutoCommit(false);
        final Transaction tx = t;
        // Enlisting lets the transaction manager commit or roll back this connection, which
        // ConnectionResource then closes.
        t.enlistResource(new ConnectionResource(c));
        // After completion, whatever the outcome, the map entry is dropped, so releaseConnection
        // no longer treats the connection as bound.
        t.registerSynchronization(new Synchronization() {
            public void beforeCompletion() {
            }
            public void afterCompletion(int pStatus) {
              synchronized (mTransactionConnections) {
                mTransactionConnections.remove(tx);
              }
            }
          });
        mTransactionConnections.put(t, c);
        return c;
      }
    }
    catch (SQLException exc) {
      throw new RepositoryException("Cannot connect to the database of " + getRepositoryName() + ": " + exc.getMessage(), exc);
    }
    catch (Exception exc) {
      // Enlisting or registering with the transaction can throw other exceptions, reported as a
      // failure to join it.
      throw new RepositoryException("Cannot join the transaction: " + exc.getMessage(), exc);
    }
  }

  /** Closes a connection not bound to a transaction. */
  void releaseConnection(Connection pConnection) {
    // A bound connection stays open for the rest of its transaction; ConnectionResource closes it
    // at commit or rollback.
    synchronized (mTransactionConnections) {
      if (mTransactionConnections.containsValue(pConnection))
        return;
    }
    try {
      pConnection.close();
    }
    catch (SQLException exc) {
      if (isLoggingError())
        logError("Cannot close connection", exc);
    }
  }

  Transaction runningTransaction() throws SystemException {
    if (mTransactionManager == null)
      return null;
    Transaction t = mTransactionManager.getTransaction();
    if (t == null)
      return null;
    int status = t.getStatus();
    // Only an active or rollback-marked transaction counts; in any other state the work runs
    // outside it on an auto-commit connection.
    return (status == Status.STATUS_ACTIVE || status == Status.STATUS_MARKED_ROLLBACK) ? t : null;
  }

  /** A JDBC connection as a transaction resource: committed or rolled back, then closed. */
  static class ConnectionResource implements XAResource {
    final Connection mConnection;

    ConnectionResource(Connection pConnection) {
      mConnection = pConnection;
    }

    /**
     * Branch start and end need no action, since the connection serves one transaction from the
     * moment it is enlisted.
     */
    public void start(Xid pXid, int pFlags) {
    }

    public void end(Xid pXid, int pFlags) {
    }

    /**
     * Prepare always votes yes; the work is done at commit.
     */
    public int prepare(Xid pXid) {
      return XA_OK;
    }

    /**
     * Commit and rollback close the connection in finally, so it is closed whether or not they
     * succeed; a commit failure is reported as rolled back.
     */
    public void commit(Xid pXid, boolean pOnePhase) throws XAException {
      try {
        mConnection.commit();
      }
      catch (SQLException exc) {
        XAException xa = new XAException(XAException.XA_RBOTHER);
        xa.initCause(exc);
        throw xa;
      }
      finally {
        close();
      }
    }

    public void rollback(Xid pXid) throws XAException {
      try {
        mConnection.rollback();
      }
      catch (SQLException exc) {
        XAException xa = new XAException(XAException.XAER_RMERR);
        xa.initCause(exc);
        throw xa;
      }
      finally {
        close();
      }
    }

    void close() {
      try {
        mConnection.close();
      }
      catch (SQLException exc) {
      }
    }

    public void forget(Xid pXid) {
    }

    public int getTransactionTimeout() {
      return 0;
    }

    public boolean setTransactionTimeout(int pSeconds) {
      return false;
    }

    /**
     * Only the same instance counts as the same resource, so each connection is its own branch.
     */
    public boolean isSameRM(XAResource pOther) {
      return pOther == this;
    }

    /**
     * No branch state is kept outside the connection, so there is nothing to recover.
     */
    public Xid[] recover(int pFlag) {
      return new Xid[0];
    }
  }

  /** The data source used when none is set: jdbcURL (an in-process HSQLDB database by default). */
  class DriverDataSource implements DataSource {
    String getURL() {
      if (mJdbcURL != null)
        return mJdbcURL;
      // Characters other than letters, digits and underscore become underscores, so a repository
      // named my.repo uses the in-memory database my_repo; distinct names keep repositories in one
      // process apart.
      String name = getRepositoryName() == null ? "repository" : getRepositoryName().replaceAll("[^A-Za-z0-9_]", "_");
      // hsqldb.tx=mvcc selects HSQLDB's multi-version transaction mode.
      return "jdbc:hsqldb:mem:" + name + ";hsqldb.tx=mvcc";
    }

    public Connection getConnection() throws SQLException {
      // The configured user and password are used, not any the caller could supply.
      return getConnection(mJdbcUser, mJdbcPassword);
    }

    public Connection getConnection(String pUser, String pPassword) throws SQLException {
      // The driver class is loaded only when named; otherwise DriverManager finds a driver for the
      // URL by itself.
      if (mJdbcDriver != null) {
        try {
          Class.forName(mJdbcDriver);
        }
        catch (ClassNotFoundException exc) {
          throw new SQLException("JDBC driver " + mJdbcDriver + " not found", exc);
        }
      }
      return DriverManager.getConnection(getURL(), pUser, pPassword);
    }

    public PrintWriter getLogWriter() {
      return DriverManager.getLogWriter();
    }

    public void setLogWriter(PrintWriter pOut) {
      DriverManager.setLogWriter(pOut);
    }

    public void setLoginTimeout(int pSeconds) {
      DriverManager.setLoginTimeout(pSeconds);
    }

    public int getLoginTimeout() {
      return DriverManager.getLoginTimeout();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
      throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> pClass) throws SQLException {
      throw new SQLException("Not a wrapper");
    }

    public boolean isWrapperFor(Class<?> pClass) {
      return false;
    }
  }
}
