package atg.eclipse.repository.editors;

import atg.eclipse.component.config.ComponentConfigManager;
import atg.eclipse.component.config.ProjectPropertyConfiguration;
import atg.eclipse.component.config.ProjectPropertyConfigurationFinder;
import atg.eclipse.core.CorePlugin;
import atg.eclipse.repository.RepEditorPlugin;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.util.Util;
import atg.eclipse.repository.xml.CombinerDocTypeAdder;
import atg.eclipse.repository.xml.RepositoryPersister;
import atg.nucleus.BeanConfigurator;
import atg.nucleus.ConfigurationFileSystems;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualPath;
import atg.xml.Combiner;
import atg.xml.CombinerCustomizers;
import atg.xml.ParsedTag;
import atg.xml.XMLFileEntityResolver;
import atg.xml.XMLFileException;
import atg.xml.comment.CommentPreservingXMLTreeParser;
import atg.xml.comment.CommentedXMLTreePrinter;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToolsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The InputProcessor provides the templates for the
 * processing of the input parameters for the Repository Input Editor.
 */
public class InputProcessor {

	protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/editors/InputProcessor.java#1 $$Change: 735822 $";

	
	/**
	 * These fields are set through the setters. processPropertyConfiguration needs mProject and
	 * mFilePassedInFromExternal set before it runs.
	 */
	IFile mCurrentXmlFileToPersist = null;
	InputStream mStreamToOpenInGEF = null;
	InputStream mTopLevelStr = null;
	IFile mFilePassedInFromExternal = null;
	boolean mXmlcombinemode;
	IProject mProject = null;
	IFile mPropertiesFile = null;
	ProjectPropertyConfiguration mPropConfiguration = null;
	Properties mProps;
	String  mConfigDir;
	String mComponentPath;
	/**
	 * The lower-level XML is held as bytes. doXMLCombine builds its own stream from them.
	 */
	byte[] mOriginalXmlOneConfigLevelDown = null;

	VirtualFileSystem[] mFileSystems;
	ProjectPropertyConfigurationFinder mConfigFinder;

	
	
