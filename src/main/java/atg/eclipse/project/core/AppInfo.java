/*
 * Holds one application entry from a Dynamo install: its name, description, module names kept as
 * one path-separated string, and resolved required modules. getModuleNames splits the stored
 * module string on demand, and the static getRequiredModules joins the required modules of several
 * entries and resolves the result through AppUtils against a Dynamo root. Serialization uses the
 * default field layout.
 */
package atg.eclipse.project.core;

import atg.applauncher.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A class that represents applications defined in a Dynamo install.
 */
public class AppInfo implements Serializable {

    public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/core/AppInfo.java#1 $$Change: 735822 $"; //$NON-NLS-1$

    private String mName, mDescription, mModuleNames, mRequiredModules;

    private static final long serialVersionUID = 3004803125050689279L;

    /**
     * Required modules stay null until setRequiredModules is called.
     */
    public AppInfo(String pName, String pDescription, String pModuleNames)
                throws EclipseWizardException {
        mName = pName;
        mDescription = pDescription;
        mModuleNames = pModuleNames;
    }

    public AppInfo() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    public String getModuleNamesAsString() {
        return mModuleNames;
    }

    /**
     * Builds a new list on each call; empty tokens are dropped, so A::B on Unix gives [A, B], and
     * a null module string throws a NullPointerException.
     */
    public List getModuleNames() {
        List moduleList = new ArrayList();
        StringTokenizer tok = new StringTokenizer(mModuleNames, File.pathSeparator, false);
        while (tok.hasMoreTokens()) {
            moduleList.add(tok.nextToken());
        }
        return moduleList;
    }

    public void setModuleNames(String pModuleNames) {
        mModuleNames = pModuleNames;
    }

    public void setRequiredModules(String pRequiredModules) {
        mRequiredModules = pRequiredModules;
    }

    public String getRequiredModules() {
        return mRequiredModules;
    }

    public static String[] getRequiredModules(AppInfo[] appInfos, String dynRoot) {
        // A null array gives null, not an empty array.
        if (appInfos == null) {
            return null;
        }
        StringBuffer moduleListBuffer = new StringBuffer();
        for (int i = 0; i < appInfos.length; i++) {
            if (i != 0) {
                moduleListBuffer.append(File.pathSeparator);
            }
            // Entries are joined with the path separator, so required modules A and B:C give A:B:C
            // before resolution; an entry with null required modules is appended as the text null.
            moduleListBuffer.append(appInfos[i].getRequiredModules());
        }
        String moduleListStr = AppUtils.getRequiredModules(moduleListBuffer.toString(), dynRoot, dynRoot);
        StringTokenizer moduleTokens = new StringTokenizer(moduleListStr, File.pathSeparator);
        // The array is sized from countTokens before reading, so each token fills exactly one
        // slot.
        String[] requiredModules = new String[ moduleTokens.countTokens() ];
        int i = 0;
        while (moduleTokens.hasMoreTokens()) {
            requiredModules[ i ] = moduleTokens.nextToken();
            i++;
        }
        return requiredModules;
    }

    /**
     * Only default serialization is done, writing every non-transient field.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
    }

    public String toString() {
        // Returns the name alone, which is null until one is set.
        return mName;
    }

    public static void main(String[] pArgs) throws IOException, EclipseWizardException {
    }

}
