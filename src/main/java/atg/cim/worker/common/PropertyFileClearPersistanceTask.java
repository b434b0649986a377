package atg.cim.worker.common;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * Clears the persisted property files of a server instance type from the product selection.
 */
public class PropertyFileClearPersistanceTask extends PropertyFilePersisterTask {

    // class version string
    public static String CLASS_VERSION =
          "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/worker/common/PropertyFileClearPersistanceTask.java#3 $$Change: 788278 $";

    /**
     * {@inheritDoc}
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        // The selection is read, changed and then set back so that the context holds the updated
        // selection.
        ProductSelection prodSelection = ProductContext.getProductSelection();
        // clear the persisted property files for the server instance type
        prodSelection.clearServerInstanceTypeConfigFiles(getServerInstanceTypeId());
        ProductContext.setProductSelection(prodSelection);
    }

    /**
     * {@inheritDoc}
     */
    public boolean canExecute() {
        // This replaces the superclass check entirely: only the type id is required, and no
        // properties file or properties are needed.
        if (Util.isNullOrBlank(getServerInstanceTypeId())) {
            mMessage = Util.getMsgResource("PropertyFileClearPersistanceTask.type.cantbe.null");
            return false;
        }
        return true;
    }

}
