/*
 * Implements the entity homes generically: each bean is a dynamic proxy over the entity interface
 * (and its optional _PV interface), whose BeanHandler maps calls by method name onto a State,
 * either an in-memory map (BeanState) or a repository item (ItemState). Getters pass through
 * fromStored and setters through toStored, which translate between bean values (beans, value
 * types, primitives) and stored ones (items, numeric codes, boxed numbers). Calls no property
 * answers go to a helper class found by reflection. Setting a reference listed in
 * INVERSE_COLLECTIONS also rewrites the owner's member collection.
 */
package atg.repository.search.routing.beans;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

/**
 * The common part of the routing data model's homes. A home makes, finds and wraps
 * the beans of one entity type (SearchEngine, SearchEnvironment...). A repository
 * home (the _XHome_ReposImpl classes) keeps each bean as an item of the routing
 * repository, whose item descriptor is the entity name with a lower-case first letter
 * and whose properties are the bean properties; each setter writes the item at once.
 * A bean home (the _XHome_BeanImpl classes) keeps its beans in memory only.
 * Bean properties that the item does not store (for example SearchEngine.hostname)
 * come from the static-free helper class atg.search.routing.&lt;Entity&gt;Methods
 * when it has a method of that name taking the bean.
 */
public abstract class RoutingHomeImpl<T> implements EJBLocalHome {

  /** Nucleus path of the routing repository */
  public static final String REPOSITORY_PATH = "/atg/search/routing/RoutingRepository";

  /**
   * Prefix of the helper class name, e.g. atg.search.routing.PhysicalPartitionMethods for
   * PhysicalPartition.
   */
  static final String METHODS_PACKAGE = "atg.search.routing.";

  /** Collections that hold the beans whose reference names their owner: entity.reference -> collection */
  static final Map<String, String> INVERSE_COLLECTIONS = Map.of("searchEnvironmentHost.parentEnv", "hosts");

  /**
   * Shared by all in-memory homes and seeded from the clock: each create without an id takes the
   * next value written in base 36, so a counter value of 36 would give the id "10".
   */
  static final AtomicLong sNextBeanId = new AtomicLong(System.currentTimeMillis());

  private final Class<T> mBeanClass;
  /**
   * The interfaces every proxy implements: the entity interface, plus its _PV interface when one
   * exists.
   */
  private final Class[] mInterfaces;
  private final String mDescriptorName;
  private final boolean mStored;
  /**
   * Only in-memory homes fill this list; removed beans stay in it with a removed flag and are
   * filtered out by beans().
   */
  private final List<T> mBeans = new ArrayList<T>();
  private MutableRepository mRepository;
  private Nucleus mRepositoryNucleus;
  /**
   * True only while an explicit repository is set; otherwise mRepository caches the Nucleus
   * lookup.
   */
  private boolean mRepositorySet;

