package handle;

/**
 * The message types that a plugin's decode output can carry.
 */
public enum MsgTypeEnum {

    /**
     * 设备数据上报
     */
    DEVICEREQ,

    /**
     * 设备命令响应
     */
    DEVICERSP

}
