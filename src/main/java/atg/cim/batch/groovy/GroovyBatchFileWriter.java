/*
 * Writes recorded configuration as a Groovy batch script that GroovyBatchExecutor can read back.
 * Properties recorded by addProp accumulate until executeTask bundles them into a BatchTask.
 * writeFile and writeTemporaryGroovyFile place whatever addProductTasks adds ahead of the recorded
 * tasks, inside a builder.cim block under the header comment. writeEncryptedFile runs three steps
 * in order: write the script to a temporary file, encrypt it into a second temporary file, then
 * copy that file behind a plain-text marker into the target. Each write ends by clearing the
 * recorded properties and tasks.
 */
package atg.cim.batch.groovy;

import atg.cim.BatchException;
import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.batch.ProductBatchFileWriter;
import atg.cim.headless.KeyValuePair;
import atg.cim.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class GroovyBatchFileWriter extends ProductBatchFileWriter {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/groovy/GroovyBatchFileWriter.java#3 $$Change: 788278 $";

    /**
     * Tasks in the order executeTask was called.
     */
    List<BatchTask> mTasks = new ArrayList();

    public GroovyBatchFileWriter() {

    }

    @Override
    public void clearPropertiesAndTasks() {
        super.clearPropertiesAndTasks();

        mTasks.clear();
    }

    @Override
    protected void addProp(String pClassName, String pPropertyName, Object pValue) {
        // The class name is not stored. The property belongs to whichever task executeTask is
        // given next.
        getProps().add(new GroovyKeyValuePair(pPropertyName, pValue));
    }

    @Override
    protected void executeTask(String pClassName) {

        // The current properties are copied into the new task, then replaced with an empty list so
        // the next task starts clean. A task with no properties is still written.
        BatchTask task = new BatchTask(pClassName);
        for (KeyValuePair kvp : getProps()) {
            task.getProps().add(new GroovyKeyValuePair(kvp.getKey(), kvp.getValue()));
        }
        mTasks.add(task);
        setProps(new ArrayList());
    }

    @Override
    public void writeFile(String pFilePath) throws BatchException {

        // Whatever addProductTasks places in mTasks comes before the tasks recorded so far. For
        // example, recorded A and product P are written as P then A.
        List<BatchTask> oldTasks = mTasks;
        mTasks = new ArrayList<BatchTask>();
        addProductTasks();
        mTasks.addAll(oldTasks);

        StringBuilder script = new StringBuilder();
        script.append(GroovyBatchExecutor.HEADER_COMMENT);
        script.append("\n");
        // The result has the header line, then "builder.cim {", one rendered task per line, and a
        // closing brace.
        script.append("builder.cim {\n");
        for (BatchTask task : mTasks) {
            script.append(task.toString("  "));
            script.append("\n");
        }
        script.append("}");

        FileWriter writer = null;
        try {
            writer = new FileWriter(pFilePath);
            writer.append(script);
        } catch (IOException e) {
            throw new BatchException(e);
        } finally {
            // A failure while closing is ignored, since the content has already been appended.
            if (writer != null) try {
                writer.close();
            } catch (IOException e) {
            }
        }

        // Clearing lets the same writer be reused for another file without repeating tasks.
        clearPropertiesAndTasks();
    }

    public String writeTemporaryGroovyFile(File pFileDirectory) throws IOException{
        String tempFileName = null;
        FileWriter writer = null;
        List<BatchTask> oldTasks = mTasks;
        mTasks = new ArrayList<BatchTask>();
        addProductTasks();
        mTasks.addAll(oldTasks);

        StringBuilder script = new StringBuilder();
        script.append(GroovyBatchExecutor.HEADER_COMMENT);
        script.append("\n");
        script.append("builder.cim {\n");
        for (BatchTask task : mTasks) {
            script.append(task.toString("  "));
            script.append("\n");
        }
        script.append("}");
        
        Random rand = new Random(System.currentTimeMillis());
        // createTempFile already makes the name unique, and the random number only adds to the
        // prefix. deleteOnExit removes the file when the JVM exits normally.
        File tempFile = File.createTempFile("cimbatch-" + rand.nextInt(Integer.MAX_VALUE), ".tmp", pFileDirectory);
        tempFile.deleteOnExit();
        tempFileName = tempFile.getCanonicalPath();
        writer = new FileWriter(tempFile);
        writer.append(script);
        if (writer != null) writer.close();
        
        return tempFileName;
    }

    public String writeTemporaryEncryptedFile(String pInputFileName, File pFileDirectory) throws Exception{
        String temporaryEncryptedFileName = null;
        CipherOutputStream cos = null;
        FileInputStream fis = null;
        // The key is derived from the session's password. The salt and iteration count are fixed
        // constants, so the same password always yields the same key.
        PBEKeySpec keySpec = new PBEKeySpec(SessionContext.getEncryptionKeyPassword().toCharArray());

        // Create PBE parameter set
        PBEParameterSpec pbeParamSpec;
        byte[] salt = Constants.GROOVY_SALT.getBytes("UTF-8");
        int count = Constants.ENCODING_ITERATIONS;
        pbeParamSpec = new PBEParameterSpec(salt, count);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey secretKey = keyFactory.generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        
        fis = new FileInputStream(pInputFileName);
        // The cipher needs the same salt and count as the key's parameter spec, given here at
        // init.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, pbeParamSpec);
        
        // temp file for storing encrypted data
        Random rand = new Random(System.currentTimeMillis());
        File tempEncryptedFile = File.createTempFile("temp-encrypted-" + rand.nextInt(Integer.MAX_VALUE), ".tmp", pFileDirectory);
        tempEncryptedFile.deleteOnExit();
        temporaryEncryptedFileName = tempEncryptedFile.getCanonicalPath();
        
        cos = new CipherOutputStream(new FileOutputStream(tempEncryptedFile), cipher);
        // Reads eight bytes at a time. CipherOutputStream buffers partial blocks itself.
        byte[] buffer = new byte[8];

        // read the groovy script file into byte array and write it into cipher output stream
        int bytesRead = fis.read(buffer);
        while (bytesRead != -1) {
            cos.write(buffer, 0, bytesRead);
            bytesRead = fis.read(buffer);
        }
        
        cos.flush();
        // Closing the stream writes the final padded block, so the encrypted file is incomplete
        // until this point.
        cos.close();
        fis.close();
            
        return temporaryEncryptedFileName;
    }

    // append the marker and file data into fileOutputStream, marker = "---ENCRYPTED_BY_CIM---"        
    public void createEncryptedFileWithHeader(String pInputFilePath, String pOutputFilePath) throws Exception{
         
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(pInputFilePath));
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(pOutputFilePath));
        
        bos.write("---ENCRYPTED_BY_CIM---".getBytes("UTF-8"));
        
        byte[] buffer = new byte[8];
        int x;
        x = bis.read(buffer);
        while (x != -1) {
            bos.write(buffer, 0, x);
            x = bis.read(buffer);
        }
        
        bis.close();
        bos.close();
    }

    @Override
    public void writeEncryptedFile(String pFilePath) throws BatchException {
        try {
            // Directory to store temporary file generated
            File cimTempDir = new File(SessionContext.getCimHome() + "data" + File.separator + "tmp");
            if (!cimTempDir.exists()) {
                if (!cimTempDir.mkdirs()) {
                    throw new IOException(Util.getMsgResource("GroovyBatchFileWriter.unable.create.dir",cimTempDir.getCanonicalPath()));
                }
            }
            
            // Both temporary files stay in this directory until the JVM exits.
            String groovyTempFileName = writeTemporaryGroovyFile(cimTempDir);
            
            String tempEncryptedFileName = writeTemporaryEncryptedFile(groovyTempFileName, cimTempDir);
            
            createEncryptedFileWithHeader(tempEncryptedFileName, pFilePath);
        } catch (Exception e) {
            throw new BatchException(e);
        }

        clearPropertiesAndTasks();
    }
}