  /**
   * @param pBeanClass the entity interface
   * @param pStored true for a home over the routing repository, false for an in-memory one
   */
  protected RoutingHomeImpl(Class<T> pBeanClass, boolean pStored) {
    mBeanClass = pBeanClass;
    mStored = pStored;
    String name = pBeanClass.getSimpleName();
    // e.g. PhysicalPartition becomes physicalPartition; the name serves as item descriptor, in
    // messages and in equality checks between beans.
    mDescriptorName = Character.toLowerCase(name.charAt(0)) + name.substring(1);
    Class pv = null;
    try {
      // Loads without initializing, through the entity's own class loader, e.g.
      // atg.repository.search.routing.beans.pv.PhysicalPartition_PV.
      pv = Class.forName(pBeanClass.getPackage().getName() + ".pv." + name + "_PV", false, pBeanClass.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      // no property view interface for this entity
    }
    mInterfaces = (pv != null) ? new Class[] { pBeanClass, pv } : new Class[] { pBeanClass };
  }

  /** @return the name of the item descriptor the beans are stored as */
  public String getItemDescriptorName() {
    return mDescriptorName;
  }

  /**
   * @return the routing repository: the one set, or else the one at REPOSITORY_PATH in
   * the running Nucleus (looked up again when Nucleus is restarted)
   */
  public MutableRepository getRepository() {
    if (mRepositorySet)
      return mRepository;
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // Looks the repository up again when none is cached or the global Nucleus is a different
    // instance, so a restarted Nucleus is not served the old component.
    if (mRepository == null || nucleus != mRepositoryNucleus) {
      Object repository = (nucleus != null) ? nucleus.resolveName(REPOSITORY_PATH) : null;
      // Also taken when no Nucleus is running, since repository is then null.
      if (!(repository instanceof MutableRepository))
        throw new EJBException("No routing repository at " + REPOSITORY_PATH);
      mRepository = (MutableRepository) repository;
      mRepositoryNucleus = nucleus;
    }
    return mRepository;
  }

  /** Sets the repository the beans are stored in, instead of the one at REPOSITORY_PATH. */
  public void setRepository(MutableRepository pRepository) {
    mRepository = pRepository;
    // Passing null clears the override; the next getRepository call resolves from Nucleus because
    // mRepository is now null.
    mRepositorySet = pRepository != null;
  }

  //-------------------------------------
  // EJB home operations

  public T create() throws CreateException, EJBException {
    return create(null);
  }

  public T create(String pId) throws CreateException, EJBException {
    if (!mStored) {
      Map<String, Object> values = new HashMap<String, Object>();
      // A supplied id is kept as given; otherwise the shared counter supplies a base-36 id.
      values.put("id", (pId != null) ? pId : Long.toString(sNextBeanId.incrementAndGet(), 36));
      T bean = newBean(new BeanState(values));
      // Locked because beans() copies the list under the same lock.
      synchronized (mBeans) {
        mBeans.add(bean);
      }
      return bean;
    }
    try {
      MutableRepositoryItem item = (pId == null) ? getRepository().createItem(mDescriptorName)
                                                 : getRepository().createItem(pId, mDescriptorName);
      // Wraps the item addItem returns, the stored one, rather than the item just created.
      return wrapRepositoryItem(getRepository().addItem(item));
    }
    catch (RepositoryException e) {
      CreateException ce = new CreateException("Cannot create " + mDescriptorName + ": " + e.getMessage());
      ce.initCause(e);
      throw ce;
    }
  }

  public T findByPrimaryKey(String pId) throws FinderException, EJBException {
    if (!mStored) {
      for (T bean : beans()) {
        // A null id never matches, so it ends in ObjectNotFoundException like an unknown id.
        if (pId != null && pId.equals(stateOf(bean).getId()))
          return bean;
      }
      throw new ObjectNotFoundException("No " + mDescriptorName + " " + pId);
    }
    try {
      RepositoryItem item = getRepository().getItem(pId, mDescriptorName);
      // ObjectNotFoundException is a FinderException, so it passes the RepositoryException handler
      // below unchanged.
      if (item == null)
        throw new ObjectNotFoundException("No " + mDescriptorName + " " + pId);
      return wrapRepositoryItem(item);
    }
    catch (RepositoryException e) {
      throw finderException(e);
    }
  }

  public Collection findAll() throws FinderException, EJBException {
    if (!mStored)
      return beans();
    try {
      RepositoryView view = getRepository().getView(mDescriptorName);
      // An unconstrained query returns every item of the descriptor; a null result yields an empty
      // list. Each call wraps new proxies, so beans from two calls are equal by id but not the
      // same object.
      RepositoryItem[] items = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
      List<T> result = new ArrayList<T>();
      if (items != null) {
        for (RepositoryItem item : items)
          result.add(wrapRepositoryItem(item));
      }
      return result;
    }
    catch (RepositoryException e) {
      throw finderException(e);
    }
  }

  public Collection wrapRepositoryItems(Collection pRepItems) {
    List<T> result = new ArrayList<T>();
    if (pRepItems != null) {
      for (Object item : pRepItems)
        result.add(wrapRepositoryItem((RepositoryItem) item));
    }
    return result;
  }

  public T wrapRepositoryItem(RepositoryItem pRepItem) {
    return (pRepItem == null) ? null : newBean(new ItemState(pRepItem));
  }

  public void remove(Object pPrimaryKey) throws RemoveException, EJBException {
    try {
      ((EJBLocalObject) findByPrimaryKey(String.valueOf(pPrimaryKey))).remove();
    }
    catch (FinderException e) {
      throw new RemoveException(e.getMessage());
    }
  }

  //-------------------------------------
  // finders

  /** @return the beans the predicate accepts */
  protected Collection find(Predicate<T> pTest) throws FinderException {
    List<T> result = new ArrayList<T>();
    for (Object bean : findAll()) {
      if (pTest.test((T) bean))
        result.add((T) bean);
    }
    return result;
  }

  /**
   * @return the first bean the predicate accepts
   * @throws ObjectNotFoundException if none does
   */
  protected T findOne(Predicate<T> pTest, String pWhat) throws FinderException {
    // Returns the first match in findAll order; further matches are ignored.
    for (Object bean : find(pTest))
      return (T) bean;
    throw new ObjectNotFoundException("No " + mDescriptorName + " with " + pWhat);
  }

  /** @return true if both are null, are the same bean, or are equal values */
  protected static boolean same(Object pA, Object pB) {
    // Two nulls are the same; null against a value is not.
    if (pA == null || pB == null)
      return pA == pB;
    // Beans are compared with isIdentical, which matches id and descriptor name, since separate
    // proxies can wrap the same item.
    if (pA instanceof EJBLocalObject && pB instanceof EJBLocalObject)
      return ((EJBLocalObject) pA).isIdentical((EJBLocalObject) pB);
    return pA.equals(pB);
  }

  /** @return the id of a bean, or null for null */
  protected static String idOf(Object pBean) {
    return (pBean == null) ? null : (String) ((EJBLocalObject) pBean).getPrimaryKey();
  }

  //-------------------------------------
  // beans

  List<T> beans() {
    synchronized (mBeans) {
      // Returns a snapshot, so callers can iterate while beans are created or removed.
      List<T> result = new ArrayList<T>();
      for (T bean : mBeans) {
        if (!stateOf(bean).isRemoved())
          result.add(bean);
      }
      return result;
    }
  }

  T newBean(State pState) {
    return (T) Proxy.newProxyInstance(mBeanClass.getClassLoader(), mInterfaces, new BeanHandler(pState));
  }

  State stateOf(Object pBean) {
    // Throws IllegalArgumentException when the object is not a proxy.
    return (State) ((RoutingHomeImpl.BeanHandler) Proxy.getInvocationHandler(pBean)).mState;
  }

  static boolean isBean(Object pValue) {
    return pValue != null && Proxy.isProxyClass(pValue.getClass())
      && Proxy.getInvocationHandler(pValue) instanceof RoutingHomeImpl.BeanHandler;
  }

  static FinderException finderException(RepositoryException e) {
    FinderException fe = new FinderException(e.getMessage());
    fe.initCause(e);
    return fe;
  }

  /** Where a bean keeps its property values. */
  abstract class State {
    abstract String getId();
    /** @return true if the property is stored */
    abstract boolean has(String pName);
    abstract Object get(String pName);
    abstract void set(String pName, Object pValue);
    abstract boolean isRemoved();
    abstract void remove() throws RemoveException;
    abstract Collection<String> names();
  }

  /** Values of an in-memory bean. */
  class BeanState extends State {
    final Map<String, Object> mValues;
    boolean mRemoved;

    BeanState(Map<String, Object> pValues) {
      mValues = pValues;
    }

    String getId() { return (String) mValues.get("id"); }
    boolean has(String pName) { return mValues.containsKey(pName); }
    Object get(String pName) { return mValues.get(pName); }
    void set(String pName, Object pValue) { mValues.put(pName, pValue); }
    boolean isRemoved() { return mRemoved; }
    /**
     * Only sets the flag; the bean stays in mBeans and is skipped by beans(), and so by findAll
     * and findByPrimaryKey.
     */
    void remove() { mRemoved = true; }
    Collection<String> names() { return new ArrayList<String>(mValues.keySet()); }
  }

  /** Values of a bean kept as a repository item. */
  class ItemState extends State {
    RepositoryItem mItem;

    ItemState(RepositoryItem pItem) {
      mItem = pItem;
    }

    String getId() { return mItem.getRepositoryId(); }

    boolean has(String pName) {
      try {
        RepositoryItemDescriptor desc = mItem.getItemDescriptor();
        // A failed descriptor lookup counts as not stored, sending the read to the helper or the
        // default value.
        return desc != null && desc.hasProperty(pName);
      }
      catch (RepositoryException e) {
        return false;
      }
    }

    Object get(String pName) {
      // the item as stored now: another bean of the same item may have changed it
      try {
        // Rereads the item because another bean of it may have changed it; if the repository no
        // longer returns it, the last item held is read.
        RepositoryItem current = getRepository().getItem(getId(), mDescriptorName);
        if (current != null)
          mItem = current;
      }
      catch (RepositoryException e) {
        throw new EJBException(e);
      }
      return mItem.getPropertyValue(pName);
    }

    void set(String pName, Object pValue) {
      try {
        // Fetches a writable item on each call, so the write lands on the current item even when
        // mItem is stale; updateItem stores it before mItem is replaced.
        MutableRepositoryItem item = getRepository().getItemForUpdate(getId(), mDescriptorName);
        if (item == null)
          throw new EJBException(mDescriptorName + " " + getId() + " was removed");
        item.setPropertyValue(pName, pValue);
        getRepository().updateItem(item);
        mItem = item;
      }
      catch (RepositoryException e) {
        throw new EJBException(e);
      }
    }

    boolean isRemoved() {
      try {
        return getRepository().getItem(getId(), mDescriptorName) == null;
      }
      catch (RepositoryException e) {
        // A failed lookup is treated as removed.
        return true;
      }
    }

    void remove() throws RemoveException {
      try {
        getRepository().removeItem(getId(), mDescriptorName);
      }
      catch (RepositoryException e) {
        throw new RemoveException(e.getMessage());
      }
    }

    Collection<String> names() {
      List<String> names = new ArrayList<String>();
      try {
        // Lists every property of the descriptor, whether or not the item has a value for it.
        for (String name : mItem.getItemDescriptor().getPropertyNames())
          names.add(name);
      }
      catch (RepositoryException e) {
        throw new EJBException(e);
      }
      return names;
    }
  }

  /** Answers the calls on a bean from its state. */
  class BeanHandler implements InvocationHandler {
    final State mState;

    BeanHandler(State pState) {
      mState = pState;
    }

    public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
      String name = pMethod.getName();
      int argc = (pArgs == null) ? 0 : pArgs.length;
      // Fixed EJB and Object methods are answered first, so getId never reaches the generic getter
      // path.
      if (argc == 0) {
        switch (name) {
          case "getId":
          case "getPrimaryKey":
            return mState.getId();
          case "hashCode":
            // Built from the id alone, which agrees with equals, since equal beans share an id.
            return mState.getId().hashCode();
          case "toString":
            return mDescriptorName + ":" + mState.getId();
          case "getEJBLocalHome":
            return RoutingHomeImpl.this;
          case "remove":
            mState.remove();
            return null;
          case "isRemoved":
            return mState.isRemoved();
          case "writeInstance":
          case "prepareInstanceForWrite":
            return null;
          case "_isMutable":
            return Boolean.TRUE;
          case "getRepositoryItem":
            return (mState instanceof ItemState) ? ((ItemState) mState).mItem : null;
        }
      }
      if (argc == 1) {
        switch (name) {
          case "equals":
          case "isIdentical":
            // Equal only to another bean with the same id whose home has the same descriptor name;
            // proxies and homes may differ, so a bean from findAll equals one from
            // findByPrimaryKey for the same id.
            return pArgs[0] != null && isBean(pArgs[0])
              && mState.getId().equals(stateOf(pArgs[0]).getId())
              && ((EJBLocalObject) pArgs[0]).getEJBLocalHome() instanceof RoutingHomeImpl
              && ((RoutingHomeImpl) ((EJBLocalObject) pArgs[0]).getEJBLocalHome()).mDescriptorName.equals(mDescriptorName);
          case "copyTo":
            copyTo(pArgs[0]);
            return null;
        }
      }
      if (argc == 0 && (name.startsWith("get") || name.startsWith("is")))
        return read(pProxy, pMethod, property(name));
      if (argc == 1 && name.startsWith("set")) {
        // e.g. calling setParentEnv on a searchEnvironmentHost bean finds "hosts", the collection
        // on the environment to keep in step.
        String inverse = INVERSE_COLLECTIONS.get(mDescriptorName + "." + property(name));
        // The old owner must be read before the set overwrites it, and is read only when there is
        // an inverse collection to update.
        Object old = (inverse != null && mState.has(property(name))) ? mState.get(property(name)) : null;
        mState.set(property(name), toStored(pArgs[0]));
        if (inverse != null)
          updateInverse(pProxy, inverse, old, pArgs[0]);
        return null;
      }
      // Everything else, including accessors with other argument counts, goes to the helper class.
      return derived(pProxy, pMethod, pArgs);
    }

    /**
     * Keeps the collection on the other side of a relationship in step with the
     * reference just set: the bean leaves the old owner's collection and joins the new one's.
     */
    void updateInverse(Object pProxy, String pInverse, Object pOldOwner, Object pNewOwner) {
      // A stored owner comes back as an item, so it is wrapped to compare with the new owner bean.
      Object oldOwner = (pOldOwner instanceof RepositoryItem) ? wrapItem((RepositoryItem) pOldOwner) : pOldOwner;
      if (isBean(oldOwner) && !oldOwner.equals(pNewOwner))
        changeMember(oldOwner, pInverse, pProxy, false);
      if (isBean(pNewOwner))
        changeMember(pNewOwner, pInverse, pProxy, true);
    }

    void changeMember(Object pOwner, String pCollection, Object pMember, boolean pAdd) {
      RoutingHomeImpl ownerHome = (RoutingHomeImpl) ((EJBLocalObject) pOwner).getEJBLocalHome();
      State owner = ownerHome.stateOf(pOwner);
      Object current = owner.get(pCollection);
      // Works on a copy so the stored collection is replaced rather than changed in place; members
      // are held in stored form (items for stored beans), so add and remove compare like with
      // like.
      Collection members = (current instanceof Collection) ? new HashSet((Collection) current) : new HashSet();
      Object stored = toStored(pMember);
      boolean changed = pAdd ? members.add(stored) : members.remove(stored);
      if (changed)
        owner.set(pCollection, members);
    }

    /** Reads a property, a "has" flag of an optional property, or a derived value. */
    Object read(Object pProxy, Method pMethod, String pName) throws Throwable {
      if (mState.has(pName)) {
        Object value = fromStored(mState.get(pName), pMethod.getReturnType());
        if (value instanceof Collection && Collection.class.isAssignableFrom(pMethod.getReturnType()))
          return liveCollection(pName, (Collection) value, pMethod.getReturnType());
        return value;
      }
      if (pName.startsWith("has") && pName.length() > 3 && pMethod.getReturnType() == boolean.class) {
        // e.g. hasBackupTime checks the property backupTime and is true when it is not null.
        String optional = Character.toLowerCase(pName.charAt(3)) + pName.substring(4);
        // For items the flag is answered only when the descriptor has that property; an in-memory
        // bean always answers, so an unset value gives false.
        if (mState.has(optional) || !(mState instanceof ItemState))
          return mState.get(optional) != null;
      }
      return derived(pProxy, pMethod, null);
    }

    /**
     * A collection property as its callers use it: adding to or removing from the
     * collection returned stores the property again.
     */
    Collection liveCollection(final String pName, Collection pValue, Class pType) {
      // A copy of the value at read time; later writes made elsewhere are not seen through this
      // collection.
      final List elements = new ArrayList(pValue);
      // A Set is returned when the getter declares a Set, or declares neither Set nor List while
      // the stored value is a Set; otherwise a List.
      if (Set.class.isAssignableFrom(pType) || (!List.class.isAssignableFrom(pType) && pValue instanceof Set)) {
        return new java.util.AbstractSet() {
          public int size() { return elements.size(); }
          public boolean add(Object pElement) {
            // Uses equals, so a bean already present with the same id is not added again.
            if (elements.contains(pElement))
              return false;
            elements.add(pElement);
            save();
            return true;
          }
          public Iterator iterator() {
            final Iterator it = elements.iterator();
            return new Iterator() {
              public boolean hasNext() { return it.hasNext(); }
              public Object next() { return it.next(); }
              public void remove() { it.remove(); save(); }
            };
          }
          // Each change writes the whole collection back, with beans turned into items.
          void save() { mState.set(pName, toStored(new HashSet(elements))); }
        };
      }
      return new java.util.AbstractList() {
        public int size() { return elements.size(); }
        public Object get(int pIndex) { return elements.get(pIndex); }
        public Object set(int pIndex, Object pElement) {
          Object old = elements.set(pIndex, pElement);
          save();
          return old;
        }
        public void add(int pIndex, Object pElement) {
          elements.add(pIndex, pElement);
          save();
        }
        public Object remove(int pIndex) {
          Object old = elements.remove(pIndex);
          save();
          return old;
        }
        void save() { mState.set(pName, toStored(new ArrayList(elements))); }
      };
    }

    void copyTo(Object pDest) {
      State dest = stateOf(pDest);
      for (String name : mState.names()) {
        // Copies raw stored values except id, so the destination keeps its own identity.
        if (!"id".equals(name))
          dest.set(name, mState.get(name));
      }
    }

    /** A value worked out by atg.search.routing.&lt;Entity&gt;Methods, or the type's default. */
    Object derived(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
      int argc = (pArgs == null) ? 0 : pArgs.length;
      try {
        Class methods = Class.forName(METHODS_PACKAGE + mBeanClass.getSimpleName() + "Methods");
        for (Method m : methods.getMethods()) {
          Class[] types = m.getParameterTypes();
          // Takes the first public method with the same name whose first parameter accepts the
          // bean and whose remaining parameter count equals the call's; later parameter types are
          // not checked.
          if (m.getName().equals(pMethod.getName()) && types.length == argc + 1 && types[0].isInstance(pProxy)) {
            Object[] args = new Object[argc + 1];
            args[0] = pProxy;
            for (int i = 0; i < argc; i++)
              args[i + 1] = pArgs[i];
            // Makes a new helper instance through its no-argument constructor on each call and
            // passes the bean as the first argument.
            return m.invoke(methods.getDeclaredConstructor().newInstance(), args);
          }
        }
      }
      catch (ClassNotFoundException e) {
        // no helper for this entity
      }
      catch (InvocationTargetException e) {
        // Rethrows the helper's own exception rather than the reflection wrapper.
        throw e.getCause();
      }
      // Reached when there is no helper class or no matching method.
      return defaultValue(pMethod.getReturnType());
    }
  }

