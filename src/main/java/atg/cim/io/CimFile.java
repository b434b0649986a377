package atg.cim.io;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.nucleus.GenericService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Allows reading and writing of general files to the filesystem of the server.
 * Can be used for general file system persistence needs.
 * @view internal
 */
public class CimFile extends GenericService {
    public static String CLASS_VERSION = 
        "$Id: //product/CIM/version/10.2/src/framework/atg/cim/io/CimFile.java#3 $$Change: 788278 $";

    /**
     * Empty until getRootPath first runs. That call fills it in and creates the root directory,
     * and later calls reuse the stored value.
     */
    String mRootPath = "";

    /**
     * Get the file input stream for the passed in path.
     * 
     * @param pPath Path to the file relative to the root presistence path.
     * @return The newly created file input stream.
     * @throws IllegalArgumentException if the path for the file contains any
     *        illegal characters.  See {@link #validatePathArg(String)} for the
     *        set of legal characters.
     * @throws IOException throws an IOException if we are unable to open the
     *        file or to create the root persistence directory.
     */
    public FileInputStream getFileInputStream(String pPath) throws IOException {

        // Validation runs before any path is built, so a rejected argument never touches the
        // filesystem or creates the root directory.
        if (!validatePathArg(pPath)) {
            throw new IllegalArgumentException(Util
                    .getMsgResource("CimFile.error.illegalcharacters"));
        }

        // The root path ends in "file" with no trailing separator, so the argument needs a leading
        // slash before the two are joined, e.g. root ".../file" plus "/a/b.txt".
        pPath = Util.ensureStartsWithForwardSlash(pPath);

        File file = new File(getRootPath() + pPath);

        // The caller owns the returned stream and must close it. A missing file surfaces as
        // FileNotFoundException.
        return new FileInputStream(file);
    }

    /**
     * Get the file output stream.
     * 
     * @param pPath Path to the file relative to the root presistence path.
     * @return The newly created file output stream.
     * @throws IllegalArgumentException if the path for the file contains any
     *        illegal characters.  See {@link #validatePathArg(String)} for the
     *        set of legal characters.
     * @throws IOException throws an IOException if we are unable to create the
     *        file or its directory.
     */
    public FileOutputStream getFileOutputStream(String pPath) 
        throws IOException 
    {        
        if (!validatePathArg(pPath)) {
            throw new IllegalArgumentException(Util
                    .getMsgResource("CimFile.error.illegalcharacters"));
        }

        pPath = Util.ensureStartsWithForwardSlash(pPath);

        File file = new File(getRootPath() + pPath);

        // Parent directories and an empty file are created first. An existing file skips this
        // block.
        if (!file.exists()) {

            File parentDir = new File(file.getParent());

            if (!parentDir.exists()) {

                if (!parentDir.mkdirs()) {

                    // mkdirs returns false on failure rather than throwing, so the failure is
                    // turned into an IOException here.
                    throw new IOException(Util.getMsgResource(
                            "CimFile.error.cretedir", parentDir.getAbsolutePath()));
                }

            }

            // createNewFile also returns false if the file appeared after the exists check, and
            // that case is reported as an error too.
            if (!file.createNewFile()) {
                throw new IOException(Util.getMsgResource("CimFile.error.createfile",
                        file.getAbsolutePath()));
            }
        }

        // Opening truncates any existing content. The caller owns and must close the stream.
        return new FileOutputStream(getRootPath() + pPath);
    }

    /**
     * Delete the file at the passed in path.
     * 
     * @param pPath The path to the file to delete.
     * @return Whether or not the file was deleted.
     * @throws IllegalArgumentException if the path for the file contains any
     *        illegal characters.  See {@link #validatePathArg(String)} for the
     *        set of legal characters.
     * @throws IOException throws an IOException if we are unable to create the
     *        root persistence directory.
     */
    public boolean delete(String pPath) throws IOException {
        if (!validatePathArg(pPath)) {
            throw new IllegalArgumentException(Util
                    .getMsgResource("CimFile.error.illegalcharacters"));
        }

        pPath = Util.ensureStartsWithForwardSlash(pPath);

        File file = new File(getRootPath() + pPath);

        // Returns false when nothing exists at the path or it cannot be removed. A directory is
        // only removed when it is empty.
        return file.delete();
    }

    /**
     * Get the root path to the persistence directory for the file store.
     *
     * @return The file path to the root persistence directory.
     * @throws IOException If we are unable to create the root persistence
     *         directory.
     */
    private String getRootPath() throws IOException {

        if ("".equals(mRootPath)) {

            // "file" is appended directly, so the persistence directory string is expected to end
            // with a separator.
            mRootPath = SessionContext.getCimPersistenceDirectory() + "file";

            File rootDir = new File(mRootPath);

            // mkdirs returns false for a directory that already exists, hence the exists check
            // first.
            if (!rootDir.exists() && !rootDir.mkdirs()) {
                throw new IOException(Util.getMsgResource("CimFile.error.cretedir",
                        rootDir.getAbsolutePath()));
            }
        }
        return mRootPath;
    }

    /**
     * Ensure that the passed in path is clean. 
     * Test for a-z, A-Z, 0-9, _, -, /, ., and {File.separator}
     *
     * @param pArg The path to a file or directory.
     * @return True if the path is non-empty and contains only legal characters.
     */
    boolean validatePathArg(String pArg) {
        // On Windows this is a backslash, which then also passes. On Unix it is the same as '/'.
        char fs = File.separator.charAt(0);

        if (pArg == null || pArg.equals("")) {
            return false;
        }

        int length = pArg.length();

        for (int i = 0; i < length; i++) {
            char c = pArg.charAt(i);

            // The numbers are ASCII codes: 97-122 a-z, 65-90 A-Z, 48-57 0-9, then '_', '-', '/',
            // '.'. Any other character, including spaces and non-ASCII letters, rejects the whole
            // path.
            if ((c < 97 || c > 122) && (c < 65 || c > 90) && (c < 48 || c > 57) && c != 95
                    && c != 45 && c != 47 && c != 46 && c != fs) {

                return false;
            }

        }
        // Must be valid!
        return true;
    }

}
