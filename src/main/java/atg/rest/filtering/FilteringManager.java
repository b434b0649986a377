package atg.rest.filtering;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.rest.Messages;
import atg.rest.RestConfiguration;
import atg.rest.RestInitializationException;
import atg.rest.resolver.ComponentResolver;
import atg.xml.XMLFile;
import atg.xml.XMLFileException;
import atg.xml.tools.LoggingErrorHandler;
import atg.xml.tools.XMLToDOMParser;
import atg.xml.tools.XMLToolsFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.servlet.Servlet;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;

/**
 * Defines an instance of FilteringManager.
 * FilteringManager serves as the container for all filtered components, repositories and properties.
 * Changes to this class during service should be performed only when resetting configuration settings.
 * For example, the <code>reinitialize</code> method should use <code>mFilteredComponents</code>.<br/>
 * <br/>
 * Properties configure the behavior of FilteringManager in the following ways:<br/>
 * <ul>
 * <li>configurationFiles - An array of XMLFile instances that provide the REST 
 * components and properties that get filtered.</li>
 * </ul>
 *  
 */
public class FilteringManager extends GenericService {
	/**
	 * CLASS_VERSION contains the version information for this class.
	 */
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/filtering/FilteringManager.java#2 $$Change: 791340 $"; //$NON-NLS-1$
	
	/**
	 * Element and attribute names read from the configuration XML.
	 */
	private final String COMPONENT = "component"; //$NON-NLS-1$
	private final String TEMPLATE = "template"; //$NON-NLS-1$
	private final String PROPERTY = "property"; //$NON-NLS-1$
	private final String ITEM_DESCRIPTOR = "item-descriptor"; //$NON-NLS-1$
	private final String NAME = "name"; //$NON-NLS-1$
	private final String DEFAULT_INCLUDE = "default-include"; //$NON-NLS-1$
	private final String HIDDEN = "hidden"; //$NON-NLS-1$
	private final String WRITABLE = "writable"; //$NON-NLS-1$
	private final String TARGET = "target"; //$NON-NLS-1$
	private final String PROPERTY_CUSTOMIZER = "property-customizer"; //$NON-NLS-1$
	private final String DEPTH = "depth";
	private final String EXPAND = "expand";
	private final String TEMPLATE_ID = "id";

	/**
	 * Non-template configurations. Keys are "name", "name:depth", "repository:descriptor" or
	 * "repository:descriptor:depth".
	 */
	private Map<String,ComponentConfiguration> mFilteredComponents = new HashMap<String, ComponentConfiguration>(11);
	
	/**
	 * The map of filtered components  keyed by component name.  
	 * 
	 * @return A map with all component configurations managed by this class identified by their name.
	 */
	public Map<String, ComponentConfiguration> getFilteredComponents() {
		return mFilteredComponents;
	}
	
	/**
	 * Template id to its configurations. Each template element puts a new single-entry map, so a
	 * template id keeps only the last entry read for it.
	 */
	private HashMap<String, Map<String, ComponentConfiguration>> mTemplateFilters = new HashMap<String, Map<String,ComponentConfiguration>>(11);
	/**
	 * Ordered by ClassComparator, so a subclass comes before its superclasses and class lookups
	 * find the most specific filter first.
	 */
	private SortedSet<Class<?>> mClassFilters = new TreeSet<Class<?>>(new ClassComparator());
	/**
	 * At most one filter class per template id. A later template element with the same id replaces
	 * it.
	 */
	private HashMap<String, Class<?>> mTemplateClassFilters = new HashMap<String, Class<?>>(11);
	
	private XMLFile[] mConfigurationFiles = null;

	/**
	 * Configuration files to use.
	 * 
	 * @return the configuration files to use.
	 */
	public XMLFile[] getConfigurationFiles() {
		return mConfigurationFiles;
	}

	/**
	 * Sets the configuration files to use.
	 * 
	 * @param pConfigurationFiles the configuration files to use
	 */
	public void setConfigurationFiles(XMLFile[] pConfigurationFiles) {
		this.mConfigurationFiles = pConfigurationFiles;
	}
	
	private boolean mIgnoreExpandableOutputForSpecificClasses = false;
	
