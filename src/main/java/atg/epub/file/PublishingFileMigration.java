package atg.epub.file;

import atg.adapter.secure.SecuredRepositoryObject;
import atg.adapter.version.RepositoryVersionItem;
import atg.adapter.version.RepositoryVersionItemImpl;
import atg.adapter.version.VersionItemUtils;
import atg.adapter.version.VersionRepository;
import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;
import atg.service.dynamo.LangLicense;
import atg.versionmanager.Asset;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.FileChecksum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.TransactionManager;

/**
 * A Nucleus component that migrates File assets from the database to the filesystem.
 * The content of every version of each file asset is written to a file
 * below the path prefix of the repository's content property.
 */
public class PublishingFileMigration extends GenericService {

  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/DBFileMigration/classes/atg/epub/file/PublishingFileMigration.java#3 $$Change: 788278 $";

  /** Name of the resource bundle that provides messages to the migration manager. */
  static final String RESOURCE_NAME = "atg.epub.file.MigrationResources";

  /** A ResourceBundle object that provides messages for the migration manager. */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());


  /** True if a migration is currently running. */
  private boolean mRunning = false;

  /** Message for printing in the resulting HTML page. */
  private String mMessage = null;

  /** TransactionManager. */
  private TransactionManager mTransactionManager = null;
  /**
   * Gets the transaction manager.
   *
   * @return The transaction manager.
   */
  public TransactionManager getTransactionManager() {
        return mTransactionManager;
  }

  /**
   * Sets the transaction manager.
   *
   * @param pTransactionManager The transaction manager.
   */
  public void setTransactionManager( final TransactionManager pTransactionManager ) {
        mTransactionManager = pTransactionManager;
  }


  /** Batch size. */
  private int mBatchSize = 100;

  public int getBatchSize() {
    return mBatchSize;
  }

  public void setBatchSize (int pBatchSize) {
    mBatchSize = pBatchSize;
  }


  /**
   * Migrate the database content to a file in the filesystem.
   * @param pFileReps comma-separated names of the file repositories
   */
  public void migrate(String pFileReps) {
    // The check and the set of mRunning happen under one lock, so two callers cannot both start a
    // run. A call made while a run is active returns at once.
    synchronized (this) {
      if (this.mRunning) {
        return;
      }

      this.mRunning = true;
    }

    // get the repositories to migrate file assets from.
    StringTokenizer st = new StringTokenizer(pFileReps, ",", false);
    // pFileReps must not be null. Empty tokens are skipped, so "a,,b" gives two names, and spaces
    // around a name are kept as part of it.
    String[] reps = new String[st.countTokens()];

    int i = 0;
    while (st.hasMoreTokens()) {
      reps[i] = st.nextToken();
      i++;
    }

    st = null;
    VersionRepository fileReps[] = new VersionRepository[reps.length];

    // Get each component from Nucleus
    // verify this is a versioned repository
    for (i = 0; i < reps.length; i++) {
      // Use resolveName to find a component from its name.
      // resolveName will return null if no Nucleus component is found
      Object comp = resolveName(reps[i]);

      // check to make sure this is an versioned repository.
      if ((comp == null) || !(comp instanceof VersionRepository)) {
        // The name is HTML-escaped because mMessage is printed unescaped into the admin page.
        mMessage = Messages.getString("PublishingFileMigration.notVersionRepository", new String[] {escapeHtml(reps[i])});

        // migration not run.
        mRunning = false;

        // Every name is resolved before any file is written, so one bad name stops the whole run
        // with nothing migrated.
        return;
      } // if

      // cast and put in the local array
      fileReps[i] = (VersionRepository) comp;
    } // for

    reps = null;

    VersionRepository fileRep = null;
    VersionFilePropertyDescriptor pd = null;
    for (i=0; i<fileReps.length; i++) {
      fileRep = fileReps[i];

      // Work out what the base directory for the repository is on the file system
      // and compute the total number of file assets to migrate.
      pd = null;
      int totalItems = 0;
      try {
        // The content property of fileAsset has to be a VersionFilePropertyDescriptor; its path
        // prefix is the root directory for this repository's files.
        pd = ((VersionFilePropertyDescriptor) fileRep.getItemDescriptor("fileAsset").getPropertyDescriptor("content"));
        RqlStatement statement = RqlStatement.parseRqlStatement("ALL", false);
        // totalItems is only used in the progress message.
        totalItems =statement.executeCountQuery(fileRep.getView("fileAsset"), new Object[0]);
      } catch (RepositoryException re) {
        if (isLoggingError())
          logError(Messages.getString("PublishingFileMigration.13"), re);
      mMessage = Messages.getString("PublishingFileMigration.13");
      mRunning = false;
      return;
      }

      // from now on work with a File
      File versionStore = new File(pd.getPathPrefix());

      // make sure that the file exists
      if (!versionStore.exists()) {
        versionStore.mkdirs();
      }

      // get items to migrate in batches
      int startIndex = 0;
      boolean finished = false;

      int batchSize = this.getBatchSize();
      int migrateCount = 0;

      while (!finished) {
        // use a new transaction for each batch.
        TransactionDemarcation td = new TransactionDemarcation();
        boolean ended = false;
        boolean batchOk = false;
        try {
          // Each batch runs in its own transaction, so batches finished before a failure keep
          // their checksum updates.
          td.begin(this.getTransactionManager());

          // execute a RQL statement to fetch the batch content
          RqlStatement statement = RqlStatement.parseRqlStatement("ALL RANGE " + startIndex + "+" + batchSize, true);
          // RANGE start+count pages through the assets; with a batch size of 100 the queries are
          // 0+100, then 100+100, and so on.
          RepositoryItem[] items = statement.executeQuery(fileRep.getView("fileAsset"), new Object[0]);
          // A short batch is the last one. When the total is an exact multiple of the batch size,
          // one more query comes back empty or null and ends the loop.
          if (items != null && items.length < batchSize) {
              // this is the last batch
              finished = true;
          }

                // stop with this repository when there is nothing to do.
                if (items == null) {
                        batchOk = true;
                        break;
                }

          migrateCount += items.length;
          // get content from the database and write it to the filesystem
          for (int j=0; j<items.length; j++) {
            // Every version of an asset is written, not only the current one.
            Asset asset = fileRep.getVersionManager().getAsset(items[j]);

            // get the versions of this Asset.
            for (Iterator iter = asset.getAllVersions().iterator(); iter.hasNext();) {
                // get the RepositoryVersionItem and migrate the content

                // get the version
                AssetVersion av = (AssetVersion) iter.next();
                Object item = av.getRepositoryItem();
                if (item instanceof SecuredRepositoryObject) {
                    // A secured wrapper is unwrapped so the casts below reach the underlying
                    // version item.
                    item = (RepositoryVersionItemImpl) ((SecuredRepositoryObject) item).getRepositoryItem();
                }

                // get the byte[] content
                RepositoryVersionItem versionItem = (RepositoryVersionItem) item;

                // Null content becomes an empty file, and a String is encoded with the platform
                // default charset. Any other type leaves bytes null.
                Object content = versionItem.getPropertyValue("dbcontent");
                byte[] bytes = null;
                if (content == null)
                          bytes = new byte[0];
                else if (content instanceof byte[])
                                          bytes = (byte[]) content;
                else if (content instanceof String)
                        bytes = ((String)content).getBytes();

                        // compute and store checksum
                        MutableRepositoryItem fileItem = VersionItemUtils.getVersionItem((RepositoryVersionItemImpl)item);

                        // The checksum is taken over the same bytes that are written to the file,
                        // so the two agree.
                        fileItem.setPropertyValue("checksum", new Long(FileChecksum.calculateChecksum(bytes)));


                        // create the output file
                File f;

                // get the file path
                String path = FileAssetUtils.generateFileAssetFilePath(fileRep.getRepositoryName(),
                                                                       versionItem,
                                                                       versionItem.getVersion().toString());

                // create the file
                f = new File(versionStore, path);

                // A file left by an earlier run is removed and created again.
                if (f.exists())
                  f.delete();

                File containerDirectory = f.getParentFile();
                if (!containerDirectory.exists())
                  containerDirectory.mkdirs();
                f.createNewFile();
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(bytes);
                fos.flush();
                fos.close();

                fos = null;
                f = null;
                containerDirectory = null;
                path = null;
                bytes = null;
                content = null;
            }
          }

          // Ends the batch transaction without asking for rollback, so this batch's checksum
          // changes are kept.
          ended = true;
          td.end(false);

          if (isLoggingInfo())
            logInfo(Messages.getString("PublishingFileMigration.migrationStatus", new String[] {migrateCount + "", totalItems + ""}));
          batchOk = true;
        } catch (IOException ioe) {
          if (isLoggingError())
            logError(Messages.getString("PublishingFileMigration.12"), ioe);
            return;
        } catch (RepositoryException re) {
          if (isLoggingError())
            logError(Messages.getString("PublishingFileMigration.13"), re);
            return;
        } catch (TransactionDemarcationException tde) {
          if (isLoggingError())
            logError(Messages.getString("PublishingFileMigration.14"), tde);
          return;
        } catch (VersionException ve) {
          if (isLoggingError())
            logError(Messages.getString("PublishingFileMigration.migrationFailed", new Object[] {versionStore.getAbsolutePath()}), ve);
          return;
        } finally {
          // This finally block runs after every batch; only a failed batch ends the run here.
          if (!ended) {
            try {
              td.end(true);
            } catch (TransactionDemarcationException tde) {
              if (isLoggingError())
                logError(Messages.getString("PublishingFileMigration.14"), tde);
            }
          }
          if (!batchOk) {
            mMessage = Messages.getString("PublishingFileMigration.17");
            mRunning = false;
          }
        }
        // The next batch starts where this one ended.
        startIndex += batchSize;
      }
    }

    // migration run.
    mMessage = Messages.getString("PublishingFileMigration.17");
    mRunning = false;
  }

  /**
   * Encodes a plain text value for inclusion in HTML output.
   *
   * @param pText The text.
   *
   * @return The encoded text.
   */
  private static String escapeHtml(String pText) {
    // Null comes back as null and is not turned into an empty string.
    if (pText == null) {
      return null;
    }
    // The initial capacity is the input length; the builder grows when entities lengthen the text.
    StringBuilder sb = new StringBuilder(pText.length());
    for (int k = 0; k < pText.length(); k++) {
      char c = pText.charAt(k);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * <p> Creates the administration tool for <code>PublishingFileMigration</code>
   *
   * @return Administration tool.
   */
  @Override
  protected Servlet createAdminServlet() {
    return new PublishingFileMigrationAdminServlet(this, getNucleus());
  }

    /**
     * This class defines the administration interface for the {@link PublishingFileMigration}.
     *
     */
    class PublishingFileMigrationAdminServlet extends ServiceAdminServlet {
        public PublishingFileMigrationAdminServlet(PublishingFileMigration pService, Nucleus pNucleus) {
            super(pService, pNucleus);
        }

        /** Prints the administration form. */
        @Override
        protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut) throws ServletException, IOException {
            PublishingFileMigration service = (PublishingFileMigration) mService;

            // The form is handled before the page is printed. migrate runs inside this request, so
            // the page appears only after the run returns and then shows its message.
            requestAction(pRequest, pOut, service);
            printAdminInfo(pRequest, pOut, service);

            super.printAdmin(pRequest, pResponse, pOut);
        }

        /**
         * Prints the last message and the migration form, or a notice that a migration is running.
         *
         * @param pRequest   HTTP servlet request.
         * @param pOut       Output stream.
         * @param pMigration The service we are administering.
         *
         * @exception ServletException
         * @exception IOException
         */
        protected void printAdminInfo(HttpServletRequest pRequest, ServletOutputStream pOut, PublishingFileMigration pMigration) throws ServletException, IOException {


            // mRunning and mMessage belong to the enclosing service. A message is shown once and
            // then cleared.
            if (!mRunning) {
                if (mMessage != null) {
                    pOut.println("<p><b>" + mMessage + "</b></p>");
                    mMessage = null;
                }

                pOut.println(Messages.getString("PublishingFileMigration.20"));

                // print the form
                pOut.print("<form action=\"");

                String action = pRequest.getPathInfo();
                // The form posts back to this component's admin page.
                pOut.print(formatServiceName(action, pRequest));
                pOut.println("\" method=POST>");

                // The hidden migrate field is what requestAction looks for to start a run.
                pOut.println("  <input type='HIDDEN' name='migrate' value='1'>");
                pOut.println("  <input type='text' name='fileReps' value='/atg/epub/file/PublishingFileRepository' size='60'>");

                // migrate button
                pOut.println("  <input type='submit' name='submit' value='Migrate'>");
                pOut.println("</form></p>");
            } else {
                pOut.println("<b>File migration from the database to the file system is currently running.</b>");
            }

        }

        /**
         * Handles form submission and starts the migration when requested.
         */
        protected synchronized void requestAction(HttpServletRequest pRequest, ServletOutputStream pOut, PublishingFileMigration pService) throws ServletException, IOException {
            String paction = pRequest.getParameter("migrate");
            String fileReps = pRequest.getParameter("fileReps");

            // Only a non-blank migrate parameter starts a run, and fileReps is passed on exactly
            // as received.
            if (!StringUtils.isBlank(paction)) {
                migrate(fileReps);
            }
        }

    }
}
