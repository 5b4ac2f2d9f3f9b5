package handle;

/**
 * The Bundle-Name, Bundle-Version and Bundle-SymbolicName values read from the plugin jar's
 * META-INF/MANIFEST.MF.
 */
public class Manifest {

    /**
     * Bundle-Name
     */
    private String name;

    /**
     * Bundle-Version
     */
    private String version;

    /**
     * Bundle-SymbolicName
     */
    private String symbolicName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSymbolicName() {
        return symbolicName;
    }

    public void setSymbolicName(String symbolicName) {
        this.symbolicName = symbolicName;
    }

}
