/*
 * Holds a plugin package's values as plain string fields with accessors; each setter stores its
 * argument unchanged, null included, and this class checks nothing.
 */
package handle;

/**
 * The values read from the plugin package's package-info.json, the bundle ones from its first
 * bundles entry.
 */
public class PackageInfo {

    /**
     * 规范版本
     */
    private String specVersion;

    /**
     * 插件包版本
     */
    private String version;

    /**
     * 厂商名称
     */
    private String manufacturerName;

    /**
     * 插件包类型
     */
    private String packageType;

    /**
     * 插件jar文件名
     */
    private String fileName;

    /**
     * bundle名称
     */
    private String bundleName;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 产品型号
     */
    private String model;

    /**
     * bundle版本
     */
    private String bundleVersion;

    public void setSpecVersion(String specVersion) {
        this.specVersion = specVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    /**
     * The name of the plugin jar inside the package, kept as written in package-info.json.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * When package-info.json has no model key, CheckTest expects init to log error code 1014.
     */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

}
