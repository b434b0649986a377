/*
 * Resolves, inside the workspace, the repository definition XML and the .properties file of a
 * Nucleus component, then prepares the stream the GEF editor opens. processPropertiesFile finds
 * the component's .properties in the current project and loads its configuration and props.
 * processRepPath reads definitionFiles from those props, picks the file to edit and creates it
 * when absent. processRepStream then opens that single file directly, or merges the definition
 * files from the lower specific configuration layers with the top one. The steps share inherited
 * state (props, configuration, current XML file, multiple-files flag), so they must run in that
 * order; ensureRepPropFileExists can first create an empty .properties at the path
 * processPropertiesFile searches.
 */
package atg.eclipse.repository.editors;

import atg.core.util.JarUtils;
import atg.eclipse.core.CorePlugin;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.xml.CombinerDocTypeAdder;
import atg.eclipse.repository.xml.RepositoryPersister;
import atg.nucleus.ConfigurationSource;
import atg.vfs.VirtualPath;
import atg.xml.XMLFileException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.xml.sax.SAXException;

public class RepInputProcessor extends InputProcessor {

	/**
	 * Class version string
	 */

	protected static String CLASS_VERSION =	"$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/editors/RepInputProcessor.java#1 $$Change: 735822 $";

	/**
	 * Set by processRepPath when definitionFiles lists more than one file; processRepStream reads
	 * it to force the combining branch even when there is only one configuration layer.
	 */
	boolean mMultipleDefinitionFilesPerLayer;

