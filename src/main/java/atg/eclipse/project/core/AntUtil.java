/*
 * Runs the plugin's Ant build script to generate modules and applications. Each public method
 * builds one space-separated string of quoted -D properties, picks a single base target and hands
 * both to a fresh AntRunner. Methods that take target server names first pass them through
 * appendServerTargets, which adds a server-specific target for each name that mapServerToTarget
 * recognises. Server names must equal entries of sSupportedServers exactly, and only the first two
 * entries produce targets.
 */
package atg.eclipse.project.core;

import atg.eclipse.project.ProjectPlugin;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.ant.core.AntRunner;
import org.eclipse.core.runtime.CoreException;

/**
 *
 * Methods for calling Ant. All utility method calls into ant should be added here for
 * code maintainability.
 */
public class AntUtil {

    protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/core/AntUtil.java#1 $$Change: 735822 $";

    /*
     * Supported target servers
     */
    private static final String[] sSupportedServers = new String[] { 
            "ATG - Dynamo Application Server (DAS)", 
            "BEA - Weblogic Server", 
            "IBM - WebSphere Application Server (WAS)", 
            "JBOSS - JBoss Application Server" };

    /**
     * @return - a list of supported web servers
     */
    public static String[] getSupportedServersList() {
        // The internal array is returned itself, so a caller writing into it changes the names
        // that mapServerToTarget compares against.
        return sSupportedServers;
    }

    /*
     * Maps supported servers to ant targets
     */
    private static String mapServerToTarget ( String server, boolean isStandAlone )
    {
        // Matching uses exact string equality against the list entries: entry 0 is DAS and entry 1
        // is Weblogic, while entries 2 and 3 fall through to null. A null server name throws a
        // NullPointerException here.
        if ( server.equals ( sSupportedServers[0] ))
        { // DAS
            // The standalone flag picks the standalone web app variant of the server target.
            if ( isStandAlone )
                return "create-standalone-webapp-das-files";
            else
                return "create-das-files";
        }
        else if ( server.equals ( sSupportedServers[1] ))
        { // Weblogic
            if ( isStandAlone )
                return "create-standalone-webapp-weblogic-files";
            else
                return "create-weblogic-files";
        }

        // other servers have no ant target
        
        return null;
    }
    
    /**
     * Returns a new array holding the existing targets in order, followed by the mapped target of
     * each server in the order given; unmapped servers are skipped and duplicates are kept. For
     * example, {create-web-app} with DAS and JBoss, not standalone, gives {create-web-app,
     * create-das-files}.
     */
    private static String [] appendServerTargets ( String[] existingTargets, String [] targetServerNames, boolean isStandAlone )
    {
        ArrayList targetList = new ArrayList();
        for (int i=0; i < existingTargets.length; i++) 
            targetList.add( existingTargets[i] );
        
        for (int i=0; i < targetServerNames.length; i++) 
        {
            String antTarget = mapServerToTarget ( targetServerNames[i], isStandAlone );
            if ( antTarget != null ) targetList.add ( antTarget );
        }
        
        // Passing a typed empty array makes toArray return a String array rather than an Object
        // array.
        return (String [])targetList.toArray(new String[0]);
    }

    /**
     * This method call ant with the create-module target.
     * @param dynamoRootDir
     * @param moduleRootDir
     * @param moduleConfigDir
     * @param moduleBinDir
     * @param requiredModules
     */
    public static void createNewModule ( String dynamoRootDir, String moduleRootDir, String moduleConfigDir, 
                              String moduleBinDir, String requiredModules ) 
		throws CoreException
    {
        // All properties go into one argument string, each value wrapped in double quotes so paths
        // containing spaces stay a single value; a null value is concatenated as the text null.
        StringBuffer args = new StringBuffer();

        args.append("-verbose");
        
        args.append(" -Datg.dynamo.root=\"" + dynamoRootDir + "\"");
        args.append(" -Dmodule.root=\"" + moduleRootDir + "\"");
        args.append(" -Dconfigpath=\"" + moduleConfigDir + "\"");
        args.append(" -Dclasspath=\"" + moduleBinDir + "\"");
        args.append(" -Dtemplates=\"" + ProjectPlugin.getTemplatesDir() + "\"");
        // The path-separated module list becomes space-separated, so A:B on Unix is passed as A B;
        // a null list throws a NullPointerException.
        args.append(" -Drequired.modules=\"" + requiredModules.replace( File.pathSeparatorChar, ' ' ) + "\"");

        // Only the module target runs here, with no server targets.
        String[] targets = new String[] { "create-module" };

        AntRunner antRunner = new AntRunner();
        antRunner.setBuildFileLocation(ProjectPlugin.getScriptPath());
        antRunner.setArguments(args.toString());
        antRunner.setExecutionTargets(targets);

        // The build runs without a progress monitor, and a CoreException from it propagates to the
        // caller.
        antRunner.run(null);

    }

