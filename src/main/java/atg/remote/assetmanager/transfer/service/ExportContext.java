package atg.remote.assetmanager.transfer.service;

import atg.repository.RepositoryException;
import atg.service.transfer.AssetFileExportOperation;
import atg.servlet.ServletUtil;
import atg.web.util.AssetUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @see atg.remote.assetmanager.transfer.service.TransferContext
 */
public class ExportContext extends TransferContext {

    /**
     * Class version string
     */
    public static String CLASS_VERSION =
            "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/ExportContext.java#2 $$Change: 768697 $";

    /**
     * Base name that getOutputFileName places after the timestamp, unless setExportFileName
     * replaces it.
     */
    public static final String DEFAULT_FILE_NAME = "export";

    private static final String EXCEL_FILE_FORMAT = "xls";
    private static final String CSV_FILE_FORMAT = "csv";

    private ByteArrayOutputStream mOutputBuffer;
    /**
     *
     * @return a ByteArrayOutputStream representing the output file.
     */
    public ByteArrayOutputStream getOutputBuffer() {
        return mOutputBuffer;
    }
    protected void setOutputBuffer(ByteArrayOutputStream pOutputBuffer) {
        this.mOutputBuffer = pOutputBuffer;
    }

    private String mExportFileName = DEFAULT_FILE_NAME;
    public String getExportFileName() {
        return mExportFileName;
    }
    public void setExportFileName(String pFileName) {
        this.mExportFileName = pFileName;
    }

    private String mExporterPath;

    /**
     * @return the path to the Export Operation to use when exporting data
     * from the repository.
     */
    public String getExporterPath() {
        return this.mExporterPath;
    }

    /**
     * @param pExporterPath
     * The path to the Export Operation to use when exporting data
     * from the repository.
     */
    public void setExporterPath(String pExporterPath) {
        this.mExporterPath = pExporterPath;
    }

    private String mCsvExporterPath;
    public String getCsvExporterPath() {
        return mCsvExporterPath;
    }
    public void setCsvExporterPath(String pCsvExporterPath) {
        this.mCsvExporterPath = pCsvExporterPath;
    }

    /**
     * A csv format, matched without regard to case, selects the CSV exporter path; every other
     * format uses the default path. The component is looked up through the current request, so a
     * request must be active. Returns null when the matching path is unset.
     */
    protected AssetFileExportOperation getExporter() {
        if(getExportFileFormat().equalsIgnoreCase(CSV_FILE_FORMAT)) {
            return (mCsvExporterPath != null)  ? (AssetFileExportOperation)ServletUtil.getCurrentRequest().resolveName(mCsvExporterPath) : null;
        }
        return (mExporterPath != null)  ? (AssetFileExportOperation)ServletUtil.getCurrentRequest().resolveName(mExporterPath) : null;
    }

    public String getOutputFileName() {
        // Twelve-digit prefix; kk runs from 1 to 24, so midnight is written as hour 24. Each call
        // builds a new name from the current time, and it calls getExporter, so it needs the same
        // request and path.
        String datestr = new SimpleDateFormat("yyMMddkkmmss").format(new Date());
        StringBuilder buffer = new StringBuilder(datestr);
        buffer.append(getExportFileName());
        buffer.append(getExporter().getFileNameExtension());
        return buffer.toString();
    }

    /**
     * Make any additional initializations to the exporter returned
     * by a call to {@link #getExporter}.
     */
    @Override
    public void initialize(String pAssetType, List<String> pPropertyNames) throws TransferContextInitializationException {
        // calling the parent's initialize method
        super.initialize(pAssetType, pPropertyNames);

        // Set up an output buffer if we don't already have one
        if (null == getOutputBuffer()) {
            setOutputBuffer(new ByteArrayOutputStream());
        }

        // Set the asset type display name and the output stream on the exporter.
        String typeDisplayName;
        // Lookup failures are rethrown as TransferContextInitializationException, which stops
        // initialization before the exporter is touched.
        try {
            typeDisplayName = AssetUtil.getTypeDisplayNameForFullyQualifiedType(pAssetType);
        } catch (RepositoryException ex) {
            throw new TransferContextInitializationException(ex);
        }
        // Resolved again on each call; the display name and stream are set on whatever instance
        // the request returns.
        AssetFileExportOperation exporter = getExporter();
        exporter.setAssetTypeDisplayName(typeDisplayName);
        exporter.setOut(getOutputBuffer());
    }

    /**
     * Empties the buffer but keeps the object, so later output goes to the same stream.
     */
    @Override
    public void clear() {
        super.clear();
        if (getOutputBuffer() != null) {
            getOutputBuffer().reset();
        }
    }

}
