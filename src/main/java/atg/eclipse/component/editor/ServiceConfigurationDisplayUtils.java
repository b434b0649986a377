/*
 * Reads the text of a configuration source that lives either as a file under a directory or as an
 * entry inside an archive file. getConfigurationSourceString takes the container path and relative
 * path from the source and asks getInputStreamForSubFileMaybeZip for a stream. It then reads that
 * stream into a string. An IOException is printed and the method returns null.
 */
package atg.eclipse.component.editor;

import atg.core.io.FileUtils;
import atg.nucleus.ConfigurationSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ServiceConfigurationDisplayUtils {
	
	/**
	 * Retrieve the content of a configuration source object.
	 */
	public static String getConfigurationSourceString(ConfigurationSource pSource) {
		// Stays null when an IOException is thrown, so callers get null instead of an exception.
		String result = null;
		try {
			String containerPath = pSource.getFileSystemName();
			String relativePath = pSource.getPath();
			// The file-system name is the container (a directory or an archive) and the path
			// locates the file within it.
			InputStream is = getInputStreamForSubFileMaybeZip(new File(containerPath),relativePath);
			String contents = FileUtils.readInputString(is, null);
			StringWriter writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			pw.print(contents);
			result = writer.toString();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * Get the input stream for a possibly zipped file.
	 * @throws IOException
	 */
    public static InputStream getInputStreamForSubFileMaybeZip (File pBaseFile,String pRelativePath)
    throws IOException{
  	  // A missing container gives null instead of an exception.
  	  if(!pBaseFile.exists())
  		  return null;
        // Directories are read directly, and anything else that exists is opened as a zip archive.
        if (pBaseFile.isDirectory()) {
            File actualFile = new File(pBaseFile, pRelativePath);
            if (!actualFile.exists()) {
                return null;
            }
            return new FileInputStream(actualFile);
        } else {
            ZipFile zippy = new ZipFile(pBaseFile);
            // Zip entry names use forward slashes and no leading slash, so on Windows
            // \config\foo.properties becomes /config/foo.properties and then
            // config/foo.properties.
            String fixedRelativePath = pRelativePath.replace(File.separatorChar, '/');
            if(fixedRelativePath.startsWith("/"))
            	fixedRelativePath = fixedRelativePath.substring(1);
            // An absent entry yields null, just as a missing file does in the directory branch.
            ZipEntry zentry = zippy.getEntry(fixedRelativePath);
            if (zentry != null) {
                return zippy.getInputStream(zentry);
            }
            return null;
        }
    }
	

}
