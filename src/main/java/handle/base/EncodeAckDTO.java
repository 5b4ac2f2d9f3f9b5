package handle.base;

/**
 * The ack to a data report, which ProtocolImplement.encodeAck hands to the plugin as cloudRsp.
 */
public class EncodeAckDTO {

    /**
     * 消息标识
     */
    private String identifier;

    /**
     * 上报的原始数据
     */
    private byte[] request;

    /**
     * 错误码
     */
    private int errcode;

    /**
     * 是否还有下一个包
     */
    private int hasMore;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public byte[] getRequest() {
        return request;
    }

    public void setRequest(byte[] request) {
        this.request = request;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

}
