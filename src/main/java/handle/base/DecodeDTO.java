package handle.base;

import handle.MsgTypeEnum;

/**
 * What every decoded plugin output carries: its message type and identifier. DecodeReportDTO and
 * DecodeAckDTO add the rest of each type.
 */
public class DecodeDTO {

    /**
     * 消息类型
     */
    private MsgTypeEnum msgType;

    /**
     * 消息标识
     */
    private String identifier;

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

}
