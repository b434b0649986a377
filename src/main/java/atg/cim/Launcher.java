package atg.cim;

import atg.applauncher.dynamo.DynamoServerLauncher;
import atg.cim.flow.CimFlowCreator;
import atg.cim.util.Util;
import atg.core.util.ResourceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Command-line entry point for CIM. main always ends the JVM through System.exit: 0 after the flow
 * returns, 1 if any step throws.
 */
public class Launcher {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/Launcher.java#3 $$Change: 788278 $";

    public static void main(String[] pArgs) {
        try {
            DynamoServerLauncher.expandCommandLineArgs(pArgs);

            Launcher launcher = new Launcher();
            // init checks cim.home first, so a missing cim.home is reported before the session
            // environment (cim.home, file.separator, dynamo.root) is filled.
            launcher.init(pArgs);
            launcher.setSessionContextProperties();
            launcher.startCimFlow();
            // We exit with code 0 for successful exit instead of plainly
            // relying on JVM exit so that it's easy to at run time know what
            // the exit code should be for a successful run
            System.exit( 0 );

        } catch (Exception e) {
            e.printStackTrace();
            // We exit with a 1 or so error code for abnormal exit and in cases
            // where we get exceptions.
            System.exit( 1 ); 
        }
    }
    
    private void setSessionContextProperties()
    {
         SessionContext.addToEnvironment("cim.home", SessionContext.getCimHome());
         SessionContext.addToEnvironment("file.separator", File.separator);
         SessionContext.addToEnvironment("dynamo.root", SessionContext.getDynamoRoot());
    }

    /**
     * Initialize @param pArgs The command line arguments.
     */
    void init(String[] pArgs) {
        ResourceUtils.setUseBundlePrefix(false);
        // default mode
        SessionContext.setMode(Constants.CONSOLE_MODE);

        // If encryption is specified in command line, sets corresponding value
        // to session context.
        String encryptionEnabled = System.getProperty("cim.encryption");
        // Applied only when non-blank. Boolean.parseBoolean gives true for "true" in any case and
        // false for every other value, so "yes" turns encryption off.
        if (!atg.cim.util.Util.isNullOrBlank(encryptionEnabled))
        {
          boolean enabled = Boolean.parseBoolean(encryptionEnabled);
          SessionContext.setEncryptionEnabled(enabled);
        }

        String headlessInputFileName = null;
        String batch = System.getProperty("cim.batch");
        // Unlike cim.encryption, batch mode needs the exact lower-case value "true"; "TRUE" leaves
        // the default mode in place.
        if (batch != null && batch.equals("true")) {
            // batch (headless) mode
            SessionContext.setMode(Constants.HEADLESS_MODE);
            headlessInputFileName = System.getProperty("cim.batch.inputFileName");
            
            try {
                boolean encrypted = false;                
                if (headlessInputFileName == null || headlessInputFileName.equals("")) {
                    System.out.println(Util.getMsgResource("launcher.headlesspathrequired"));
                    System.exit(1);
                }
                File pFile = new File(headlessInputFileName);
                if (!pFile.exists()) {
                    System.out.println(Util.getMsgResource("launcher.headlessfiledoesnotexist", headlessInputFileName));
                    System.exit(1);
                }

                // Copy the headless input file to CIM_HOME/data/tmp.

                File cimTmpDir = new File(SessionContext.getCimHome() + "data" + File.separator
                        + "tmp");
                // The path above joins getCimHome() and "data" with no separator, so cim.home has
                // to end in one: "/opt/cim/" gives "/opt/cim/data/tmp". An existing directory is
                // reused, and mkdirs failing is an error only when the directory is still absent.
                if (!cimTmpDir.exists() && !cimTmpDir.mkdirs()) {
                    throw new IOException(Util.getMsgResource("Launcher.unable.to.create.dir",
                            cimTmpDir.getCanonicalPath()));
                }

                // The session reads this copy, not the user's file. The unique temp name keeps
                // concurrent runs apart, and deleteOnExit removes the copy when the JVM ends,
                // including through System.exit.
                File cleanBatchFile = File.createTempFile("cim-batch-clean-", ".cim", cimTmpDir);
                cleanBatchFile.deleteOnExit();
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(
                        cleanBatchFile));

                BufferedInputStream in = new BufferedInputStream(new FileInputStream(pFile));
                // Sized to the marker's byte length, 22 for "---ENCRYPTED_BY_CIM---". Whatever
                // this first read returns is the header that gets checked.
                byte[] magicValue = new byte["---ENCRYPTED_BY_CIM---".getBytes().length];
                int i = in.read(magicValue, 0, magicValue.length);

                // At this point of time, one can verify if a file is encrypted or not based on magicValue
                // for the moment we are keeping it simple. 
                if (magicValue != null
                        && (new String(magicValue, "UTF-8"))
                                .contains("---ENCRYPTED_BY_CIM---"))
                {
                    // The marker bytes are not copied, so the session file holds only the data
                    // after the header.
                    encrypted = true;
                    
                    // Copy the real data, without the magic value.
                    byte[] readByte = new byte[1024];
                    while ((i = in.read(readByte)) != -1) {
                        out.write(readByte, 0, i);
                    }
                }
                else
                {
                    // Write the part of the header which was actually read.
                    if (i > 0) {
                        // i is -1 for an empty file and can be below 22 for a short one, so only
                        // the bytes actually read are written back.
                        out.write(magicValue, 0, i);
                    }
                    // Copy the remaining data.
                    byte[] readByte = new byte[1024];
                    while ((i = in.read(readByte)) != -1) {
                        out.write(readByte, 0, i);
                    }    
                }
                in.close();
                out.flush();
                out.close();

                SessionContext.setHeadlessInputFileAbsPath(cleanBatchFile.getCanonicalPath());
                // In batch mode the file header, not cim.encryption, decides the final encryption
                // setting.
                SessionContext.setEncryptionEnabled(encrypted);
              }catch (Exception ioe) {
                ioe.printStackTrace();

                System.out.println(Util.getMsgResource("launcher.headlessfilereadwriteproblem", headlessInputFileName));
                System.exit(1);
            }
        }
        // Checked after batch, so when cim.batch and cim.mock are both "true" the mode ends up
        // mock and the default flow runs instead of the headless one.
        String mock = System.getProperty("cim.mock");
        if (mock != null && mock.equals("true")) {
            // mock mode
            SessionContext.setMode(Constants.MOCK_MODE);

        }

