package atg.cim.productconfig.productselector;

import atg.applauncher.tools.dependency.Module;
import atg.applauncher.tools.dependency.ModuleFinder;
import atg.cim.SessionContext;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.ui.text.CimConsole;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A template that inserts the "cim/classes" directories of the modules
 * found under the dynamo root into the resource loading mechanism
 * provided by the session context.
 */
public class ProductResourceTemplate extends Template{
	/**
	 * Class file version.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/ProductResourceTemplate.java#2 $$Change: 791340 $";
	/**
	 * The task Id for adding a classpath element
	 */
	public static final String ADD_RESORUCE_TASK_ID = "AddResourceClasspathTaskId";
	
	/**
	 * Lookup persistence key for the product classpath entries.
	 *
	 */
	private static final String PRODUCT_CLASSPATH="PRODUCT_CLASSPATH_KEY";
	
	/**
	 * Lookup persistence key for the resource loader paths.
	 *
	 */
	private static final String RESOURCE_CLASSPATH="RESOURCE_CLASSPATH_KEY";
	
	/**
	 * Start time of classpath loading
	 */
	private long startTime = 0;
	/**
	 * End time of classpath loading
	 */
	private long endTime = 0;
	
	/**
	 * Method called by the Modeler to initiate model construction.
	 *
	 * @throws TemplateException
	 *             If there is an error during construction.
	 */
	public void generate() throws TemplateException {
		// Clears the keys and resets both loaders before scanning, so paths from an earlier run
		// are not kept alongside the new ones.
		clearProuctClasspathEntries();
		checkResourceDirectories();
		
		//build completion step
        Step complete = ModelFactory.getBasicStep("ProductResourceTemplateCompleteStep","","");
        ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(complete);
        mSteps.add(complete);
	}

	/**
	 * Clear lookup persistence variables and classpath loaders for product class paths.
	 *
	 */
	private void clearProuctClasspathEntries (){
		if(SessionContext.getLookupPersistence().get(PRODUCT_CLASSPATH)!=null){
			SessionContext.getLookupPersistence().remove(PRODUCT_CLASSPATH);
		}
        SessionContext.resetClasspathLoader();

		if(SessionContext.getLookupPersistence().get(RESOURCE_CLASSPATH)!=null){
			SessionContext.getLookupPersistence().remove(RESOURCE_CLASSPATH);
		}
        SessionContext.resetResourceLoader();
	}
	
    /**
     * Utility method to create a string "---" of a particular length. For
     * example, passing in "10" would result in a 10 character string that
     * contained ten dashes.
     *
     * @param pCount - size of the string to generate.
     *
     * @return - the string of dashes.
     */
    protected String buildDashesString(int pCount) {
        // A count of zero or less yields an empty string.
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < pCount; i++) {
            str.append("-");
        }

        return str.toString();
    }	
    
    /**
     * Finds the resource directories and adds them to the session's resource paths.
     */
    private void checkResourceDirectories(){
        File                    dynamoHome  = new File(SessionContext.getDynamoRoot());
        CimConsole console = CimConsole.getConsole();

        Set<File>           pathsNotToScanThisRun = new HashSet<File>();
        
        printHeader();

        startTime = System.currentTimeMillis();
        // If the dynamo root is not a directory, no paths are added, but the footer is still
        // printed.
        if (dynamoHome.isDirectory()) {
            try {
            	List<File> cimDirectoryNames = retrieveResourceDirectories();
                console.println("");
                if(cimDirectoryNames != null && !cimDirectoryNames.isEmpty()){
        	        for (File cimClassesDir : cimDirectoryNames) {
        	        	SessionContext.getLogger().logDebug(Util.getMsgResource("ProductResourceTemplate.add.to.resource.path", cimClassesDir.getCanonicalPath()), this);
        	            SessionContext.addResourcePath(cimClassesDir);
        	        }
        		}
            } catch (Exception ioe)  {
                System.out.println(ioe.toString());
            }
        }
        printFooter();
       
    }

    /**
     * Prints header information for path search
     */
    private void printHeader() {
        String title = Util.getMsgResource("ProductResourceTemplate.title");
        CimConsole console = CimConsole.getConsole();

        console.println();

        String prefix = buildDashesString(7);
        // Pads the header to the terminal width. For example, width 80 and a 20 character title
        // give 80 - 7 - 20 = 53 trailing dashes. If the title is too long the count is negative
        // and no dashes are added.
        int suffixLength = console.getTerminalWidth() - prefix.length() - title.length();
        String suffix = buildDashesString(suffixLength);

        console.println(prefix + title.toUpperCase() + suffix);
        console.println("\n\n");    	
    }

    /**
     * prints information at the end of the search re: run time
     */
    private void printFooter() {
        CimConsole console = CimConsole.getConsole();
        endTime = System.currentTimeMillis();
        console.println("");
        console.println(Util.getMsgResource("ProductResourceTemplate.analysis.complete",             
                    new Long((endTime - startTime)/1000).toString()));
        console.println("\n\n");     	
    }
    
    /**
     * Retrieves the existing "cim/classes" directories of the modules found
     * under the dynamo root.
     * @return the list of resource directories
     * @throws IOException if the module search fails
     */
    protected List<File> retrieveResourceDirectories() throws IOException {
        CimConsole console = CimConsole.getConsole();
        
        console.print(Util.getMsgResource("ProductResourceTemplate.begin.dir.search"));
        System.currentTimeMillis();
        final ModuleFinder mf = new ModuleFinder();
        mf.setMaxDepth(2);
        mf.buildModuleList(null, new File(SessionContext.getDynamoRoot()));
        final List<File> resourceDirectories = new ArrayList<File>();

        for (final Iterator<Module> i = mf.getModules().values().iterator(); i.hasNext();) {
            final Module moduleCur = i.next();

            // Looks for <module directory>/cim/classes using the platform separator.
            final File resourceDirectory = new File(moduleCur.getDirectory(), "cim" + File.separator + "classes");
            if (resourceDirectory.exists()) {
            	// Prints one dot per directory found, as progress on the console.
            	System.out.print(". ");
                resourceDirectories.add(resourceDirectory);
            }
        }

        return resourceDirectories;

    }
}