	/**
	 * Indicates if expandable output is ignored for specific classes.
	 * 
	 * @return <code>true</code> if the expandable output is ignored otherwise <code>false</code>.
	 */
	public boolean getIgnoreExpandableOutputForSpecificClasses() {
		return mIgnoreExpandableOutputForSpecificClasses;
	}

	/**
	 * Sets whether to ignore expandable output for specific classes.
	 * 
	 * @param pIgnoreExpandableOutputForSpecificClasses a <code>boolean</code>. Whether to ignore expandable output for specific classes.
	 */
	public void setIgnoreExpandableOutputForSpecificClasses(boolean pIgnoreExpandableOutputForSpecificClasses) {
		mIgnoreExpandableOutputForSpecificClasses = pIgnoreExpandableOutputForSpecificClasses;
	}
	
	private XMLToolsFactory mXMLToolsFactory;
	
	/**
	 * Sets the XML tools factory.
	 * 
	 * @param pXMLToolsFactory the XML tools factory.
	 */
	public void setXMLToolsFactory(XMLToolsFactory pXMLToolsFactory) {
		mXMLToolsFactory = pXMLToolsFactory;
	}

	/**
	 * Retrieves the XML tools factory.
	 * 
	 * @return the XML tools factory.
	 */
	public XMLToolsFactory getXMLToolsFactory() {
		return mXMLToolsFactory;
	}

	private XMLToDOMParser mXMLToDOMParser = null;
	
	/**
	 * Retrieves an instance of an XML to DOM parser.
	 * 
	 * @return an XMLToDOMParser instance.
	 */
	public XMLToDOMParser getXMLToDOMParser() {
		// Created on first use. The XML tools factory must be set before this is first called.
		if (mXMLToDOMParser == null) {
			mXMLToDOMParser = this.mXMLToolsFactory.createXMLToDOMParser();
		}
		return mXMLToDOMParser;
	}

    private String[] mNonExpandableClassesList = null;

    public void setNonExpandableClassesList(String[] pNonExpandableClassesList) {
      this.mNonExpandableClassesList = pNonExpandableClassesList;
    }

    public String[] getNonExpandableClassesList() {
      return this.mNonExpandableClassesList;
    }
	
	/**
	 * Creates the administration servlet for this service.
	 */
	@Override
	protected Servlet createAdminServlet() {
		return new FilteringManagerAdminServlet(this, getNucleus());
	}

