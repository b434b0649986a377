/*
 * Runs a headless batch file by choosing an executor from its contents. When encryption is
 * enabled, populateAndExecuteHeadlessTasks first calls addPasswordTemplateTask. That method loops
 * over renderConsole, which prompts for a masked password, and decryptFile, which writes a
 * plaintext temporary copy and repoints the session's headless input path at it. The console
 * thread hands the typed input back through readInput into mValue. The chooser then reads
 * whichever path the session holds, checks the first non-blank line for the Groovy marker, and
 * delegates to the Groovy or properties executor component.
 */
package atg.cim.batch;

import atg.cim.CimRuntimeException;
import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.headless.IHeadlessExecutor;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.IInputListener;
import atg.cim.ui.text.InputWaiter;
import atg.cim.util.Util;
import atg.cim.worker.TaskException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * This Executor decides what format of batch file was chosen to run. Once it makes a
 * decision on what format is being used, it looks up the matching executor and then
 * executes the headless tasks.
 */
public class BatchChooserExecutor implements IHeadlessExecutor, IInputListener {
    public static String       CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/BatchChooserExecutor.java#3 $$Change: 788278 $";

    /**
     * Nucleus path of the executor used when the first non-blank line starts with the Groovy
     * marker.
     */
    public static final String GROOVY_BATCH_EXECUTOR_PATH = "/cim/batch/GroovyBatchExecutor";

    /**
     * Nucleus path of the fallback executor, used for every file without that marker, including an
     * empty file.
     */
    public static final String PROPERTIES_BATCH_EXECUTOR_PATH = "/cim/batch/PropertiesBatchExecutor";

    
    public String getValue() {
        return mValue;
    }

    public void setValue(String pValue) {
        this.mValue = pValue;
    }

    
    /**
     * Last line typed at the password prompt, set by readInput from the console thread;
     * decryptFile uses it as the password.
     */
    String mValue;

    /**
     * Decrypts the batch file first if encryption is enabled, then picks the Groovy executor
     * when the first non-blank line starts with "//#GROOVY 1.0" and the properties executor
     * otherwise, and runs its headless tasks.
     * @throws TaskException 
     */
    public void populateAndExecuteHeadlessTasks() throws TaskException {
        BufferedReader reader = null;
        IHeadlessExecutor executor = null;
        // Must run before the file is opened below: on success it repoints the session's input
        // path at the decrypted copy, so the marker check reads plaintext rather than cipher
        // bytes.
        if(SessionContext.isEncryptionEnabled())
            addPasswordTemplateTask();
        
        try {
            reader = new BufferedReader(new FileReader(SessionContext.getHeadlessInputFileAbsPath()));
            String line = reader.readLine();
            // Skips empty and whitespace-only lines; a file with no non-blank line leaves line
            // null and falls through to the properties executor.
            while(line != null && "".equalsIgnoreCase(line.trim())) {
                line = reader.readLine();
            }
            
            // The test is on the untrimmed line, so a marker line with leading spaces does not
            // match and the properties executor is used.
            if(line != null && line.startsWith("//#GROOVY 1.0")) {
                executor = (IHeadlessExecutor) SessionContext.getNucleusComponent(GROOVY_BATCH_EXECUTOR_PATH);
            }
        } catch(Exception e) {
            // Any failure opening or reading the file, or looking up the Groovy component, becomes
            // a TaskException naming the path; the reader is still closed in the finally block.
            throw new TaskException(Util.getMsgResource("BatchChooserExecutor.error.executing.batchfile", SessionContext.getHeadlessInputFileAbsPath()), e);
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch(IOException ioe){}
            }
        }
        
        if(executor == null) {
            executor = (IHeadlessExecutor) SessionContext.getNucleusComponent(PROPERTIES_BATCH_EXECUTOR_PATH);
        }
        
