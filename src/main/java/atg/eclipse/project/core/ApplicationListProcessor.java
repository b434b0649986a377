package atg.eclipse.project.core;

import atg.applauncher.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class that finds and parses application lists. Application lists are assumed to be called "application-list.xml"
 * 
 */
public class ApplicationListProcessor {

    public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/core/ApplicationListProcessor.java#1 $$Change: 735822 $";

	public static String APPLIST_XML = "application-list.xml";
	public static String APP_ELEMENT = "applications";
	public static String APPINFO_ELEMENT = "appinfo";
	public static String MODULE_ELEMENT = "module";
	public static String NAME_ATTR = "name";
	public static String DESCRIPTION_ATTR = "description";


	private ApplicationListProcessor() {
	}
	
	private static ApplicationListProcessor sInstance = null;
	
	public static ApplicationListProcessor getInstance() {
	    if ( sInstance == null ) {
	        sInstance = new ApplicationListProcessor();
	    }
	    
	    return sInstance;
	}
		
	
	/**
	 * Returns an array of AppInfos representing the application lists found in the
	 * given config directory and its immediate subdirectories.  The pDynamoRoot is
	 * required to resolve the required modules.
	 * 
	 * @param pConfigDir
	 * @param pDynamoRoot
	 * @return the found applications, or null if pConfigDir is not a directory
	 */
	public AppInfo[] getAppInfos( File pConfigDir, String pDynamoRoot ) {
	    // The top-level list is added first, then lists from immediate subdirectories only; deeper
	    // levels are not searched.
	    List infos = new Vector();
	    List appList = null;
	    if ( pConfigDir == null ) {
	        return null;
	    }
	    // A null or non-directory config dir gives null, not an empty array.
	    if ( pConfigDir.isDirectory() == false ) {
	        return null;
	    }
	    
	    File topLevel = new File( pConfigDir, APPLIST_XML );
	    if ( topLevel.exists() ) {
	        // An unreadable list returns null and is skipped; other lists are still added.
	        appList = processApplicationListXML( topLevel, pDynamoRoot );
		    if ( appList != null ) {
		        infos.addAll( appList );
		    }	
	    }
	    
	    // File.listFiles gives no guaranteed order, so the order of entries from subdirectories
	    // can vary.
	    File [] files = pConfigDir.listFiles();
	    for ( int i = 0; i < files.length; i++ ) {
	        if ( files[ i ].isDirectory() ) {
	            File appxml = new File( files[ i ], APPLIST_XML );
	            if ( appxml.exists() ) {
		    	    appList = processApplicationListXML( appxml, pDynamoRoot );
		    	    if ( appList != null ) {
		    	        infos.addAll( appList );
		    	    }
	            }
	        }
	    }
	    
	    return (AppInfo [])infos.toArray( new AppInfo[0] );
	}
	
	/**
	 * Processes an application-list.xml file and creates an list of AppInfo objects representing
	 * the defined application lists.
	 * @param pApplicationListXML
	 * @param pDynamoRoot
	 * @return the applications, or null if the file could not be read
	 */
	public List processApplicationListXML( File pApplicationListXML, String pDynamoRoot ) {
		List appList = new ArrayList();
		if ( pApplicationListXML == null ) {
			return null;
		}

		try {
            Document doc = this.getDocumentBuilder().parse(pApplicationListXML);
            // This matches appinfo elements at any depth in the document.
            NodeList list = doc.getElementsByTagName( APPINFO_ELEMENT );

            // process all applications
            for( int appIndex = 0; appIndex < list.getLength(); appIndex++ )
            {
                Element appElem = (Element)list.item(appIndex);
                String appName = appElem.getAttribute(NAME_ATTR);
                String appDescription = appElem.getAttribute(DESCRIPTION_ATTR);
                NodeList modules = appElem.getElementsByTagName(MODULE_ELEMENT);
                // Module names are joined with the path separator, e.g. A, B, C give "A:B:C" on
                // Unix.
                String moduleString = "";
                for(int i = 0; i < modules.getLength(); i++)
                {
                    Element moduleElem = (Element)modules.item(i);
                    String module = moduleElem.getAttribute(NAME_ATTR);
                    moduleString += module;
                    if ( i != modules.getLength() - 1 ) {
                        // append a path separator, but not on the last module
                        moduleString += File.pathSeparatorChar;
                    }
                }
                String requiredModules = AppUtils.getRequiredModules ( moduleString, pDynamoRoot, pDynamoRoot );
                if ( requiredModules == null || "".equals ( requiredModules ) ) {
                    // skip applications without required modules
                    continue;
                }
                AppInfo info = new AppInfo();
                info.setName( appName );
                info.setDescription( appDescription );
                info.setModuleNames( moduleString );
                info.setRequiredModules( requiredModules );
                appList.add( info );
            }
            return appList;
        } catch (SAXException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
        	e.printStackTrace();
            return null;
        }
	}	

	
    DocumentBuilderFactory mDocumentBuilderFactory = null;
    
    public DocumentBuilder getDocumentBuilder() {
        try {
            // The factory is created and configured once, then reused for every builder.
            if ( mDocumentBuilderFactory == null) {
                mDocumentBuilderFactory = DocumentBuilderFactory
                        .newInstance();
                // do not resolve external entities or DTDs
                mDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                mDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                mDocumentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                mDocumentBuilderFactory.setExpandEntityReferences(false);
            }
            // Validation is switched off on every call, not only when the factory is created.
            mDocumentBuilderFactory.setValidating ( false );
            return mDocumentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
            // Callers get null when the parser cannot be configured.
            return null;
        }
    }
    	
}