	/**
	 * Retrieves a filtered component based on a component name.
	 * 
	 * @param pName a <code>String</code> naming the component the user is looking for.
	 * @return the component configuration (object) matching the given component name or <code>null</code> if no such component is found.
	 */
	public ComponentConfiguration getFilteredComponent (String pName) {
		if (pName == null) return null;
		
		ComponentConfiguration cfc = null;
		
		// An exact name match wins. The superclass search runs only when there is no entry for the
		// exact name.
		cfc = getFilteredComponents ().get(pName);
		if (cfc == null) {
			cfc = getClassFilteredComponent(pName, mClassFilters, getFilteredComponents());
		}
		
		if (cfc == null && isLoggingDebug ()) {
			logDebug ("Lookup of component '" + pName + "': NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return cfc;
	}
	
	/**
	 * Gets a filtered component specific to a single template identifier
	 * @param pName component name
	 * @param pTemplateId template identifier
	 * @return component configuration
	 */
	public ComponentConfiguration getFilteredComponent(String pName, String pTemplateId) {
		
		Map<String, ComponentConfiguration> template = this.mTemplateFilters.get(pTemplateId);
		if (template == null || pName == null) return null;
		
		// Names not starting with "/" are treated as class names; Nucleus paths start with "/" and
		// never take the class fallback.
		boolean isClass = !pName.startsWith("/");
		ComponentConfiguration cfc = null;
		
		cfc = template.get(pName);
		if (cfc == null && isClass) {
			Set<Class<?>> singleItem = null;
			// A template holds at most one filter class. When it has none, singleItem stays null
			// and the class lookup returns null.
			Class<?> singleClass = this.mTemplateClassFilters.get(pTemplateId);
			if (singleClass != null) {
				singleItem = new HashSet<Class<?>>(1);
				singleItem.add(singleClass);
			}
			cfc = getClassFilteredComponent(pName, singleItem, template);
		}
		
		if (cfc == null && isLoggingDebug ()) {
			logDebug ("Lookup of component '" + pName + "' and template id '" + pTemplateId+ "': NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return cfc;
	}
	
	/**
	 * Gets a filtered component for a specified array of template identifiers <br/>
	 * NOTE: The components of all given templates are merged and the name is
	 *       looked up in the merged result.
	 * @param pName component name
	 * @param pTemplateIds template identifier
	 * @return component configuration
	 */
	public ComponentConfiguration getFilteredComponent(String pName, String[] pTemplateIds) {
		
		if (pTemplateIds == null || pName == null) return null;
		
		ComponentConfiguration cfc = null;
		boolean done = false;
		boolean isClass = !pName.startsWith("/");
		
		Map<String, ComponentConfiguration> allTemplatesForRequest = new HashMap<String, ComponentConfiguration>(pTemplateIds.length);
		SortedSet<Class<?>> classFilters = new TreeSet<Class<?>>(new ClassComparator());
		
		for (int i = 0; i < pTemplateIds.length; i++) {
			Map<String, ComponentConfiguration> template = this.mTemplateFilters.get(pTemplateIds[i]);
			if (template == null) continue;
			Set<String> keys = template.keySet();
			// When several templates share a key, the template listed later in pTemplateIds wins.
			for (String currentKey : keys) {
				allTemplatesForRequest.put(currentKey, template.get(currentKey));
			}
			if (isClass) {
				Class<?> templateClass = this.mTemplateClassFilters.get(pTemplateIds[i]);
				if (templateClass != null) {
					classFilters.add(templateClass);
				}
			}
		}
		
		if (allTemplatesForRequest != null) {
			cfc = allTemplatesForRequest.get(pName);
			if (cfc == null && isClass) {
				cfc = getClassFilteredComponent(pName, classFilters, allTemplatesForRequest);
			}
			if (cfc != null) done = true;
		}
		
		if (cfc == null && isLoggingDebug ()) {
			logDebug ("Lookup of component '" + pName + "' and template ids '" + pTemplateIds+ "': NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return cfc;
	}
	
	/**
	 * Looks up the configuration of the first class filter that is assignable from the class named in <code>pName</code>.
	 */
	protected ComponentConfiguration getClassFilteredComponent(String pName, Set<Class<?>> pClassFilters, Map<String, ComponentConfiguration> pMap) {
		// Nucleus paths and missing inputs never resolve through class filters.
		if (pName == null || pName.startsWith("/") || pClassFilters == null || pMap == null) return null;
		
		String onlyClass = null;
		String restOfKey = null;
		//If the filter contains a string identifier and not only a class
		int colonIndex;
		// For "com.x.Foo:3", onlyClass is "com.x.Foo" and restOfKey is ":3", colon included. A
		// matching superclass filter is then looked up as "com.x.Base:3".
		if ((colonIndex = pName.indexOf(":")) > -1) {
			onlyClass = pName.substring(0, colonIndex);
			restOfKey = pName.substring(colonIndex);
		}
		else {
			onlyClass = pName;
		}
		
		if (onlyClass == null) return null;
		
		Class key = null;
		
		// An unknown class name is logged and the lookup ends with null.
		try { key = Class.forName(onlyClass); }
		catch (ClassNotFoundException e) {
			logError(e);
		}
		
		if (key == null) return null;
		
		ComponentConfiguration cfc = null;
		// Filters are visited in the set's order, so the first assignable filter that has a
		// configuration under the rebuilt key wins.
		for (Class sclass : pClassFilters) {
			if (sclass == null) continue;
			if (sclass.isAssignableFrom(key)) {
				cfc = pMap.get(sclass.getName() + (restOfKey == null ? "" : restOfKey));
				if (cfc != null) break;
			}
		}
		
		return cfc;
	}
	
	/**
	 * Builds a list of classes filtered by a class name origin and a JSON object wrapper for the class.
	 * 
	 * @param pClassName <code>String</code> naming the name of the class to filter by.
	 * @param pJSON a <code>JSONObject</code>. The wrapper for the class to filter by.
	 * @return the list of class names.
	 * @throws JSONException when a problem with the JSON object is found.
	 */
	public List<String> getClassNameForJSONFilter (String pClassName, JSONObject pJSON) throws JSONException {
		// Returns null when pJSON is null, when pClassName names no loadable class, or when no key
		// matches.
		if (pJSON == null) return null;
		
		Class<?> objClass = null;
		
		try { objClass = Class.forName(pClassName); }
		catch (ClassNotFoundException e) {
			logError(e);
		}
		
		if (objClass == null) return null;
		
		Iterator nameIter = pJSON.keys();
		SortedSet<Class<?>> oClassSet = new TreeSet<Class<?>>(new ClassComparator());
		
		// Keys that are not Nucleus paths are loaded as classes. Only those equal to, or a
		// supertype of, the object's class are kept, most specific first.
		while (nameIter.hasNext()) {
			String curName = (String)nameIter.next();
			if (!curName.startsWith("/")) {
				Class<?> nameClass = null;
				
				try { nameClass = Class.forName(curName); }
				catch (ClassNotFoundException e) {
					logError(e);
				}
				if (nameClass == null) continue;
				if (nameClass.isAssignableFrom(objClass)) {
					oClassSet.add(nameClass);
				}
			}
		}
		
		if (oClassSet.size() == 0) return null;
		
		List<String> oList = new ArrayList<String>(oClassSet.size());
		Iterator<Class<?>> iClasses = oClassSet.iterator();
		
		while (iClasses.hasNext()) {
			oList.add(iClasses.next().getName());
		}
		
		return oList;
	}
	
	/**
	 * Class comparator that sorts subclasses before their super classes.
	 */
	protected class ClassComparator implements Comparator<Class<?>> {
		
		/**
		 * Compares two classes and defines their order based on the following rules.
		 * 
		 * Rules:
		 * <ul>
		 * <li>When a class is equal to another class, both have the same value.</li>
		 * <li>When a class is a super class of another class, that class has a higher value.</li>
		 * <li>Otherwise the first class has the higher value.</li>
		 * </ul>
		 * 
		 * @param c1 a <code>Class</code>. The first class to be compared
		 * @param c2 a <code>Class</code>. The second class to be compared
		 * @return 0 if <code>c1</code> equals <code>c2</code>; -1 if <code>c2</code> is a super class of <code>c1</code>; 1 otherwise.
		 */
		public int compare(Class<?> c1, Class<?> c2) {
			// Equal classes give 0. A subclass sorts before its superclass. Any other pair gives
			// 1.
			if (c1.equals(c2)) return 0;
			if (c2.isAssignableFrom(c1)) return -1;
			return 1;
		}
		
		/**
		 * Returns false to indicate one instance of this class is not equal to another instance of this class.
		 * 
		 * @return false
		 */
		@Override
		public boolean equals(Object o) {
			return false;
		}
	}
	
	/** 
	 *  Start the filtering manager service
	 **/
	public void doStartService () throws ServiceException {
		
		if (isLoggingDebug ()) logDebug ("Starting FilteringManager");
		
		// Clears component configurations so a restart does not mix old entries with newly read
		// ones.
		mTemplateFilters.clear();
		mTemplateClassFilters.clear();
		mFilteredComponents.clear();	
		
		XMLFile[] files = getConfigurationFiles();		
		// With no configuration files, no component configurations are loaded and component
		// lookups return null.
		if ((files != null) && (files.length > 0)) {
			initializeConfiguration (files);
		}
	}
	
	/**
	 * Stops the filtering manager service
	 **/
	public void doStopService () throws ServiceException {
		if (isLoggingDebug ()) logDebug ("Stopping FilteringManager"); 
		mFilteredComponents.clear();
	}
	
	/** Read the configuration using the Xml tools for validation.
	 * 
	 * @param pFiles
	 * @throws ServiceException
	 */
	protected void initializeConfiguration (XMLFile[] pFiles) throws ServiceException {
		XMLToDOMParser p = getXMLToDOMParser();
		if (p == null) {
			// Starting without a parser fails the service start.
			throw new ServiceException(Messages.getString("FilteringManager.InvalidXMLParser"));
		}
		
		ErrorHandler errHandler = new LoggingErrorHandler(this);
		Document document = null;
		
		InputStream in = null;
		
		for (int i = 0; i < pFiles.length; i++) {
			try{
				// Problems reported by the file itself go to the same logging handler as parse
				// errors.
				pFiles[i].setErrorHandler(errHandler);

				in = pFiles[i].getAsStream();
				try {
					document = p.parse(in, true, errHandler);
					if (isLoggingDebug()) {
						logDebug("Filtering configuration document contents:\n" + document.toString());
					}
				}
				catch (Exception e) {
					if (isLoggingError()) {
						logError(e);
					}  
					// Any parse failure aborts the whole start. Files read before it stay applied.
					throw new ServiceException(e);
				}
			} 
			catch (XMLFileException e) {
				// A file access error ends loading quietly. Files already processed stay applied
				// and the remaining files are skipped.
				if (isLoggingError()) {
					logError(e);
				}  
				// Don't throw the exception, just stop reading.
				return;
			}
			finally{
				// The stream is closed on every path, and close errors are ignored.
				if(in != null){
					try{ in.close(); }
					catch(IOException ie){
						// do nothing
					}
				}
			}

			// Files are applied in array order, so a later file overwrites keys set by an earlier
			// one.
			addComponentConfiguration (document);	
		}
	}
	
	/**
	 * Adds the given component configuration to the component filtering manager existing configuration.
	 * 
	 * @param pDocument a <code>Document</code>. The document that contains the component's configuration.
	 * @throws ServiceException when the configuration is invalid. 
	 */
	protected void addComponentConfiguration (Document pDocument) throws ServiceException {
		if (pDocument == null) return;
		
		// Uses the default resolver from RestConfiguration when there is one, otherwise the
		// Nucleus RestResolver component.
		ComponentResolver componentResolver = RestConfiguration.getRestConfiguration().getDefaultComponentResolver();
		if (componentResolver == null) {
			componentResolver = (ComponentResolver) resolveName ("/atg/rest/resolver/RestResolver");
		}
		
		// getElementsByTagName matches at any depth. All component elements are processed first,
		// then all template elements, through the same method.
		NodeList components = pDocument.getDocumentElement().getElementsByTagName(COMPONENT);
		
		int size = components.getLength();	
		for (int j = 0; j < size; j++) {			
			Element componentElement = (Element)components.item(j);
			processComponentConfiguration(componentElement, componentResolver);
		}
		
		components = pDocument.getDocumentElement().getElementsByTagName(TEMPLATE);
		
		int size1 = components.getLength();
		for (int j = 0; j < size1; j++) {
			Element templateElement = (Element)components.item(j);
			processComponentConfiguration(templateElement, componentResolver);	
		}
		
	}
	
	
	/**
	 * Adds the given component configuration to the component filtering manager existing configuration.
	 * 
	 * @param pElement an <code>Element</code> that contains the component's configuration.
	 * @throws ServiceException when the configuration is invalid. 
	 */
	protected void processComponentConfiguration (Element pElement, ComponentResolver pComponentResolver) throws ServiceException {
		ComponentResolver componentResolver = pComponentResolver;
		Element componentElement = pElement;
		String componentName = componentElement.getAttribute (NAME);
		String templateId = componentElement.getAttribute(TEMPLATE_ID);
		
		NodeList itemDescriptors = componentElement.getElementsByTagName(ITEM_DESCRIPTOR);
		// Any item-descriptor descendant makes this a repository entry. If the component cannot be
		// found or is not a Repository, the element is skipped without any message.
		if (itemDescriptors != null && itemDescriptors.getLength() > 0) {
			Object component = componentResolver.findComponent (componentName);
			if (component != null && component instanceof Repository) {
				if (isLoggingDebug ()) logDebug ("Adding configuration for repository " + componentName); //$NON-NLS-1$
				addItemDescriptorConfiguration (componentElement, component, itemDescriptors, templateId);
			}
		} 
		else {
			// A missing attribute parses as false, so default-include defaults to false here,
			// unlike the ComponentConfiguration field.
			boolean defaultInclude = Boolean.parseBoolean (componentElement.getAttribute (DEFAULT_INCLUDE));
			String depth = componentElement.getAttribute (DEPTH);
			
			ComponentConfiguration cfc = ComponentConfiguration.create (componentName, defaultInclude);
			
			// Null for Nucleus paths and for class names that cannot be loaded. In those cases no
			// class filter is registered.
			Class filterClass = getFilterClassFromName(componentName);
			
			if (!StringUtils.isBlank (depth)) {
				// A non-numeric depth throws NumberFormatException, which is not caught here and
				// ends the start.
				cfc.setDepth(Integer.valueOf(depth));
				// For name "com.x.Foo" and depth 2, the key is "com.x.Foo:2".
				String key = new String(componentName + ':'+depth);
				if (!StringUtils.isBlank(templateId)) {
					Map<String,ComponentConfiguration> templateMap = new HashMap<String, ComponentConfiguration>(1);
					templateMap.put(key, cfc);
					// Replaces any map already stored for this template id.
					this.mTemplateFilters.put(templateId, templateMap);
					if (filterClass != null) {
						this.mTemplateClassFilters.put(templateId, filterClass);
					}
				}
				else {
					if (filterClass != null) {
						this.mClassFilters.add(filterClass);
					}
					getFilteredComponents ().put(key, cfc);
				}
			} 
			else {
				String key = new String(componentName);
				if (!StringUtils.isBlank(templateId)) {
					Map<String,ComponentConfiguration> templateMap = new HashMap<String, ComponentConfiguration>(1);
					templateMap.put(key, cfc);
					this.mTemplateFilters.put(templateId, templateMap);
					if (filterClass != null) {
						this.mTemplateClassFilters.put(templateId, filterClass);
					}
				}
				else {
					if (filterClass != null) {
						this.mClassFilters.add(filterClass);
					}
					getFilteredComponents ().put (componentName, cfc);
				}
			}
			
			if (isLoggingDebug ()) {
				logDebug ("Adding configuration for " + componentName + " default_include: " + defaultInclude);
			}
			
			// Picks up every property element under this element, at any depth.
			NodeList properties = componentElement.getElementsByTagName(PROPERTY);
			addPropertyConfiguration (properties, cfc);
		}
	}
	
	protected void addItemDescriptorConfiguration (Element pComponentElement, Object pComponent, NodeList pItemDescriptors, String pTemplateId) throws ServiceException {
		String componentName = pComponentElement.getAttribute (NAME);
		boolean defaultInclude = Boolean.parseBoolean (pComponentElement.getAttribute (DEFAULT_INCLUDE));
		int iDescSize = pItemDescriptors.getLength();
		Element itemDescriptor;
		String itemDescName, depth;
		
		for (int k = 0; k < iDescSize; k++) {
			itemDescriptor = (Element)pItemDescriptors.item(k);
			itemDescName = itemDescriptor.getAttribute (NAME);
			depth = itemDescriptor.getAttribute (DEPTH);

			// One configuration per item descriptor. All of them share the component's
			// default-include value.
			ComponentConfiguration cfc = ComponentConfiguration.create (componentName, itemDescName, defaultInclude);
			
			if (!StringUtils.isBlank (depth)) {
				cfc.setDepth(Integer.valueOf(depth));
				// For repository "/r/Repo", descriptor "user" and depth 1, the key is
				// "/r/Repo:user:1".
				String key = new String(componentName + ':'+itemDescName + ':' + depth);
				
				if (!StringUtils.isBlank(pTemplateId)) {
					Map<String,ComponentConfiguration> templateMap = new HashMap<String, ComponentConfiguration>(1);
					templateMap.put(key, cfc);
					this.mTemplateFilters.put(pTemplateId, templateMap);
				} 
				else {
					getFilteredComponents ().put(key, cfc);
				}
			} 
			else {
				String key = new String(componentName + ':'+itemDescName);
				if (!StringUtils.isBlank(pTemplateId)) {
					Map<String,ComponentConfiguration> templateMap = new HashMap<String, ComponentConfiguration>(1);
					templateMap.put(key, cfc);
					this.mTemplateFilters.put(pTemplateId, templateMap);
				} 
				else {
					getFilteredComponents ().put (key, cfc);
				}
			}
			
			if (isLoggingDebug ()) {
				logDebug ("Adding item descriptor configuration for " + itemDescName);
			}
			
			RepositoryItemDescriptor rid;
			try {
	    		// By this point the configuration is already stored. An unknown descriptor name
	    		// still fails the start, while a RepositoryException is ignored and its properties
	    		// are still added.
	    		rid = ((Repository)pComponent).getItemDescriptor(itemDescName);
	    		if (rid == null) {
	    			throw new ServiceException(Messages.getString("FilteringManager.InvalidItemDescriptorName", new Object[]{itemDescName}));
	    		}
	    	}
			catch(RepositoryException e){
				// ignored
	    	}
			NodeList properties = itemDescriptor.getElementsByTagName(PROPERTY);
			addPropertyConfiguration (properties, cfc);
		}
	}
	
	protected void addPropertyConfiguration (NodeList pProperties, ComponentConfiguration pComponentFilteringConfiguration) throws ServiceException {
		int i, propSize = pProperties.getLength();
		
		for (i = 0; i < propSize; i++) {
			Element property = (Element)pProperties.item (i);
			String propName = property.getAttribute (NAME);
			// A missing hidden or writable attribute means false. A missing expand attribute means
			// true.
			boolean hidden = Boolean.parseBoolean (property.getAttribute (HIDDEN));
			boolean writable = Boolean.parseBoolean (property.getAttribute (WRITABLE));
			String target = property.getAttribute (TARGET);
			String componentName = property.getAttribute ("component");
			String propertyCustomizer = property.getAttribute (PROPERTY_CUSTOMIZER);
			
			String expandStr = property.getAttribute (EXPAND);
			boolean expand = StringUtils.isBlank(expandStr) ? true : Boolean.parseBoolean(expandStr);
			
			if (isLoggingDebug ()) {
				logDebug ("Adding property configuration for " + propName + " hidden: " + hidden + " writable: " + writable + " target: " + target + " componentName: " + componentName + " propertyCustomizer: " + propertyCustomizer);
			}

			try {
				pComponentFilteringConfiguration.addFilteredProperty (propName, hidden, writable, expand, target, componentName, propertyCustomizer);
			}
			catch (RestInitializationException e) {
				throw new ServiceException(e);
			}
		}
	}
	
	protected Class getFilterClassFromName (String pClassName) {
		// Nucleus paths have no filter class.
		if (pClassName.startsWith("/")) return null;
		
		Class oClass = null;
		String className = pClassName;
		int colonIndex;
		
		// Drops a ":depth" suffix, so "com.x.Foo:2" loads "com.x.Foo".
		if ((colonIndex = className.indexOf(":")) > -1) {
			className = className.substring(0, colonIndex);
		}
		
		try { oClass = Class.forName(className); }
		catch (ClassNotFoundException e) {
			logError(e);
		}
	
		return oClass;
	}
	
	/**
	 * Checks configuration files for changes and reloads them into memory.
	 * 
	 * @throws ServiceException if the file cannot be accessed.
	 */
	public synchronized void reinitialize() throws ServiceException {
		try {
			// Reloads only when at least one file reports a change. All files are then read again,
			// not just the changed ones.
			if (getConfigurationFiles() != null && getConfigurationFiles().length > 0) {
				boolean hasBeenModified = false;
				for (XMLFile file : getConfigurationFiles()) {
					if (file.hasBeenModified()) {
						hasBeenModified = true;
						break;
					}
				}
				if (hasBeenModified) {
					this.mFilteredComponents.clear();
					this.mTemplateFilters.clear();
					this.mTemplateClassFilters.clear();
					initializeConfiguration(getConfigurationFiles());
				}
			}
		}
		catch (XMLFileException ee) {
			// A file that cannot be checked for changes surfaces as a ServiceException.
			throw new ServiceException(ee);
		}
	}
}