        // The chosen executor reads the input file itself, from whatever path the session now
        // holds.
        executor.populateAndExecuteHeadlessTasks();
    }
    
    /**
     * Prompts on the console for the decryption password, up to three times. Once input is
     * received, it decrypts the file and sets the decrypted filename on the SessionContext.
     * It returns as soon as the decrypted file is in Groovy format and exits the program
     * after the last failed attempt.
     */
    public void addPasswordTemplateTask() {
        CimConsole console = CimConsole.getConsole();
        int maxAttempts = 3;
        int attempts = 0;
        // Captured once so every retry decrypts the original encrypted file, even after an earlier
        // attempt has already repointed the session path at a decrypted copy.
        String encodedFileName = SessionContext.getHeadlessInputFileAbsPath();
        
        while(attempts < maxAttempts) {
            // Blocks until a line is entered, leaving it in mValue.
            renderConsole(console);
            attempts++;
            
            // Example with three attempts: blank input on attempt 1 prints a retry message, a
            // wrong password on attempt 2 prints another, and a wrong one on attempt 3 prints the
            // limit message and exits the JVM with status 1.
            if(getValue() == null || getValue().trim().equals("")) {
                if(attempts >= maxAttempts) {
                    System.out.println(Util.getMsgResource("batchchooser.maxAttemptsReached"));
                    System.exit(1);
                } else {
                    console.println(Util.getMsgResource("BatchChooserExecutor.password.not.null"));
                }
            } else {
                String decodedFileName = decryptFile(encodedFileName);
                // decryptFile returns null when decryption failed
                if(decodedFileName != null && fileIsDecodedInGroovyFormat(decodedFileName)) {
                    return;
                }
                
                if(attempts >= maxAttempts) {
                    System.out.println(Util.getMsgResource("batchchooser.maxAttemptsReached"));
                    System.exit(1);
                } else {
                    console.println(Util.getMsgResource("BatchChooserExecutor.incorrect.password.tryagain"));
                }
            }
        }
    }
    
    public void readInput(String input) {
        mValue = input;
    }
    
    /**
     * Registers this object as the listener, starts the input thread with input masked by '*', and
     * joins it. The caller therefore resumes only after the thread ends, with readInput having
     * stored what was typed. An interrupt while waiting becomes a CimRuntimeException.
     */
    public void renderConsole(CimConsole console) {
        InputWaiter inWaiter = InputWaiter.getInputWaiter(console);
        inWaiter.addInputListener(this);
        StringBuffer sb = new StringBuffer();
        sb.append(Util.getMsgResource("BatchChooserExecutor.enter.decrypt.password"));
        inWaiter.setPrompt(sb.toString());
        inWaiter.setMask('*');
        inWaiter.start();
        try {
            inWaiter.join();
        } catch (InterruptedException ie) {
            throw new CimRuntimeException(Util.getMsgResource("BatchChooserExecutor.error.reading.console"), ie);
        }
    }
    
    /**
     * Filename is sent as a parameter. The method tries to read the file and looks for the string "//#GROOVY 1.0".
     * It returns true if it finds the string and false otherwise.
     * @param pFileName file which is read and checked whether contents of file has string "//#GROOVY 1.0"
     * @return true if file contains string "//#GROOVY 1.0"; false otherwise 
     */
    public boolean fileIsDecodedInGroovyFormat(String pFileName) {
        boolean fileIsInGroovyFormat = false;
        BufferedReader in;
        try {
            in = new BufferedReader(new FileReader(pFileName));
            StringBuffer errBuff = new StringBuffer();
            String line;
            while( (line = in.readLine()) != null) {
                // Matches the marker anywhere on any line, a looser test than the first non-blank
                // line check in populateAndExecuteHeadlessTasks.
                if (line.contains("//#GROOVY 1.0")) {
                    fileIsInGroovyFormat = true;
                    break;
                }
            }
            in.close();
        } catch (IOException ioe) {
            // A read failure is logged and reported as false, which the caller treats as a wrong
            // password.
            SessionContext.getLogger().logError(ioe, this);
        }
        return fileIsInGroovyFormat;
    }
    
    /**
     * This method will decrypt the specified file with the password entered on the console
     * into a temporary file and sets that file as the headless input file.
     * 
     * @param pEncodedFile
     *            Encrypted file
     * @return path of the decrypted file, or null if decryption failed
     */
    private String decryptFile(String pEncodedFile) {
        String decryptedFileName = null;
        boolean successfullyDecrypted = false;
        
        try {
            // Concatenated without a separator before "data", so getCimHome is expected to end
            // with one: for example "/opt/cim/" gives "/opt/cim/data/tmp".
            File cimTempDir = new File(SessionContext.getCimHome() + "data" + File.separator + "tmp");
            if (!cimTempDir.exists()) {
                if (!cimTempDir.mkdirs()) {
                    throw new IOException(Util.getMsgResource("BatchChooserExecutor.unable.create.dir", cimTempDir.getCanonicalPath()));
                }
            }
            String pwd = getValue();
            // Key and cipher both use PBEWithMD5AndDES, with the fixed literal bytes as salt and
            // Constants.ENCODING_ITERATIONS as the iteration count; these must match whatever
            // encrypted the file.
            PBEKeySpec keySpec = new PBEKeySpec(pwd.toCharArray());
            PBEParameterSpec pbeParamSpec = new PBEParameterSpec("CHANGEME".getBytes("UTF-8"), Constants.ENCODING_ITERATIONS);
            SecretKeyFactory kf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey secretKey = kf.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            // Each attempt creates a new uniquely named file with prefix "cim-batch-run-" and
            // suffix ".cim"; deleteOnExit removes all of them when the JVM ends.
            File decryptedFile = File.createTempFile("cim-batch-run-", ".cim", cimTempDir);
            //Make sure this file is deleted when the system exits so it is not left around..unencrypted
            decryptedFile.deleteOnExit();
            String decryptedFilePath = decryptedFile.getCanonicalPath();
            cipher.init(Cipher.DECRYPT_MODE, secretKey, pbeParamSpec);
            // Read file and decrypt
            CipherInputStream is = new CipherInputStream(new FileInputStream(pEncodedFile), cipher);
            FileOutputStream os = new FileOutputStream(decryptedFile);
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Streams through a 1024-byte buffer, decrypting as it reads.
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            is.close();
            os.flush();
            os.close();
            // Set only after the whole file has been written, so a failure midway leaves the
            // session path unchanged.
            SessionContext.setHeadlessInputFileAbsPath(decryptedFilePath);
            decryptedFileName = decryptedFilePath;
        } catch(Exception e) {
            // Every failure, including one raised by the cipher on a bad password, is logged at
            // debug level only and reported through the null return.
            SessionContext.getLogger().logDebug(e, this);
        }
        
        return decryptedFileName;
    }
}
