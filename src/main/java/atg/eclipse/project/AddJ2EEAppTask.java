package atg.eclipse.project;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
* Custom ANT task to generate the J2EEContainer.properties of a module.
* The properties file will list the locations of the applications
* included within the module.
*
*/

public class AddJ2EEAppTask 
extends Task
{

    public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src-ant/atg/eclipse/project/AddJ2EEAppTask.java#1 $$Change: 735822 $";

    private String moduleroot;
    private String atgdynamoroot;
    private String appname;
    private String configpath;

    /**
     * Called by Ant to set the root of current project.
     * If the current project is an enterprise application project
     * that contains another project, then the root path should
     * include the path within the enterprise application project.
     * 
     * @param root the path of the root project
     */
    public void setmoduleroot( String root ) {
        moduleroot = root;
    }

    
    /**
     * Called by Ant to set the ATG Dynamo Root
     * @param root the dynamo root
     */
    public void setatgdynamoroot( String root ) {
        atgdynamoroot = root;
    }


    /**
     *  Called by Ant to set the applications name
     * @param pAppName
     */
    public void setappname (String pAppName){
        appname = pAppName;
    }


    /**
     *  Called by Ant to set the project relative path of the ServerConfig directory
     * @param pConfigPath
     */
    public void setconfigpath (String pConfigPath){
        configpath = pConfigPath;
    }

    String[] modules;
    String parentName="";

    /**
     * The method executing the task of creating J2EEContainer.properties
     * file and adding the application
     * location to it. This should add a line that looks like:
     *
     *  applications+={atg.dynamo.root}/Project/j2ee-apps/appname
     *
     */
    public void execute()
        throws BuildException
    {

        // This path is built from moduleroot before the trim and trailing-separator removal below.
        String j2eeAppPropFileName = moduleroot+File.separator+configpath+File.separator+"atg"+File.separator+"dynamo"+File.separator+"service"+File.separator+"j2ee"+File.separator+"J2EEContainer.properties";

        File j2eeAppPropFile =
            new File(j2eeAppPropFileName);

        moduleroot = moduleroot.trim();
        // Takes the path below atgdynamoroot and splits it on backslashes and slashes. For
        // example, with root "C:\ATG" and moduleroot "C:\ATG\Parent\Mod\", this gives
        // ["", "Parent", "Mod"], because split drops the trailing empty entry.
        modules = moduleroot.substring(moduleroot.indexOf(atgdynamoroot)+atgdynamoroot.length()).split("[\\\\/]");
        if ( moduleroot.endsWith( File.separator ) ) {
            moduleroot =
                moduleroot.substring( 0, moduleroot.lastIndexOf(File.separator));
        }
        String moduleName = moduleroot.substring(moduleroot.lastIndexOf(File.separator)+1);
        // This assumes moduleroot begins with atgdynamoroot. Otherwise the substrings here and
        // below cut at the wrong place.
        parentName = moduleroot.substring(atgdynamoroot.length());

        // An index of 0 or 1 means the module sits directly under the Dynamo root, with or
        // without a leading separator. For example, with "\Parent\Mod", parentName becomes "Parent".
        if(parentName.indexOf(moduleName)<=1){
          parentName = "";
        }
        else{
          parentName = parentName.substring(1,parentName.indexOf(moduleName)-1);
          parentName = parentName.replaceAll("\\\\", "/");
        }

        String line = null;

        try{
            if(!j2eeAppPropFile.exists()){

                
                // A new file gets only the applications line, with no trailing newline.
                j2eeAppPropFile.createNewFile();

                line = getApplicationsLine(moduleName);

                //write line and exit.
                PrintWriter out =
                    new PrintWriter(new BufferedWriter
                        (new FileWriter(j2eeAppPropFile)));

                out.write(line);
                out.flush();
                out.close();

                return;
            }
            
            InputStream propIn = 
                new FileInputStream(j2eeAppPropFile);
            
            // A second stream is opened because the file is read twice: once to look for
            // duplicates and once to copy it.
            InputStream propIn2 = 
                new FileInputStream(j2eeAppPropFile);

            /**
             * The updated contents are written to a temporary file.
             */
             File tempfile = new File (j2eeAppPropFile.getParentFile(), "J2EEContainer.tmp");
             // A leftover temp file from an earlier run is removed so the copy starts empty.
             if (tempfile.exists()){
                 tempfile.delete();
             }

             tempfile.createNewFile();

             PrintWriter out =
                new PrintWriter(new BufferedWriter(new FileWriter(tempfile)));

            BufferedReader in =
                new BufferedReader(new InputStreamReader(propIn));
             
            BufferedReader inPass1 = 
                new BufferedReader(new InputStreamReader(propIn2));
             
            line = inPass1.readLine();
            
            String appendLine = getApplicationsLine(moduleName);
            
            while(line != null){

            	/* 
            	 * The applications path may map to the j2ee-apps folder
            	 * within the project itself. So here we are also checking the 
            	 * application name to ensure the path is not added again to the
            	 * J2EEContainer.properties
            	 */
                String alternateLine = moduleName + "/j2ee-apps/" + appname; // NON-NLS-1
                // If the entry is already listed, either by its full path or by its
                // module-relative form, the task stops and discards the temp file.
                if(line.indexOf(appendLine)!=-1 ||
                    line.indexOf(alternateLine)!=-1){
                      out.close();
                      tempfile.delete();
                      return;
                }
                line = inPass1.readLine();
            }
            
            inPass1.close();
            
            
            boolean lineFound = false;
            boolean slashFound = false;
            String nextLine = "";
            line = in.readLine();
                  
            while(line != null){
                
                // Every line starting with "applications" is extended, not only the first one.
                if(line.startsWith("applications")){
                    lineFound = true;
                    String tempLine = line.trim();
                    
                    /*
                 * If there is an application definition that is
                 * broken into next line using "\", do not add applications
                 * too the line but create a new line using the
                 * <modulename>/j2ee-apps/<apppname>
                 * Follow with the broken application path
                 */
                    if(tempLine.endsWith("\\")){
                          // A continued value gets the new entry as its own continuation line
                          // right after it. For example, "applications=a,\" is followed by
                          // "{atg.dynamo.root}/...,\" and the rest of the list still follows.
                          nextLine = appendLine.substring(appendLine.indexOf('=') + 1) + ",\\";
                          slashFound = true;
                    }
                    else{
                        line = line + "," + appendLine.substring(appendLine.indexOf('=') + 1);
                    }
                }
                
                out.write(line);
                out.println();
                if(slashFound){
                    out.write(nextLine);
                    out.println();
                    slashFound = false;
                }
                
                line = in.readLine();
            }
            in.close();
            
            // If no applications line exists, one is appended at the end without a trailing
            // newline.
            if(!lineFound){
                line=getApplicationsLine(moduleName);
                out.write(line);
            }
            
            out.flush();
            out.close();
            j2eeAppPropFile.delete();
            tempfile.renameTo(j2eeAppPropFile);
        }
        catch(IOException ioex){
            throw new BuildException(ioex);
        }
    }

    private String getApplicationsLine(String moduleName){
      StringBuffer applicationsLine =
            new StringBuffer();
          
	      /*
	 * Builds applications+={atg.dynamo.root}/<module path>/j2ee-apps/<appname>
	 */
      applicationsLine.append("applications+={atg.dynamo.root}/");            // NON-NLS-1
      for(int i=0;i<modules.length;i++){
        // Empty segments come from the leading separator or from doubled separators. They are
        // skipped so no "//" appears in the path.
        if(modules[i].equals("")){
          continue;
        }
        applicationsLine.append(modules[i]);
        applicationsLine.append("/");
      }
      applicationsLine.append("j2ee-apps/"); // NON-NLS-1
      applicationsLine.append(appname);

      return applicationsLine.toString();
    }


}
