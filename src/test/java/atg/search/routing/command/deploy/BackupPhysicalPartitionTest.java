package atg.search.routing.command.deploy;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * A backup whose file names are not set names an idea map and a storage file of their own in the
 * partition's folder of the deployment share.
 */
public class BackupPhysicalPartitionTest {

  @Test
  public void defaultIdeaMapAndStorageAreTwoFilesOfThePartition() {
    BackupPhysicalPartition backup = new BackupPhysicalPartition();
    backup.setSearchProjectId("Backup1");
    backup.setLogicalPartitionName("lp1");
    backup.setPhysicalPartitionId("pp1");
    String folder = "Backup1" + File.separator + "lp1" + File.separator + "pp1" + File.separator;
    assertTrue(backup.getIdeaMapFilename().startsWith(folder), backup.getIdeaMapFilename());
    assertTrue(backup.getStorageFilename().startsWith(folder), backup.getStorageFilename());
    assertNotEquals(backup.getIdeaMapFilename(), backup.getStorageFilename());
  }
}