  //-------------------------------------
  // value conversion

  static String property(String pAccessor) {
    // e.g. getBackupTime and setBackupTime give backupTime, and isFull gives full.
    String rest = pAccessor.substring(pAccessor.startsWith("is") ? 2 : 3);
    return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
  }

  /**
   * A proxy cannot return null for a primitive result, so primitives get zero or false, e.g. 0L
   * for long.
   */
  static Object defaultValue(Class pType) {
    if (!pType.isPrimitive() || pType == void.class)
      return null;
    if (pType == boolean.class)
      return Boolean.FALSE;
    if (pType == char.class)
      return Character.valueOf((char) 0);
    Object zero = Integer.valueOf(0);
    return convertNumber((Number) zero, pType);
  }

  static Object convertNumber(Number pValue, Class pType) {
    if (pType == int.class || pType == Integer.class) return pValue.intValue();
    if (pType == long.class || pType == Long.class) return pValue.longValue();
    if (pType == double.class || pType == Double.class) return pValue.doubleValue();
    if (pType == float.class || pType == Float.class) return pValue.floatValue();
    if (pType == short.class || pType == Short.class) return pValue.shortValue();
    // Narrowing can truncate, e.g. 300 converted to byte gives 44.
    if (pType == byte.class || pType == Byte.class) return pValue.byteValue();
    return pValue;
  }

