/*
 * Holds one device's type, manufacturer id and name, model, protocol type and service id list as
 * plain fields with accessors; each setter stores its argument as given, null included, and
 * nothing is checked or derived here.
 */
package handle;

import java.util.List;

/**
 * The values read from the first device of devicetype-capability.json, with the serviceId of each
 * of its serviceTypeCapabilities.
 */
public class DeviceCapability {

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 厂商id
     */
    private String manufacturerId;

    /**
     * 厂商名称
     */
    private String manufacturerName;

    /**
     * 产品型号
     */
    private String model;

    /**
     * 协议类型
     */
    private String protocolType;

    /**
     * 服务id列表
     */
    private List<String> serviceIdList;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    /**
     * CheckTest expects init to log error code 1022 when the profile's model differs from the
     * package's, SM100 in the sample.
     */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * Returns the very list that setServiceIdList stored, so changes made through it show in this
     * object.
     */
    public List<String> getServiceIdList() {
        return serviceIdList;
    }

    public void setServiceIdList(List<String> serviceIdList) {
        this.serviceIdList = serviceIdList;
    }

}