        // cim.home must be set at this point
        String cim_home = SessionContext.getCimHome();
        if (cim_home == null || cim_home.equals("")) {
            System.out.println(Util.getMsgResource("launcher.cim_home_mustbeconfigured"));
            System.exit(1);
        }
        
        // If recording of batch session is specified in command line, sets corresponding value
        // to session context.
        String recordBatch = System.getProperty("cim.record");
        if (!atg.cim.util.Util.isNullOrBlank(recordBatch))
        {
          boolean record = Boolean.parseBoolean(recordBatch);
          SessionContext.setRecordingBatch(record);
        }

        // "-configPath" takes the next argument as a ';'-separated list, e.g. "a;b" adds "a" then
        // "b". Repeated flags keep adding to the config path in order.
        for (int i = 0; i < pArgs.length; i++) {
            if ("-configPath".equals(pArgs[i])) {
                i++;
                String configpath = pArgs[i];
                String[] configPathParts = configpath.split(";");
                for (String configEntry : configPathParts) {
                    SessionContext.addConfigPath(configEntry);
                }
            }
        }
        
        // Display a message to the user in case if batch session is being recorded and encryption is
        // disabled.
        if(SessionContext.isRecordingBatch() && !SessionContext.isEncryptionEnabled())
        {
            System.out.println("------------------------------------------------------");
            System.out.println("");
            System.out.println("                      " + Util.getMsgResource("Launcher.warning"));
            System.out.println("");
            System.out.println(Util.getMsgResource("Launcher.record.mode.statement"));
            System.out.println("");
            System.out.println("               " + Util.getMsgResource("Launcher.not.secure"));
            System.out.println("------------------------------------------------------");
        }
        
    }

    /**
     * starts the CIM flow.
     */
    void startCimFlow() throws Exception {
        // Only mode 1 (batch) runs headless; the default mode and mock mode both take the default
        // flow.
        if (SessionContext.getMode() == Constants.HEADLESS_MODE) {
            // Batch mode: starts the headless flow.
            CimFlowCreator fmc = new CimFlowCreator();
            fmc.startHeadlessCimFlow();
            fmc = null;
        } else {
            // Starts the default flow.
            CimFlowCreator fmc = new CimFlowCreator();
            fmc.startDefaultCimFlow();
            fmc = null;
        }
    }
}