	/**
	 * When we open up the Xml editor, this method will gather all the property values that may be used in the
	 * the xml that we are editing.
	 * 
	 * @throws CoreException
	 */
	void processPropertyConfiguration() throws CoreException{
		
		// Order matters here. The finder must be stored before findConfiguration reads
		// mConfigFinder, and the component path must be read before it is wrapped in a
		// VirtualPath.
		BeanConfigurator beanConfigurator = new BeanConfigurator();
		ComponentConfigManager configMgr = new ComponentConfigManager(getProject());
		
		ConfigurationFileSystems configFileSystems = configMgr.getConfigurationFileSystems();
		mFileSystems = configFileSystems.getFileSystems();
		
		ProjectPropertyConfigurationFinder pcc =
			new ProjectPropertyConfigurationFinder(getProject(), 
						                              mFileSystems,
						                              beanConfigurator);
		setConfigFinder(pcc);
			
		// The Nucleus path is read from a persistent property of the opened file, so that file
		// must already be set.
		setComponentPath(getFilePassedInFromExternal().getPersistentProperty(CorePlugin.getResourceNucleusPathID()));
		
	
		VirtualPath vComponentPath = new VirtualPath(mComponentPath, "/");
		setPropConfiguration(mConfigFinder.findConfiguration(vComponentPath, null));
		
		setProps(getPropConfiguration().getProperties());
	}

	
	/**
	 * This method is used to take the name of an Xml file to create in the case that there
	 * is no file in our Config Path.  This will create a bare XML Repository Definition File
	 * with no content.  Not even schemas are filled in.
	 * @param pXmlPath - This is a relative path to the XML file.
	 * @param pRepositoryName - THe repository name that starts the bare XML file.
	 * @param pRepositoryPersister - Supplies the bare XML contents and saves the new file.
	 * @param pConfigDir - This is the path of our config directory.
	 * @param pURI - URI of the XML file Resource to open for input.
	 * 
	 * @return - Returns the IFile generated.
	 * @throws IOException
	 * @throws CoreException
	 */
	IFile createEmptyDefinitionFile(String pXmlPath, String pRepositoryName,
										     RepositoryPersister pRepositoryPersister,
										     String pConfigDir,
										     URI pURI) throws IOException, CoreException {
		// pXmlPath is resolved against pConfigDir, so "/proj/config" and "atg/x.xml" give
		// "/proj/config/atg/x.xml". Parent directories are made first so createNewFile can
		// succeed. An existing file is left in place.
		File nonexistentConfigFile = new File(new File(pConfigDir), pXmlPath);
		nonexistentConfigFile.getParentFile().mkdirs();
		nonexistentConfigFile.createNewFile();
		
		// The file was created directly on disk, so the workspace is refreshed before the file is
		// looked up by URI.
		IContainer[] configContainers = ResourcesPlugin.getWorkspace().getRoot().findContainersForLocationURI(new File(pConfigDir).toURI());
		for (int i = 0; i < configContainers.length; i++) {
			configContainers[i].refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		IFile iXmlResourceFile = null;
		IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(pURI);
		// No workspace file maps to the URI, so there is nothing to write the bare XML into.
		if (files.length == 0) {
			Status status = new Status(IStatus.ERROR, RepEditorPlugin.getPluginId(), IStatus.OK,
					NLS.bind(RepositoryEditorMessages.InputProcessor_cannotCreateNewFile, pURI.toString()), null);
			throw new CoreException(status);
		}
		
		String xml = pRepositoryPersister.getBareRepositoryXmlContents(pRepositoryName);
		// If several workspace files map to the same location, the first one is used.
		iXmlResourceFile = files[0];
		iXmlResourceFile = pRepositoryPersister.saveResource(iXmlResourceFile.getFullPath(), "",
																				   xml, false);
		iXmlResourceFile.refreshLocal(IResource.DEPTH_INFINITE, null);
		
		return iXmlResourceFile;
		
	}
	
	
	/**
	 * This method returns an InputStream to the passed in Nucleus path by opening up a Jar file
	 * at the given Jar Path.
	 * @param pJarPath
	 * @param pNucleusPath
	 * @return the entry's stream, or null if the entry was not found or the jar could not be read
	 */
	InputStream getStreamFromJarFile( String pJarPath, String pNucleusPath){

		InputStream entryStream = null;
		// pNucleusPath must start with a slash, because jar entry names have none: "/atg/x.xml"
		// becomes "atg/x.xml". An empty path throws StringIndexOutOfBoundsException.
		String jarNucleusPath = pNucleusPath.substring(1); // Remove the first slash from these paths.
		
		try {
			JarFile jar = new JarFile(pJarPath );
			JarEntry entry = jar.getJarEntry(jarNucleusPath);
			if (entry != null) {
				entryStream = jar.getInputStream(entry);
			}
		} catch (IOException e) {
			// A read error is reported and null is returned, the same as for a missing entry.
			Util.handleException(e);
		}
		return entryStream;

	}
	
	
	/**
	 * This method is invoked for expert mode XML editing where an xml file is being
	 * edited that combines configuration files from several configuration levels.
	 * 
	 * It runs XML combine on the XML from the next configuration level down and the
	 * XML found at our configuration level, adds the doc type and returns the result
	 * as the stream to open in the editor.
	 * 
	 * @param pOriginalXmlOneConfigLevelDown - XML file passed in from the next config level in (not top)
	 * @param pTopLevelConfigStream - This is the XML file found at our configuration level.
	 * @return the combined XML
	 * @throws SAXException
	 * @throws IOException
	 * @throws XMLFileException
	 */
	InputStream doXMLCombine(byte[] pOriginalXmlOneConfigLevelDown,  
									  InputStream pTopLevelConfigStream)throws SAXException, IOException, XMLFileException
									  
	{
		// Order is significant. The lower level goes first, is the only one validated and supplies
		// the DTD ids. The top level is then combined onto it.
		InputStream[] streamArray = new InputStream[2];

		streamArray[0] = Util.parseStringToIS(new String(pOriginalXmlOneConfigLevelDown));
		streamArray[1] = pTopLevelConfigStream;			
		ByteArrayOutputStream xmlEditStartingPointStream = new ByteArrayOutputStream();	 // Make a good file to open in our GEF editor
		PrintStream out = new PrintStream(xmlEditStartingPointStream);
		combineFiles(streamArray, out);
		// Flushing makes sure everything printed has reached the byte array before it is read.
		out.flush();
		byte[] xmlToEdit = xmlEditStartingPointStream.toByteArray();
		xmlToEdit = CombinerDocTypeAdder.addDocType(xmlEditStartingPointStream.toByteArray());
		InputStream streamToOpenInGEF = new ByteArrayInputStream(xmlToEdit);
		
		return streamToOpenInGEF;

	}
	/**
	 * Parses the given streams (validating only the first one), combines them
	 * in order using the combiner customizers of the first file's DTD and
	 * prints the result, with the first file's public and system ids, to out.
	 * 
	 * @param pStreams
	 * @param out
	 * @throws SAXException
	 * @throws IOException
	 * @throws XMLFileException
	 */
	public static void combineFiles(InputStream[] pStreams, PrintStream out)
			throws SAXException, IOException, XMLFileException {

		// Each stream gets its own resolver so each parse records its own DTD ids, but only the
		// first resolver is read later. An empty array skips the loop and then fails at ers[0]
		// with ArrayIndexOutOfBoundsException.
		XMLFileEntityResolver[] ers = new XMLFileEntityResolver[pStreams.length];
		ParsedTag[] tags = new ParsedTag[pStreams.length];

		for (int j = 0; j < pStreams.length; j++) {

			ers[j] = new XMLFileEntityResolver();
			XMLToolsFactory factory = DefaultXMLToolsFactory.getInstance();
			XMLReader reader = factory.createXMLReader();

			final boolean doValidate = j == 0;
			reader.setFeature("http://xml.org/sax/features/validation",
					doValidate);
			reader.setEntityResolver(ers[j]);

			CommentPreservingXMLTreeParser xmlParser = new CommentPreservingXMLTreeParser();
			// Whitespace is kept so the combined output keeps the source formatting.
			xmlParser.setPreserveWhitespace(true);
			xmlParser.setFileName(pStreams[j].toString());

			ParsedTag tag = (ParsedTag) xmlParser.parse(reader, pStreams[j],
					null);
			tags[j] = tag;
		}

		CombinerCustomizers ccs = null;

		String systemId = ers[0].getSystemId();
		ers[0].getTranslatedSystemId();
		String publicID = ers[0].getPublicId();
		String dtdResourceName = ers[0].getDtdResourceName();

		//
		// Check if the first file has any System ID information about
		// its DTD declaration.
		//

		if (systemId == null) {
			throw new XMLFileException("one");
		}

		//
		// Check if the first file has any DTD resource information that
		// matches its DTD declaration information.
		//

		if (dtdResourceName == null) {
			throw new XMLFileException("two");

		}

		// The customizers come from the first file's DTD and are used for every merge.
		ccs = Combiner.getCombinerCustomizers(dtdResourceName);

		ParsedTag result = null;

		// The tags are folded from left to right: with three files the result is
		// combine(combine(t0, t1), t2). A single file is printed as it was parsed.
		for (int i = 0; i < tags.length; i++) {
			ParsedTag tag = tags[i];

			if (result == null) {
				result = tag;
			} else {
				result = Combiner.combineFiles(result, tag, ccs);
			}
		}

		// The first file's public and system ids are written, so the output declares the same DTD
		// as the lowest level.
		CommentedXMLTreePrinter.printFile(result, 2, publicID, systemId, true,
				true, out);
	}

	IFile getFilePassedInFromExternal()
	{
		return mFilePassedInFromExternal;
	}
	void setFilePassedInFromExternal(IFile pFilePassedInFromExternal)
	{
		mFilePassedInFromExternal = pFilePassedInFromExternal;
	}
	public IFile getPropertiesFile() {
		return mPropertiesFile;
	}
	public void setPropertiesFile(IFile pPropertiesFile) {
		mPropertiesFile = pPropertiesFile;
	}
	public Properties getProps() {
		return mProps;
	}
	public void setProps(Properties pProps) {
		mProps = pProps;
	}
	public String getConfigDir() {
		return mConfigDir;
	}
	public void setConfigDir(String pConfigDir) {
		mConfigDir = pConfigDir;
	}
	public IProject getProject() {
		return mProject;
	}
	public void setProject(IProject pProject) {
		mProject = pProject;
	}
	public IFile getCurrentXmlFileToPersist() {
		return mCurrentXmlFileToPersist;
	}
	public void setCurrentXmlFileToPersist(IFile pCurrentXmlFileToPersist) {
		mCurrentXmlFileToPersist = pCurrentXmlFileToPersist;
	}
	public InputStream getStreamToOpenInGEF() {
		return mStreamToOpenInGEF;
	}
	public void setStreamToOpenInGEF(InputStream pRepStreamToOpenInGEF) {
		mStreamToOpenInGEF = pRepStreamToOpenInGEF;
	}
	public ProjectPropertyConfiguration getPropConfiguration() {
		return mPropConfiguration;
	}
	public void setPropConfiguration(ProjectPropertyConfiguration pPropConfiguration) {
		mPropConfiguration = pPropConfiguration;
	}
	public byte[] getOriginalXmlOneConfigLevelDown() {
		return mOriginalXmlOneConfigLevelDown;
	}
	public void setOriginalXmlOneConfigLevelDown(byte[] pOriginalXmlOneConfigLevelDown) {
		mOriginalXmlOneConfigLevelDown = pOriginalXmlOneConfigLevelDown;
	}
	public String getComponentPath() {
		return mComponentPath;
	}
	public void setComponentPath(String pComponentPath) {
		mComponentPath = pComponentPath;
	}

	public ProjectPropertyConfigurationFinder getConfigFinder() {
		return mConfigFinder;
	}


	public void setConfigFinder(ProjectPropertyConfigurationFinder pConfigFinder) {
		mConfigFinder = pConfigFinder;
	}


	public boolean isXmlcombinemode() {
		return mXmlcombinemode;
	}


	public void setXmlcombinemode(boolean pXmlcombinemode) {
		mXmlcombinemode = pXmlcombinemode;
	}

	public InputStream getTopLevelStr() {
		return mTopLevelStr;
	}

	public void setTopLevelStr(InputStream pTopLevelStr) {
		mTopLevelStr = pTopLevelStr;
	}


	public VirtualFileSystem[] getFileSystems() {
		return mFileSystems;
	}


	public void setFileSystems(VirtualFileSystem[] pFileSystems) {
		mFileSystems = pFileSystems;
	}


	
}
