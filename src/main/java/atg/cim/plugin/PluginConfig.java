package atg.cim.plugin;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.logging.CIMFileLogger;
import atg.cim.util.Util;
import atg.xml.Combiner;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Convenience class with references to all of the XML files used to define the
 * behavior of a plugin.
 * 
 */
public class PluginConfig {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/plugin/PluginConfig.java#3 $$Change: 788278 $";
	
	/** Id for wizard definition */
	String mId;
	/** Path to the plugin location. */
	String mPath;
	/** Name of the plugin. */
	String mPluginName;
	/** Reference to the parent wizard */
	PluginConfig mParentWiz;
	/** Wizard Definition file */
	File mWizardXmlFile;
	/** Wizard Definition Input Source */
	Source mWizardXml;
	/** Wizard id that the cached wizard source was built for */
	private String mWizardXmlId;
	/** Task Definition file */
	File mTaskXmlFile;
	/** Validator Definition file */
	File mValidatorXmlFile;
	/** Provider Definition file */
	File mProviderXmlFile;
	/** Select Provider Definition file */
	File mSelectProviderXmlFile;
	
	/** Embedded Assistance JavaScript file */
	File mEmbeddedAssistanceFile;
	
	/** Logger */
	private static CIMFileLogger sLogger;

	/**
	 * Get the logger.
	 * 
	 * @return the logger.
	 */
	protected CIMFileLogger getLogger() {
		// The logger is cached in a static field, so the first one obtained from SessionContext is
		// shared by every instance.
		if (sLogger == null) {
			sLogger = SessionContext.getLogger();
		}
		return sLogger;
	}
	
	/**
	 * @return the wizardXmlFile
	 */
	public File getWizardXmlFile() {
		return mWizardXmlFile;
	}

	/**
	 * @param cimXmlFile the cimXmlFile to set
	 */
	public void setWizardXmlFile(File cimXmlFile) {
		mWizardXmlFile = cimXmlFile;
	}

	/**
	 * @return the mTaskXmlFile
	 */
	public File getTaskXmlFile() {
		return mTaskXmlFile;
	}

	/**
	 * @param taskXmlFile the taskXmlFile to set
	 */
	public void setTaskXmlFile(File taskXmlFile) {
		this.mTaskXmlFile = taskXmlFile;
	}

	/**
	 * @return the mValidatorXmlFile
	 */
	public File getValidatorXmlFile() {
		return mValidatorXmlFile;
	}

	/**
	 * @param validatorXmlFile the mValidatorXmlFile to set
	 */
	public void setValidatorXmlFile(File validatorXmlFile) {
		this.mValidatorXmlFile = validatorXmlFile;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return mId;
	}

	/**
	 * @param name the id to set
	 */
	public void setId(String name) {
		mId = name;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return mPath;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		mPath = path;
	}

	/**
	 * @return the pluginName
	 */
	public String getPluginName() {
		return mPluginName;
	}

	/**
	 * @param pPluginName the pluginName to set
	 */
	public void setPluginName(String pPluginName) {
		mPluginName = pPluginName;
	}

	/**
	 * @return the provider XML
	 */
	public File getProviderXmlFile() {
		return mProviderXmlFile;
	}

	/**
	 * @param pProviderXmlFile the provider xml to set
	 */
	public void setProviderXmlFile(File pProviderXmlFile) {
		mProviderXmlFile = pProviderXmlFile;
	}

	/**
	 * @return the selectProviderXmlFile
	 */
	public File getSelectProviderXmlFile() {
		return mSelectProviderXmlFile;
	}

	/**
	 * @param selectProviderXmlFile the selectProviderXmlFile to set
	 */
	public void setSelectProviderXmlFile(File selectProviderXmlFile) {
		mSelectProviderXmlFile = selectProviderXmlFile;
	}

	/**
	 * @return the parentWiz
	 */
	public PluginConfig getParentWiz() {
		return mParentWiz;
	}

	/**
	 * @param pParentWiz the parentWiz to set
	 */
	public void setParentWiz(PluginConfig pParentWiz) {
		mParentWiz = pParentWiz;
	}
	

