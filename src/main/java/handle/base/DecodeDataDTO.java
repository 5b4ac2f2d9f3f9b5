/*
 * Holds one entry of a decoded report's data array: the service id text, and that service's data
 * kept as an unconverted JSON tree.
 */
package handle.base;

import com.fasterxml.jackson.databind.JsonNode;

public class DecodeDataDTO {

    /**
     * 服务id
     */
    private String serviceId;

    /**
     * 服务数据
     */
    private JsonNode serviceData;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public JsonNode getServiceData() {
        return serviceData;
    }

    public void setServiceData(JsonNode serviceData) {
        this.serviceData = serviceData;
    }

    /**
     * Appends both fields as they are, so a null id or null data prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DecodeDataDTO [serviceId =");
        builder.append(serviceId);
        builder.append(", serviceData=");
        builder.append(serviceData);
        builder.append("]");
        return builder.toString();
    }

}