	/**
	 * Expects props loaded by processPropertiesFile to contain definitionFiles. Only the last
	 * listed file is edited: "/a/x.xml,/b/y.xml" sets the flag and yields "/b/y.xml", then
	 * "b/y.xml" once the leading slash is removed.
	 */
	void processRepPath() throws IOException, CoreException {
		
		String definitionFiles;
		definitionFiles = getProps().getProperty("definitionFiles");
		setMultipleDefinitionFilesPerLayer(false);
		String xmlPath = definitionFiles;
		//we only consider the last file in the list
		if (definitionFiles.indexOf(",") != -1) {
			setMultipleDefinitionFilesPerLayer(true);
			xmlPath = definitionFiles.substring(definitionFiles.lastIndexOf(",") + 1);
		}

		// Removing the leading slash stops a doubled separator when the path is joined to the
		// config directory.
		if (xmlPath.startsWith("/"))
			xmlPath = xmlPath.substring(1,xmlPath.length());

		String[] nucleusPathElements = getComponentPath().split("/");
		// The last segment of the component path names the repository, e.g.
		// "/atg/commerce/Catalog" gives "Catalog"; it is used only when an empty definition file
		// has to be created.
		String repositoryName = nucleusPathElements[nucleusPathElements.length-1];

		RepositoryPersister repositoryPersister = new RepositoryPersister();
		String filePath = getConfigDir()+File.separatorChar+xmlPath;
		
		URI iXmlResourceURI = new File(filePath).toURI();
		IPath iXmlResourcePath = new Path(filePath);
		// A handle built from the raw path is set first. It is then replaced by the workspace file
		// mapped from the filesystem URI when that file exists, or by a newly created empty
		// definition file otherwise.
		setCurrentXmlFileToPersist(ResourcesPlugin.getWorkspace().getRoot().getFile(iXmlResourcePath));
		IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(iXmlResourceURI);
		if( files.length >= 1 && files[0].exists())
			setCurrentXmlFileToPersist(files[0]);
		else
			setCurrentXmlFileToPersist(createEmptyDefinitionFile(xmlPath, repositoryName, repositoryPersister, mConfigDir, iXmlResourceURI));

    }

	
	/**
	 * Only configuration sources flagged as specific take part. With one such source and one
	 * definition file, the current file's contents are opened directly and no combining happens.
	 * In every other case each source's layer is read and the collected streams are merged, with
	 * the last one treated as the top level.
	 */
	void processRepStream() throws XMLFileException, SAXException, IOException, CoreException {
        
        ConfigurationSource[] sources = getPropConfiguration().getSources();
		List sourcesList = new ArrayList();
        String propertiesFileRelativePath;
        for (int i = 0; i < sources.length; i++) {
            boolean bSpecific = sources[i].isSpecific();
            if (bSpecific) 
            	 sourcesList.add(sources[i]);             
        }
        InputStream topLevelConfigStream = null;
        File lastFile=null;
        String lastRelativePath="";
        
        if(sourcesList.size()==1 && !isMultipleDefinitionFilesPerLayer()){        	              
        	setStreamToOpenInGEF(getCurrentXmlFileToPersist().getContents());
        	setXmlcombinemode(false);
   	                
        }else{
        
		List streams = new ArrayList();
		Iterator it = sourcesList.iterator();
		String lastDefinitionFileProperty= null;
		while (it.hasNext())
        {            
            ConfigurationSource source = (ConfigurationSource)it.next();                                  
            propertiesFileRelativePath = source.getPath();
            String configurationSourceDir = source.getFileSystemDescriptor().getName();
            File sourceFile = new File(configurationSourceDir);
            InputStream propertiesStream = null;
            // A source may be a directory or a jar, so the layer's .properties is read either from
            // the file system or through getStreamFromJarFile.
            if(sourceFile.isDirectory()){
               propertiesStream = new FileInputStream(new File(sourceFile,propertiesFileRelativePath));
            }else{
               propertiesStream = getStreamFromJarFile(configurationSourceDir,propertiesFileRelativePath);
            }
            Properties properties = new Properties();
            properties.load(propertiesStream);
            String definitionFilesProp = properties.getProperty("definitionFiles");
            // A layer without its own definitionFiles reuses the value of the previous layer. For
            // example, if layer one lists "/x.xml" and layer two lists nothing, "/x.xml" is also
            // looked up inside layer two's source.
            if(definitionFilesProp!=null)
            	lastDefinitionFileProperty =definitionFilesProp;
            else
            	definitionFilesProp=lastDefinitionFileProperty;
            		
            if(definitionFilesProp!=null){
	            StringTokenizer tokenizer = new StringTokenizer(definitionFilesProp, ",");
	            while (tokenizer.hasMoreTokens()) {
	            	String relativePath = tokenizer.nextToken();
		           	// substring(1) drops the leading slash each token is expected to have. Paths
		           	// not found in this source return null and are skipped, so lastFile and
		           	// lastRelativePath track the last file actually found.
		           	InputStream subFileStream = JarUtils.getInputStreamForSubFileMaybeZip(sourceFile, relativePath.substring(1));
		            if(subFileStream!=null){
		            	streams.add(subFileStream);
		            	lastFile=sourceFile;
            			lastRelativePath=relativePath.substring(1);    //assumes even for a jar file the forward slash is the correct separator       			            	
		            }
	            }
            }
        }
        // At least one definition file must have been found, since with none get(-1) throws
        // IndexOutOfBoundsException. The last stream collected is the top layer, and the rest form
        // the layers below it.
        topLevelConfigStream = (InputStream) streams.get(streams.size()-1);
        streams.remove(streams.size()-1);
		InputStream[] streamArrayOneConfigLevelDown = (InputStream[]) streams.toArray(new InputStream[0]);

		//combine the definition files below the top level config layer
        if (streamArrayOneConfigLevelDown.length > 1) {
        	ByteArrayOutputStream originalXmlOneConfigLevelDownStream =
                new ByteArrayOutputStream();
            PrintStream originalXmlOneConfigLevelDownOut =
                new PrintStream(originalXmlOneConfigLevelDownStream);
            combineFiles(streamArrayOneConfigLevelDown, originalXmlOneConfigLevelDownOut);
            originalXmlOneConfigLevelDownOut.flush();
            setOriginalXmlOneConfigLevelDown(CombinerDocTypeAdder.addDocType(originalXmlOneConfigLevelDownStream.
                                  toByteArray()));
            
        } else if (streamArrayOneConfigLevelDown.length == 1) {
		    setOriginalXmlOneConfigLevelDown(streamArrayOneConfigLevelDown[0].readAllBytes());
		   
        }
		// When lower layers exist, the editor opens the merge of those layers with the top layer,
		// and combine mode is recorded. With no lower layer, the top file is opened as is.
		if(streamArrayOneConfigLevelDown.length > 0) {	                	           
            setStreamToOpenInGEF(doXMLCombine(getOriginalXmlOneConfigLevelDown(),
                                    topLevelConfigStream));
            setXmlcombinemode(true);
        } else {           	             
        	 setStreamToOpenInGEF(topLevelConfigStream);
        	 setXmlcombinemode(false);
        }

   
        }
        
		// Opens a separate stream on the last definition file found. This happens only after the
		// combining branch collected something, because the single-file branch leaves lastFile
		// null.
		if(lastFile != null && !lastRelativePath.equals("")){
			setTopLevelStr(new FileInputStream(new File(lastFile,lastRelativePath)));
		}
	}
	
