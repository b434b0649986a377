package atg.cim.worker.common;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.PropertyFile;
import atg.cim.model.PropertyGroup;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * Persists the properties of a property file for a server instance type in the product selection,
 * instead of writing them to disk.
 */
public class PropertyFilePersisterTask extends MapPropertyFileCreatorTask {

    // class version string
    public static String CLASS_VERSION =
          "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/worker/common/PropertyFilePersisterTask.java#3 $$Change: 788278 $";

    /**
     * the type of server instance for which the property file is created
     */
    private String mServerInstanceTypeId = null;


    public String getServerInstanceTypeId() {
        return mServerInstanceTypeId;
    }

    public void setServerInstanceTypeId(String pServerInstanceTypeId) {
        mServerInstanceTypeId = pServerInstanceTypeId;
    }

    /**
     * {@inheritDoc}
     */
    public boolean canExecute() {
        // The type id is checked before the superclass checks, so its message takes precedence.
        if (Util.isNullOrBlank(mServerInstanceTypeId)) {
            mMessage = Util.getMsgResource("PropertyFileClearPersistanceTask.type.cantbe.null");
            return false;
        }
        return super.canExecute();
    }

    /**
     * {@inheritDoc}
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        // create the property file with a "base" property group
        PropertyFile propFile = new PropertyFile();
        // Only the File's path string is recorded, and nothing is written to disk.
        propFile.setFileName(getPropertiesFile().toString());
        propFile.setComment(getComment());
        PropertyGroup basePropGroup = new PropertyGroup("base");

        // now copy over all of the properties so that they're persisted
        for (Object propName : getProps().keySet()) {
            Object propValue = getProps().get(propName);
            Property persistProp = new Property();
            persistProp.setName(propName.toString());
            persistProp.setStringValue(propValue.toString());
            basePropGroup.addProperty(persistProp);
        }

        // The class name is stored under "className", not "$class". The scope is not persisted.
        if (Util.isNullOrBlank(getClassName()) == false) {
            Property classProp = new Property();
            classProp.setName("className");
            classProp.setStringValue(getClassName());
            basePropGroup.addProperty(classProp);
        }

        propFile.addPropertyGroup(basePropGroup);

        // persist the properties
        ProductSelection prodSelection = ProductContext.getProductSelection();
        // The selection is read, changed and set back so that the context holds the added file.
        prodSelection.addServerInstanceTypePropertyFile(mServerInstanceTypeId, propFile);
        ProductContext.setProductSelection(prodSelection);
    }

    /**
     * Gets the ID of the server instance type for the key "serverInstanceTypeId", otherwise defers to the superclass.
     *
     * @param pKey the key to get the property by
     *
     * @return Object the value for the key
     */
    public Object get(Object pKey) {
        // This key is kept in the field instead of in the properties, so it is never persisted as
        // a property.
        if ("serverInstanceTypeId".equals(pKey)) {
            return getServerInstanceTypeId();

        }
        return super.get(pKey);

    }
    /**
     * Sets the ID of the server instance type for the key "serverInstanceTypeId", otherwise defers to the superclass.
     *
     * @param pKey the key to put the property by
     * @param pValue the value to put
     *
     * @return Object the previous value for the key
     */
    public Object put(Object pKey, Object pValue) {
        if ("serverInstanceTypeId".equals(pKey)) {
            String old = mServerInstanceTypeId;
            // pValue must be non-null. The previous id is returned, matching the usual put
            // contract.
            setServerInstanceTypeId(pValue.toString());
            return old;
        }
        return super.put(pKey, pValue);
    }
}
