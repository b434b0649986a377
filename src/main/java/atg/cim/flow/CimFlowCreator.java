package atg.cim.flow;

import atg.applauncher.tools.dependency.Module;
import atg.applauncher.tools.dependency.ModuleFinder;
import atg.cim.SessionContext;
import atg.cim.ui.text.CimConsole;
import atg.cim.util.Util;
import atg.cim.worker.TaskException;
import atg.nucleus.Nucleus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * This class is handling the creation of the CIM flow
 */
public class CimFlowCreator {


    /**
     * Combined with CLASSES_DIR, this gives the relative path "cim/classes" under each module
     * directory, using the platform's separator.
     */
    private static final Object CIM = "cim";
    private static final String CLASSES_DIR = "classes";
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/flow/CimFlowCreator.java#3 $$Change: 788278 $";

    
    
    /**
     * Start the Nucleus, resolve the cim flow and execute its startup method.
     */
    public void startDefaultCimFlow () {
        // Get CIM ClassLoader
        ClassLoader classLoader = SessionContext.getCimClassLoader();
        // Initialize nucleus
        Nucleus nucleus = SessionContext.startNucleus(classLoader);

        // Initialize resource loader
        SessionContext.getResourceLoader();

        // Retrieve CimFlow
        CimFlow cimFlow= (CimFlow)nucleus.resolveName("/cim/framework/CimFlow");
        // CimFlow startup/execute/shutdown
        cimFlow.startupFlow();

        // This runs after every run, because startupFlow catches exceptions thrown by the run.
        cimFlow.shutdownFlow();
    }


    /**
     * Start the Nucleus, resolve the CIM flow and execute its headless method.
     */
    public void startHeadlessCimFlow() throws TaskException{

        // Get CIM ClassLoader
        ClassLoader classLoader = SessionContext.getCimClassLoader();

        // Initialize nucleus
        Nucleus nucleus = SessionContext.startNucleus(classLoader);

        // Initialize resource loader
        SessionContext.getResourceLoader();

        // Check resource directories
        checkResourceDirectories();

        // Retrieve CimFlow
        CimFlow cimFlow = (CimFlow)nucleus.resolveName("/cim/framework/CimFlow");
        
        // Execute headless flow
        try {
            // Any failure is logged and printed to stderr. It is then rethrown as a TaskException
            // so the caller still sees it.
            cimFlow.headlessFlow();
        } catch (Exception e) {
            SessionContext.getLogger().logError(e, this);
            System.err.println();
            System.err.println("**********");
            System.err.println(Util.getMsgResource("CimFlowCreator.error.executing"));
            System.err.println(e);
            System.err.println("**********");

            System.err.println();
            throw new TaskException(Util.getMsgResource("CimFlowCreator.error.executing"), e);
        }

    }
    
    /**
     * Check for the CIM resources directories and add them to the resource
     * loader path accordingly.
     */
    private void checkResourceDirectories() {
        // The resource path is extended only when the dynamo root is a directory. Otherwise
        // nothing is added and nothing is reported.
        File dynamoHome = new File(SessionContext.getDynamoRoot());
        CimConsole console = CimConsole.getConsole();
        Collection<File> cimDirectoryNames = new HashSet<File>();

        long time = System.currentTimeMillis();

        if (dynamoHome.isDirectory()) {

            try {
                // Any exception from the search or from adding paths is printed and swallowed.
                // Directories added before the failure stay on the path.
                cimDirectoryNames = retrieveResourceDirectories();

                // This ends the progress line started by retrieveResourceDirectories.
                console.println("");

                if  ((cimDirectoryNames != null) && !cimDirectoryNames.isEmpty()){

                    for (File cimClassesDir : cimDirectoryNames) {
                        SessionContext.getLogger().logDebug(Util.getMsgResource("ProductResourceTemplate.add.to.resource.path", cimClassesDir.getCanonicalPath()),this);
                        SessionContext.addResourcePath(cimClassesDir);
                    }

                } 
            } catch (Exception ioe) {
                System.out.println(ioe.toString());
            }
        }
    }
    
    
    /**
     * Find all directories in the dynamo root for modules with a cim/classes directory
     *
     * @return list of directories for any cim resources
     */
    protected List<File> retrieveResourceDirectories() throws IOException {
        CimConsole console = CimConsole.getConsole();
        
        console.print(Util.getMsgResource("ProductResourceTemplate.begin.dir.search"));

        long time = System.currentTimeMillis();
        ModuleFinder mf = new ModuleFinder();
        // Modules are searched at most two levels below the dynamo root.
        mf.setMaxDepth(2);
        mf.buildModuleList(null, new File(SessionContext.getDynamoRoot()));
        List<File> resourceDirectories = new ArrayList<File>();
        for (Module moduleCur : mf.getModules().values()) {
            File resourceDirectory = new File(moduleCur.getDirectory(), CIM + File.separator + CLASSES_DIR);
            // Only modules that actually contain cim/classes contribute a directory.
            if (resourceDirectory.exists()) {
                // One dot is printed per directory found, as progress after the start message.
                System.out.print(". ");
                resourceDirectories.add(resourceDirectory);
            }
        }
        return resourceDirectories;
    }
    
    int column = 0;

}