	/**
	 * Maps the config-dir path of the component's .properties to workspace containers and accepts
	 * only those in mProject. For each match it takes the file at that full path, refreshes it and
	 * tags it with the component path; when several match, the last one wins.
	 */
	void processPropertiesFile() throws CoreException {
		IContainer[] containers = ResourcesPlugin.getWorkspace().getRoot().findContainersForLocationURI(new File(getConfigDir()+getComponentPath()+".properties").toURI());
		if(containers!=null){
			for (int i = 0; i < containers.length; i++) {
				if(containers[i].getProject().equals(mProject)){
					setPropertiesFile(ResourcesPlugin.getWorkspace().getRoot().getFile(containers[i].getFullPath()));
					getPropertiesFile().refreshLocal(IResource.DEPTH_INFINITE, null);
					getPropertiesFile().setPersistentProperty(CorePlugin.getResourceNucleusPathID(), getComponentPath());
				}
			}
		}
		// If no matching resource in the project was found, the method fails with a CoreException
		// whose message names the component path.
		if(getPropertiesFile()==null){
			IStatus status = new Status(IStatus.ERROR, "org.eclipse.core.resources", 4,
					NLS.bind(RepositoryEditorMessages.RepInputProcessor_resourceNotAvailable, getComponentPath()), null);
			throw new CoreException(status);	
		}

		// The component path is read back from the persistent property set above. It is then
		// turned into a VirtualPath for the configuration lookup, and the props loaded here are
		// what processRepPath reads.
		setComponentPath(getPropertiesFile().getPersistentProperty(CorePlugin.getResourceNucleusPathID()));
		VirtualPath vComponentPath = new VirtualPath(mComponentPath, "/");
	    setPropConfiguration(getConfigFinder().findConfiguration(vComponentPath,null));
	    setProps(getPropConfiguration().getProperties());
	}
	
	/**
	 * Creates an empty .properties only when the workspace has no existing file at the location
	 * that processPropertiesFile will look up.
	 */
	void ensureRepPropFileExists() throws CoreException, IOException {
		String path =getConfigDir() + getComponentPath() + ".properties";
		URI repPropFileURI = new File(path).toURI();
		IFile[] repPropfiles = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(repPropFileURI);	
		if(repPropfiles.length < 1 || !(repPropfiles[0].exists())){
			createEmptyPropFile(path);	
		}
	}
	
	private void createEmptyPropFile(String pPath) throws IOException, CoreException{
    	File file = new File(pPath);
    	// Parent directories are created first so createNewFile does not fail on a new component
    	// path. The refresh afterwards lets the workspace see the file written through java.io.
    	file.getParentFile().mkdirs();
    	file.createNewFile();
    	ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(getConfigDir())).refreshLocal(IResource.DEPTH_INFINITE, null);
    }
	
	
	public boolean isMultipleDefinitionFilesPerLayer() {
		return mMultipleDefinitionFilesPerLayer;
	}
	public void setMultipleDefinitionFilesPerLayer(
			boolean pMultipleDefinitionFilesPerLayer) {
		this.mMultipleDefinitionFilesPerLayer = pMultipleDefinitionFilesPerLayer;
	}

}