    /**
     * This method will call ant with the create-j2ee-apps target.
     * @param dynamoRootDir
     * @param moduleRootDir
     * @param moduleConfigDir
     * @param j2eeAppName
     * @param webAppName
     * @param contextRoot
     */
    public static void addJ2eeApp ( String dynamoRootDir, 
    								String moduleRootDir, 
									String moduleConfigDir, 
									String j2eeAppName, 
									String webAppName, 
									String contextRoot, 
									String [] targetServers ) 
		throws CoreException 
    {

        // Same layout as createNewModule, minus classpath and required modules, plus the app name,
        // web app name and context root.
        StringBuffer args = new StringBuffer();

        args.append("-verbose");
        
        args.append(" -Datg.dynamo.root=\"" + dynamoRootDir + "\"");
        args.append(" -Dmodule.root=\"" + moduleRootDir + "\"");
        args.append(" -Dconfigpath=\"" + moduleConfigDir + "\"");
        args.append(" -Dapp.name=\"" + j2eeAppName + "\"");
        args.append(" -Dweb.app.name=\"" + webAppName + "\"");
        args.append(" -Dcontext.root=\"" + contextRoot + "\"");
        args.append(" -Dtemplates=\"" + ProjectPlugin.getTemplatesDir() + "\"");

        String[] targets = new String[] { "create-j2ee-apps" };
        
        // Not standalone, so DAS maps to create-das-files and Weblogic to create-weblogic-files,
        // both run after create-j2ee-apps.
        targets = appendServerTargets ( targets, targetServers, false );
        
        AntRunner antRunner = new AntRunner();
        antRunner.setBuildFileLocation(ProjectPlugin.getScriptPath());
        antRunner.setArguments(args.toString());
        antRunner.setExecutionTargets(targets);

        antRunner.run(null);
    }

    /**
     * Calls ant with the create-additional-web-app target using the given parameters.
     * @param dynamoRootDir
     * @param moduleRootDir
     * @param moduleConfigDir
     * @param j2eeAppName
     * @param webAppName
     * @param contextRoot
     */
    public static void addWebApp ( String dynamoRootDir, 
                                   String moduleRootDir, 
                                   String moduleConfigDir, 
                                   String j2eeAppName, 
                                   String webAppName, 
                                   String contextRoot ) 
		throws CoreException
    {
        StringBuffer args = new StringBuffer();

        args.append("-verbose");
        
        args.append(" -Datg.dynamo.root=\"" + dynamoRootDir + "\"");
        args.append(" -Dmodule.root=\"" + moduleRootDir + "\"");
        args.append(" -Dconfigpath=\"" + moduleConfigDir + "\"");
        args.append(" -Dapp.name=\"" + j2eeAppName + "\"");
        args.append(" -Dweb.app.name=\"" + webAppName + "\"");
        args.append(" -Dcontext.root=\"" + contextRoot + "\"");
        args.append(" -Dtemplates=\"" + ProjectPlugin.getTemplatesDir() + "\"");

        // This overload has no server list, so only the additional web app target runs.
        String[] targets = new String[] { "create-additional-web-app" };
        
        AntRunner antRunner = new AntRunner();
        antRunner.setBuildFileLocation(ProjectPlugin.getScriptPath());
        antRunner.setArguments(args.toString());
        antRunner.setExecutionTargets(targets);

        antRunner.run(null);       
    }

    /**
     * Calls ant with the create-web-app target and the targets of the given servers.
     * @param dynamoRootDir
     * @param moduleRootDir
     * @param moduleConfigDir
     * @param j2eeAppName
     * @param webAppName
     * @param contextRoot
     */
    public static void addWebApp ( String dynamoRootDir, 
                                   String moduleRootDir, 
                                   String moduleConfigDir, 
                                   String j2eeAppName, 
                                   String webAppName, 
                                   String contextRoot, 
                                   String [] targetServers  )
		throws CoreException
    {
        StringBuffer args = new StringBuffer();

        args.append("-verbose");
        
        args.append(" -Datg.dynamo.root=\"" + dynamoRootDir + "\"");
        args.append(" -Dmodule.root=\"" + moduleRootDir + "\"");
        args.append(" -Dconfigpath=\"" + moduleConfigDir + "\"");
        args.append(" -Dapp.name=\"" + j2eeAppName + "\"");
        args.append(" -Dweb.app.name=\"" + webAppName + "\"");
        args.append(" -Dcontext.root=\"" + contextRoot + "\"");
        args.append(" -Dtemplates=\"" + ProjectPlugin.getTemplatesDir() + "\"");

        String[] targets = new String[] { "create-web-app" };
        
        // The base target runs first, then the non-standalone target of each recognised server.
        targets = appendServerTargets ( targets, targetServers, false );

        AntRunner antRunner = new AntRunner();
        antRunner.setBuildFileLocation(ProjectPlugin.getScriptPath());
        antRunner.setArguments(args.toString());
        antRunner.setExecutionTargets(targets);

        antRunner.run(null);       
    }
    
    /**
     * Calls ant with the create-standalone-web-app target and the targets of the given servers.
     * @param dynamoRootDir
     * @param moduleRootDir
     * @param moduleConfigDir
     * @param webAppName
     * @param contextRoot
     */
    public static void addStandAloneWebApp ( String dynamoRootDir, 
                                    String moduleRootDir, 
                                    String moduleConfigDir, 
                                    String webAppName, 
                                    String contextRoot, 
                                    String [] targetServers )
		throws CoreException
    {
        // No app.name is passed, since a standalone web app has no enclosing J2EE application.
        StringBuffer args = new StringBuffer();

        args.append("-verbose");
        
        args.append(" -Datg.dynamo.root=\"" + dynamoRootDir + "\"");
        args.append(" -Dmodule.root=\"" + moduleRootDir + "\"");

        args.append(" -Dconfigpath=\"" + moduleConfigDir + "\"");

        args.append(" -Dweb.app.name=\"" + webAppName + "\"");
        args.append(" -Dcontext.root=\"" + contextRoot + "\"");
        args.append(" -Dtemplates=\"" + ProjectPlugin.getTemplatesDir() + "\"");
        
        String[] targets = new String[] { "create-standalone-web-app" };
        
        // True selects the standalone variants, so Weblogic maps to
        // create-standalone-webapp-weblogic-files.
        targets = appendServerTargets ( targets, targetServers, true );

        AntRunner antRunner = new AntRunner();
        antRunner.setBuildFileLocation(ProjectPlugin.getScriptPath());
        antRunner.setArguments(args.toString());
        antRunner.setExecutionTargets(targets);

        antRunner.run(null);     
    }
}