  /** The value a bean property is stored as: an item for a bean, the code of a value type. */
  Object toStored(Object pValue) {
    if (pValue == null)
      return null;
    if (isBean(pValue)) {
      State state = stateOf(pValue);
      // Beans of stored homes are stored as their items; in-memory beans are kept as the proxy.
      return (state instanceof ItemState) ? ((ItemState) state).mItem : pValue;
    }
    if (pValue instanceof Collection) {
      // Sets stay sets and other collections become lists, with each element converted.
      Collection result = (pValue instanceof Set) ? new HashSet() : new ArrayList();
      for (Object element : (Collection) pValue)
        result.add(toStored(element));
      return result;
    }
    Method getValue = valueTypeMethod(pValue.getClass(), "getValue");
    if (getValue != null) {
      try {
        // Value types such as PhysicalPartitionIndexingMode are stored as their code, e.g.
        // getDeferred() as Integer 1.
        return getValue.invoke(pValue);
      }
      catch (Exception e) {
        throw new EJBException(e);
      }
    }
    return pValue;
  }

  /** The bean property for a stored value. */
  Object fromStored(Object pValue, Class pType) {
    if (pValue == null)
      return defaultValue(pType);
    if (pValue instanceof RepositoryItem)
      return wrapItem((RepositoryItem) pValue);
    if (pValue instanceof Collection) {
      Collection result = (pValue instanceof Set) ? new HashSet() : new ArrayList();
      for (Object element : (Collection) pValue)
        result.add((element instanceof RepositoryItem) ? wrapItem((RepositoryItem) element) : element);
      return result;
    }
    Method getByValue = valueTypeMethod(pType, "getByValue");
    // Codes map back through getByValue, e.g. Integer 0 gives getActive() for an indexing mode; a
    // value already of the type passes through.
    if (getByValue != null && !pType.isInstance(pValue)) {
      try {
        return getByValue.invoke(null, pValue);
      }
      catch (Exception e) {
        throw new EJBException(e);
      }
    }
    // e.g. a stored Integer 5 read by a long getter gives 5L; Object-typed getters get the value
    // unchanged.
    if (pValue instanceof Number && pType != Object.class && !pType.isInstance(pValue))
      return convertNumber((Number) pValue, pType);
    return pValue;
  }

