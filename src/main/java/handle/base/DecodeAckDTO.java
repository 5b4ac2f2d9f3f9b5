package handle.base;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A decoded deviceRsp command response: its error code and body node.
 */
public class DecodeAckDTO extends DecodeDTO {

    /**
     * 错误码
     */
    private int errcode;

    /**
     * 命令响应内容
     */
    private JsonNode body;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setBody(JsonNode body) {
        this.body = body;
    }

}
