/*
 * Stages EJB modules, whose ejb element names a .jar archive.
 */
package atg.ui.j2edit.model;

class EjbModuleStager extends ModuleStager {
    public String getArchiveExtension() {
        return ".jar";
    }
    public String getModuleNameTag() {
        return "ejb";
    }
}