  /** Wraps an item in a bean of the entity its item descriptor names. */
  Object wrapItem(RepositoryItem pItem) {
    try {
      String desc = pItem.getItemDescriptor().getItemDescriptorName();
      // e.g. descriptor physicalPartition maps to
      // atg.repository.search.routing.beans.PhysicalPartition.
      Class type = Class.forName(RoutingHomeImpl.class.getPackage().getName() + "."
                                 + Character.toUpperCase(desc.charAt(0)) + desc.substring(1));
      // A new stored home is made for each item, sharing this home's explicit repository when one
      // is set.
      RoutingHomeImpl home = new RoutingHomeImpl(type, true) { };
      if (mRepositorySet)
        home.setRepository(mRepository);
      return home.wrapRepositoryItem(pItem);
    }
    catch (RepositoryException | ClassNotFoundException e) {
      // If the descriptor or the class cannot be found, the raw item is returned instead of a
      // bean.
      return pItem;
    }
  }

  /** @return the method of one of the routing value types (SearchEngineServerState...), or null */
  static Method valueTypeMethod(Class pType, String pName) {
    // Only concrete classes of this package count as value types, so entity interfaces, strings
    // and numbers never reach getValue or getByValue.
    if (pType == null || pType.getPackage() == null
        || !pType.getPackage().getName().equals(RoutingHomeImpl.class.getPackage().getName()) || pType.isInterface())
      return null;
    try {
      return ("getByValue".equals(pName)) ? pType.getMethod(pName, Object.class) : pType.getMethod(pName);
    }
    catch (NoSuchMethodException e) {
      return null;
    }
  }
}