	/**
	 * Retrieve a source for the wizard specified by the given id.
	 * 
	 * @param pWizardId the wizard id
	 * @return the source that represents the given wizard
	 */
	public Source getWizardXml(String pWizardId){
		// The file is parsed again whenever pWizardId differs from the id of the cached source.
		// Later calls with the same pWizardId return the cached source.
		if (mWizardXml != null && pWizardId != null && pWizardId.equals(mWizardXmlId)) {
			return mWizardXml;
		} 
		// A null or missing wizards file yields null instead of an exception. Parse and read
		// failures are wrapped in CimXmlRuntimeException.
		if ((getWizardXmlFile() != null) && (getWizardXmlFile().exists())) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				//	Parse the xml here to get the nodes for specified wizardId
				builder.setEntityResolver(new XMLFileEntityResolver());
				Document cimXmlDoc = builder.parse(getWizardXmlFile());
				NodeList wizNodeList = cimXmlDoc.getElementsByTagName("wizard");
				// This picks this config's own wizard element, matched on getId(), and relabels it
				// with pWizardId. An ancestor's definition is therefore emitted under the
				// descendant's id.
				Node wizNode = getNodeByWizardId(wizNodeList, pWizardId);
				mWizardXml = new DOMSource(wizNode);
				mWizardXmlId = pWizardId;
			} catch (ParserConfigurationException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.getwizardxmlfor",
	                      getId()), e);
			} catch (SAXException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.getwizardxmlfor",
	                      getId()), e);
			} catch (IOException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.getwizardxmlfor",
	                      getId()), e);
			}
			return mWizardXml;
		}
		return null;
	}
	
	
	/**
	 * An Helper method to create an xml document with the nodes of the wizard
	 * that has the given wizard id and return 
	 * Resulting Document can be used to create a DOMSource to pass to XML parser
	 * 
	 * @param nl NodeList containing list of wizards  
	 * @param pWizardId wizard id for the wizard to look for 
	 * @return Document object that has in it specified wizard Node
	 */
	private Document getNodeByWizardId(NodeList nl, String pWizardId) {
		Document cimDoc = null;
		try {
			cimDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// If no element matches, the result is a document holding only an empty "wizards"
			// root, not null.
			Node cimNode = cimDoc.appendChild(cimDoc.createElement("wizards"));
            for(int i=0; i < nl.getLength(); i++){
				Node wizNode = nl.item(i); 
				NamedNodeMap attributes = wizNode.getAttributes();
				Node idAtrb = attributes.getNamedItem("id");
				if ((null != idAtrb) && idAtrb.getNodeValue().equals(getId())) {
					// This id should be the wizard id
					// Lets change this to appropriate setting
					idAtrb.setNodeValue(pWizardId);
					// Also we have to remove the 'extends' attribute 
					Node extAtrb = attributes.getNamedItem("extends");
					if (null != extAtrb) {
						attributes.removeNamedItem("extends");
					}
					// The id and extends edits are made on the parsed node before this deep copy,
					// so the copy carries them.
					Node newNode = cimDoc.importNode(wizNode, true);
					cimNode.appendChild(newNode);
					// Only the first match in document order is copied.
					break;
				}
			}
		} catch (ParserConfigurationException e) {
			throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.getwizardxml"), e);
		}
		return cimDoc;
	}
	
	/**
	 * Retrieve a combined version of all wizard XML files identified by the wizard IDs
	 * used to declare this instance.
	 * 
	 * @return a wizards file that results from combining all grandparent-parent-child wizards.xml files
	 */
	public File getCombinedWizardXml(){
		// Without a parent, the plain wizards.xml is returned and no files are written.
		if (getParentWiz() != null) {
			List<Source> srcs = new LinkedList<Source>();
			List<File> rslts = new LinkedList<File>();
			
			// Every level is asked for this wizard's id, so each ancestor's element comes back
			// renamed to it, in child-first order.
			getWizardXmlSources(srcs, getId());
			PrintStream ps = null;
			InputStream[] inArray = null;
			try {
				TransformerFactory factory = TransformerFactory.newInstance();
				Transformer transformer = factory.newTransformer();
				String dtdUrl = "http://www.atg.com/dtds/wizard_1_0.dtd"; 
				// Each serialized piece declares the same wizard DTD that is handed to the
				// combiner below.
				transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdUrl);
				for (int i = 0; i < srcs.size(); i++) {
					// mPath is joined without a separator, so it must end with one. For example,
					// three sources give the pieces wizards.xml0, wizards.xml1 and wizards.xml2,
					// each removed when the JVM exits.
					File out = new File(mPath + "wizards.xml" + i);
	                out.deleteOnExit();
					FileOutputStream fos = new FileOutputStream(out);
	                try {
	                	StreamResult rslt = new StreamResult(fos);
				        rslts.add(out);
						transformer.transform(srcs.get(i), rslt);
	                } finally {
	                    fos.close();
	                }
				} 
				
				inArray = new InputStream[rslts.size()];
	            
	            File wizardXmlFile = new File(mPath + "combine-" + "wizards.xml");
	            // The combined file is kept after exit only while debug logging is on.
	            if (!getLogger().isLoggingDebug()) {
	            	wizardXmlFile.deleteOnExit();
	            }
	            ps = new PrintStream(wizardXmlFile);
	            for (int i = 0; i < rslts.size(); i++) {
	            	// This fills the array in reverse. For example, pieces [child, parent,
	            	// grandparent] become [grandparent, parent, child], so the root ancestor comes
	            	// first and this wizard comes last.
	            	inArray[rslts.size() - i -1] = new FileInputStream(rslts.get(i));
				}

	            Combiner.combineFiles(inArray, ps, null, "http://www.atg.com/dtds/wizard_1_0.dtd");
				return wizardXmlFile;
			} catch (TransformerConfigurationException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combwizardxmlfor", 
		                getId()), e);
			} catch (TransformerException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combwizardxmlfor", 
		                getId()), e);
			} catch (IOException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combwizardxmlfor",
		                getId()), e);		
			} finally {
				// Every stream is closed even if one close fails. Only the first close failure is
				// kept, and it is thrown after all closes are tried.
				CimXmlRuntimeException ce = null;
	            if (ps != null) 
                    ps.close();
	        
                // inArray is still null if the failure came before it was created. Slots can also
                // be null if opening stopped part way.
                if (null != inArray) {
                	for (InputStream is : inArray) {
                		try {
                			if (is != null) 
                				is.close();
        				} catch (IOException e) {
        					if (ce == null)
        						ce = new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combwizardxmlfor", 
        								getId()), e);
        				}
    				}					
				}
                
                if (ce != null)
                	throw ce;
			}
		}
		return mWizardXmlFile;
	}
	
	/**
	 * Traverses wizard parents and generates a list of the wizard sources
	 * in order of child first. 
	 * 
	 * @param srcs the list into which all parent wizard sources will be added
	 * @param wid wizard id 
	 */
	private void getWizardXmlSources(List<Source> srcs, String wid) {
		// The second call returns the cached source. Same-path filtering does not apply here,
		// because each level contributes a different wizard element even when several levels share
		// one wizards.xml.
		if (getWizardXml(wid) != null)
			srcs.add(getWizardXml(wid));
		PluginConfig parentWiz = getParentWiz();
		if (parentWiz != null) {
			parentWiz.getWizardXmlSources(srcs, wid);
		}
	}
	
	/**
	 * Retrieve a combined version of all validator XML files identified by the wizard IDs
	 * used to declare this instance.
	 * 
	 * @return a validators file that results from combining all grandparent-parent-child validators.xml files
	 */
	public File getCombinedValidatorXmlFile(){
		File combinedXml = null;
		
		// With no parent, this config's own file is returned as is, even if it does not exist.
		if (getParentWiz() == null) { 
			combinedXml = mValidatorXmlFile;
		} else {
			PrintStream ps = null;
			InputStream[] inArray = null;
			List<File> fileList = new LinkedList<File>();
			getValidatorXmlFiles(fileList);

			// An empty list gives null. A single file is returned directly, and no combined copy
			// is written.
			if (fileList.size() == 0) {
				return null;
			} else if (fileList.size() == 1) {
				return fileList.get(0);
			} 
			inArray = new InputStream[fileList.size()];
			try {
				for (int i = 0; i < fileList.size(); i++) {
		            // The child-first list is reversed, so the combiner receives the root
		            // ancestor's file first and this wizard's file last.
		            inArray[fileList.size() - i - 1] = new FileInputStream(fileList.get(i));
				}
	            
	            // The name is fixed under mPath, so each call overwrites the previous combined
	            // result.
	            combinedXml = new File(mPath + "combine-" + "validators.xml");
	            if (!getLogger().isLoggingDebug()) {
	            	combinedXml.deleteOnExit();
	            }
	            ps = new PrintStream(combinedXml);
	            
	            Combiner.combineFiles(inArray, ps, null, "http://www.atg.com/dtds/validator_1_0.dtd");
			} catch (FileNotFoundException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combvalidatorxmlfor", getId()), e);
			} catch (IOException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combvalidatorxmlfor", getId()), e);
			} finally {
	            if (ps != null) 
                    ps.close();
	            // Slots left null because opening a file failed are skipped.
	            for (InputStream is : inArray) {
	            	try {
	            		if (is != null) 
	            			is.close();
	    			} catch (IOException e) {
	    				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combvalidatorxmlfor", getId()), e);
	    			}
				}
			}
		}
		return combinedXml;
	}
	
	/**
	 * Traverses wizard parents and generates a list of the validator file
	 * in order of child first. 
	 * 
	 * @param list the list into which all parent validator files will be added
	 */
	private void getValidatorXmlFiles(List<File> list) {
		// This config's file is added before recursing, which yields child-first order.
		if (shouldAddFileForCombine(mValidatorXmlFile)) {
			list.add(mValidatorXmlFile);
		}
				
		if (getParentWiz() != null) {
			getParentWiz().getValidatorXmlFiles(list);
		}
	}

	/**
	 * Task counterpart of getCombinedValidatorXmlFile. It follows the same null, single-file and
	 * ordering rules and writes combine-tasks.xml.
	 */
	public File getCombinedTaskXmlFile(){
		File combinedXml = null;
		if (getParentWiz() == null) { 
			combinedXml = mTaskXmlFile;
		} else {
			PrintStream ps = null;
			InputStream[] inArray = null;
			List<File> fileList = new LinkedList<File>();
			getTaskXmlFiles(fileList);

			if (fileList.size() == 0) {
				return null;
			} else if (fileList.size() == 1) {
				return fileList.get(0);
			} 
			inArray = new InputStream[fileList.size()];
			try {
				for (int i = 0; i < fileList.size(); i++) {
		            inArray[fileList.size() - i - 1] = new FileInputStream(fileList.get(i));
				}
	            
	            combinedXml = new File(mPath + "combine-" + "tasks.xml");
	            if (!getLogger().isLoggingDebug()) {
	            	combinedXml.deleteOnExit();
	            }
	            ps = new PrintStream(combinedXml);
	            
	            Combiner.combineFiles(inArray, ps, null, "http://www.atg.com/dtds/task_1_0.dtd");

			} catch (FileNotFoundException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combtaskxmlfor", getId()), e);
			} catch (IOException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combtaskxmlfor", getId()), e);
			} finally {
	            if (ps != null) 
                    ps.close();
                
	            for (InputStream is : inArray) {
	            	try {
	            		if (is != null) 
	            			is.close();
					} catch (IOException e) {
						throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combtaskxmlfor", getId()), e);
					}
				}
			}
		}
		return combinedXml;
	}
	
	/**
	 * Child-first collector for task files, with the same same-path filtering as the validator
	 * list.
	 */
	private void getTaskXmlFiles(List<File> list) {
		if (shouldAddFileForCombine(mTaskXmlFile)) {
			list.add(mTaskXmlFile);
		}
		
		if (getParentWiz() != null) {
			getParentWiz().getTaskXmlFiles(list);
		}
	}
	
	/**
	 * Provider counterpart of getCombinedValidatorXmlFile. It follows the same rules and writes
	 * combine-providers.xml.
	 */
	public File getCombinedProviderXmlFile(){
		File combinedXml = null;

		if (getParentWiz() == null) { 
			combinedXml = mProviderXmlFile;
		} else {
			PrintStream ps = null;
			InputStream[] inArray = null;
			List<File> fileList = new LinkedList<File>();
			getProviderXmlFiles(fileList);

			if (fileList.size() == 0) {
				return null;
			} else if (fileList.size() == 1) {
				return fileList.get(0);
			} 
			inArray = new InputStream[fileList.size()];
			try {
				for (int i = 0; i < fileList.size(); i++) {
		            inArray[fileList.size() - i - 1] = new FileInputStream(fileList.get(i));
				}
	            
	            combinedXml = new File(mPath + "combine-" + "providers.xml");
	            if (!getLogger().isLoggingDebug()) {
	            	combinedXml.deleteOnExit();
	            }
	            ps = new PrintStream(combinedXml);
	            
	            Combiner.combineFiles(inArray, ps, null, "http://www.atg.com/dtds/provider_1_0.dtd");
			} catch (FileNotFoundException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combproviderxmlfor", getId()), e);
			} catch (IOException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combproviderxmlfor", getId()), e);
			} finally {
	            if (ps != null) 
                    ps.close();
                
				for (InputStream is : inArray) {
					try {
						if (is != null) 
							is.close();
					} catch (IOException e) {
						throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combproviderxmlfor", getId()), e);
					}
				}
			}
		}
		return combinedXml;
	}
	
	/**
	 * Child-first collector for provider files, with the same same-path filtering as the validator
	 * list.
	 */
	private void getProviderXmlFiles(List<File> list) {
		if (shouldAddFileForCombine(mProviderXmlFile)) {
			list.add(mProviderXmlFile);
		}
		
		if (getParentWiz() != null) {
			getParentWiz().getProviderXmlFiles(list);
		}
	}

	/**
	 * Determine if the file should be added for combining to the xml list.
	 * We will not add the file if the xml path is the same as the parent path.
	 * @param file the file to check
	 * @return true if the file exists and should be combined
	 */
	private boolean shouldAddFileForCombine(File file) {
		// A file is skipped when its wizard shares the plugin path with its parent, because it is
		// then the same file that an ancestor adds. Listing it twice would combine it with itself.
		// For example, a child and parent in one plugin contribute that plugin's validators.xml
		// once, through the nearest ancestor that has no parent or whose parent lives elsewhere.
		// The parent's path must be non-null.
		return file != null && file.exists() &&
				(getParentWiz() == null || (getParentWiz() != null && !(getParentWiz().getPath().equals(getPath()))));
	}
	
	/**
	 * Select-provider counterpart of getCombinedValidatorXmlFile. It follows the same rules and
	 * writes combine-selectproviders.xml.
	 */
	public File getCombinedSelectProviderXmlFile(){
		File combinedXml = null;

		if (getParentWiz() == null) { 
			combinedXml = mSelectProviderXmlFile;
		} else {
			PrintStream ps = null;
			InputStream[] inArray = null;
			List<File> fileList = new LinkedList<File>();
			getSelectProviderXmlFiles(fileList);

			if (fileList.size() == 0) {
				return null;
			} else if (fileList.size() == 1) {
				return fileList.get(0);
			} 
			inArray = new InputStream[fileList.size()];
			try {
				for (int i = 0; i < fileList.size(); i++) {
		            inArray[fileList.size() - i - 1] = new FileInputStream(fileList.get(i));
				}
	            
	            combinedXml = new File(mPath + "combine-" + "selectproviders.xml");
	            if (!getLogger().isLoggingDebug()) {
	            	combinedXml.deleteOnExit();
	            }
	            ps = new PrintStream(combinedXml);
	            
	            Combiner.combineFiles(inArray, ps, null, "http://www.atg.com/dtds/selectprovider_1_0.dtd");
			} catch (FileNotFoundException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combselectproviderxmlfor", getId()), e);
			} catch (IOException e) {
				throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combselectproviderxmlfor", getId()), e);
			} finally {
	            if (ps != null) 
                    ps.close();
                
				for (InputStream is : inArray) {
					try {
						if (is != null) 
							is.close();
					} catch (IOException e) {
						throw new CimXmlRuntimeException(Util.getMsgResource("PluginConfig.error.combselectproviderxmlfor", getId()), e);
					}
				}
			}
		}
		return combinedXml;
	}
	
	/**
	 * Get the embedded assistance file if one exists.  Embedded assistance resources
	 * are located directly under the plugin directory, in a file called helpContent.js
	 * @return the embedded assistance file if one exists, else returns null
	 */
	public File getEAFile() {
		// A missing file leaves the field null, so the existence check repeats on each call until
		// the file appears.
		if (mEmbeddedAssistanceFile == null) {
			// Unlike the XML file names, this path gets an explicit separator before the file
			// name.
			mEmbeddedAssistanceFile = new File(this.getPath() + File.separator + "helpContent.js" );
			if (!mEmbeddedAssistanceFile.exists()) {
				mEmbeddedAssistanceFile = null;
			}
		}
		return mEmbeddedAssistanceFile;
	}
	
	/**
	 * Traverses wizard parents and generates a list of the select provider file
	 * in order of child first. 
	 * 
	 * @param list the list into which all parent select provider files will be added
	 */
	private void getSelectProviderXmlFiles(List<File> list) {
		// The file is added before recursing, which keeps child-first order.
		if (shouldAddFileForCombine(mSelectProviderXmlFile)) {
			list.add(mSelectProviderXmlFile);
		}
		
		if (getParentWiz() != null) {
			getParentWiz().getSelectProviderXmlFiles(list);
		}
	}

}
