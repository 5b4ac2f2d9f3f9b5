/*
 * Runs a device codec plugin from a jar through reflection. It decodes raw device bytes into
 * report or ack DTOs, and encodes command or ack JSON back into bytes. Each codec method builds
 * its own class loader over tmp_package/preload/<fileName>, creates an instance of className with
 * its no-argument constructor, and calls the plugin's methods by name. decode and encodeCmd first
 * compare the plugin's getManufacturerId() and getModel() results with the profile values passed
 * in. Failures are reported to the Simulator error console with a numeric code and become a null
 * return instead of a thrown exception.
 */
package handle;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import handle.base.DecodeAckDTO;
import handle.base.DecodeDTO;
import handle.base.DecodeDataDTO;
import handle.base.DecodeReportDTO;
import handle.base.EncodeAckDTO;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.Simulator;

import util.HexParser;
import util.formatJson;

/**
 * 
 * 解析实现模拟类
 */

public class ProtocolImplement {

    /**
     * 产品插件类名
     */
    private String className;

    /**
     * 产品插件接口类
     */
    private String interfaceName;

    /**
     * 消息标识
     */
    private String identifier = "test";

    /**
     * 是否还有下一个包
     */
    private int hasMore = 0;

    /**
     * 错误码
     */
    private int errcode = 0;

    /**
     * These names are looked up with getDeclaredMethod, so the plugin class must declare these
     * methods itself; methods it only inherits are not found.
     */
    private final String METHOD_NAME_DECODE = "decode";

    private final String METHOD_NAME_ENCODE = "encode";

    private final String GETMANUFACTURERID = "getManufacturerId";

    private final String GETMODEL = "getModel";


    public String getClassName() {
        return className;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getHasMore() {
        return hasMore;
    }

    public int getErrcode() {
        return errcode;
    }

    /**
     * Must hold the binary name of the plugin class inside the jar before decode, encodeCmd or
     * encodeAck is called, since each of them loads this name.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    /**
     * base解码函数
     * 
     * @param binaryData 解码数据
     * @param fileName 插件名
     * @param manufacturerId 厂商id
     * @param model 产品型号
     * @return 上报结构体
     */
    public DecodeDTO decode(byte[] binaryData, String fileName, String manufacturerId, String model) {
        // A null payload returns null at once, before any jar is opened and without a console
        // message.
        if (binaryData == null) {
            return null;
        }
        // This is a relative path resolved against the working directory. For example, fileName
        // "codec.jar" gives file:tmp_package/preload/codec.jar, which URLClassLoader opens as a
        // jar because it does not end in '/'.
        String packagePath = "tmp_package/preload/" + fileName;
        // A fresh loader is made for each call and closed by try-with-resources, so each call
        // reads the jar as it is now; classes not in the jar are delegated to the context loader.
        try (URLClassLoader myClassLoader = new URLClassLoader(
            new URL[] {new URL("file:" + packagePath)},
            Thread.currentThread().getContextClassLoader())) {
            Class<?> myClass = myClassLoader.loadClass(className);
            // Needs an accessible no-argument constructor; a new plugin instance is created for
            // every call.
            Object obj = myClass.newInstance();

            Class<?>[] parameterTypes = new Class[] {byte[].class};

            Method manufacturerMethod = myClass.getDeclaredMethod(GETMANUFACTURERID);
            String manufacturerIdValue = (String) manufacturerMethod.invoke(obj);
            // The plugin must return exactly the profile's manufacturer id; a null result is
            // rejected before equals is called.
            if (manufacturerIdValue == null || !manufacturerIdValue.equals(manufacturerId)) {
                Simulator.getInstance().printErrorConsole(3000,
                    "decode data failed: output of getManufacturerId() is different from profile!");
                return null;
            }

            Method modelMethod = myClass.getDeclaredMethod(GETMODEL);
            String modelValue = (String) modelMethod.invoke(obj);
            if (modelValue == null || !modelValue.equals(model)) {
                Simulator.getInstance().printErrorConsole(3001,
                    "decode data failed: output of getModel() is different from profile!");
                return null;
            }

            Method method = myClass.getDeclaredMethod(METHOD_NAME_DECODE, parameterTypes);
            // The plugin must take exactly one byte[] parameter, and its result is cast to
            // ObjectNode; any other return type throws ClassCastException and ends in the 4001
            // branch.
            ObjectNode node = (ObjectNode) method.invoke(obj, new Object[] {binaryData});

            if (node == null) {
                Simulator.getInstance().printErrorConsole(3002, "decode data failed: output of decode is null!");
                return null;
            }

            String output = formatJson.formatJson(node.toString());
            Simulator.getInstance()
                .printDataConsole("%s", "encode report result is:\r\n" + output);

            // A node without msgType is rejected only after it has been printed, so the plugin's
            // raw output stays visible on the console.
            if (!node.has("msgType")) {
                Simulator.getInstance().printErrorConsole(3003, "decode data failed: msgType is null!");
                return null;
            }

            // textValue() is null when msgType is not a JSON string, so type.toString() then
            // throws and the call ends in the 4001 branch.
            String type = node.get("msgType").textValue();
            if ("deviceReq".equals(type.toString())) {

                DecodeReportDTO decodeReportDTO = new DecodeReportDTO();

                decodeReportDTO.setMsgType(MsgTypeEnum.DEVICEREQ);
                // identifier and hasMore are optional. A missing identifier stays unset, a missing
                // hasMore becomes 0, and a non-integer hasMore is left unset.
                if (node.get("identifier") != null) {
                    decodeReportDTO.setIdentifier(node.get("identifier").textValue());
                }

                if (node.get("hasMore") == null) {
                    decodeReportDTO.setHasMore(0);
                } else if (node.get("hasMore").isInt()) {
                    int hasMoreValue = node.get("hasMore").intValue();
                    decodeReportDTO.setHasMore(hasMoreValue);
                }

                List<DecodeDataDTO> dataDTOs = new ArrayList<DecodeDataDTO>();
                ObjectMapper mapper = new ObjectMapper();
                if (node.get("data") == null) {
                    Simulator.getInstance().printErrorConsole(3005, "No data in input");
                    return null;
                }
                // The data field is parsed again from its text, which gives a tree separate from
                // the plugin's node.
                JsonNode data = mapper.readTree(node.get("data").toString());
                if (!data.isArray()) {
                    Simulator.getInstance().printErrorConsole(3006, "decode data failed: data is not arrayList!");
                    return null;
                }
                Iterator<JsonNode> dataList = data.iterator();
                while (dataList.hasNext()) {
                    DecodeDataDTO dataDTO = new DecodeDataDTO();
                    JsonNode curData = dataList.next();
                    // Each array element needs a serviceId key, or get returns null and the
                    // NullPointerException ends in the 4001 branch. serviceData is kept as the raw
                    // JsonNode and may be null.
                    dataDTO.setServiceId(curData.get("serviceId").textValue());
                    dataDTO.setServiceData(curData.get("serviceData"));
                    dataDTOs.add(dataDTO);
                }
                decodeReportDTO.setData(dataDTOs);
                // An empty data array still yields a report, with an empty list.
                return decodeReportDTO;
            } else if ("deviceRsp".equals(type.toString())) {
                DecodeAckDTO ackDTO = new DecodeAckDTO();
                ackDTO.setMsgType(MsgTypeEnum.DEVICERSP);
                // errcode and body are required here, and a missing one throws into the 4001
                // branch. A non-numeric errcode reads as 0 through intValue().
                ackDTO.setErrcode(node.get("errcode").intValue());
                JsonNode body = node.get("body");
                if (!body.isObject()) {
                    Simulator.getInstance().printErrorConsole(3007, "decode data failed: body is not object!");
                    return null;
                }
                ackDTO.setBody(body);
                return ackDTO;
            } else {
                Simulator.getInstance().printErrorConsole(3008,
                    "decode data failed: msgType is not deviceReq/deviceRsp!");
                return null;
            }

        } catch (Exception e) {
            // Catches exceptions from loading, reflection, the plugin itself and JSON handling, so
            // the caller gets null instead.
            Simulator.getInstance().printErrorConsole(4001, "%s",
                "decode data is invalid,exception is " + e.toString());
            return null;
        }
    }

    /**
     * base编码函数
     * 
     * @param node 下行命令结构体
     * @param fileName 插件名
     * @param manufacturerId 厂商id
     * @param model 产品型号
     * @return 编码结果
     */
    public byte[] encodeCmd(ObjectNode node, String fileName, String manufacturerId, String model) {
        // Uses the same loading and profile checks as decode, then calls the plugin's
        // encode(ObjectNode) with the command node unchanged. A null node is not checked and fails
        // when it is printed, ending in the 4002 branch.
        String packagePath = "tmp_package/preload/" + fileName;
        try (URLClassLoader myClassLoader = new URLClassLoader(
            new URL[] {new URL("file:" + packagePath)},
            Thread.currentThread().getContextClassLoader())) {
            Class<?> myClass = myClassLoader.loadClass(className);
            Object obj = myClass.newInstance();
            Class<?>[] parameterTypes = new Class[] {ObjectNode.class};

            Method manufacturerMethod = myClass.getDeclaredMethod(GETMANUFACTURERID);
            String manufacturerIdValue = (String) manufacturerMethod.invoke(obj);
            if (manufacturerIdValue == null || !manufacturerIdValue.equals(manufacturerId)) {
                Simulator.getInstance().printErrorConsole(3000,
                    "decode data failed: output of getManufacturerId() is different from profile!");
                return null;
            }

            Method modelMethod = myClass.getDeclaredMethod(GETMODEL);
            String modelValue = (String) modelMethod.invoke(obj);
            if (modelValue == null || !modelValue.equals(model)) {
                Simulator.getInstance().printErrorConsole(3001,
                    "decode data failed: output of getModel() is different from profile!");
                return null;
            }

            Method method = myClass.getDeclaredMethod(METHOD_NAME_ENCODE, parameterTypes);
            Simulator.getInstance().printInfoConsole("%s", "input encode command paras is:\r\n"
                + formatJson.formatJson(node.toString()));
            // The plugin's bytes are logged in hex and returned as they are.
            byte[] data = (byte[]) method.invoke(obj, node);
            Simulator.getInstance().printDataConsole(
                "encode command result is " + HexParser.parseBcd2HexStr(data));
            return data;

        } catch (Exception e) {
            Simulator.getInstance().printErrorConsole(4002, "%s",
                "encode command data is invalid,exception is " + e.toString());
            return null;
        }
    }

    /**
     * base编码函数
     * 
     * @param ackDTO 下行应答数据结构
     * @param fileName 插件名
     * @return 编码结果
     */
    public byte[] encodeAck(EncodeAckDTO ackDTO, String fileName) {
        // Unlike encodeCmd, this makes no manufacturer or model check; only the jar, the class and
        // encode(ObjectNode) must resolve.
        String packagePath = "tmp_package/preload/" + fileName;
        try (URLClassLoader myClassLoader = new URLClassLoader(
            new URL[] {new URL("file:" + packagePath)},
            Thread.currentThread().getContextClassLoader())) {
            Class<?> myClass = myClassLoader.loadClass(className);
            Object obj = myClass.newInstance();
            Class<?>[] parameterTypes = new Class[] {ObjectNode.class};

            Method method = myClass.getDeclaredMethod(METHOD_NAME_ENCODE, parameterTypes);
            ObjectMapper mapper = new ObjectMapper();
            // The node given to encode always has msgType set to cloudRsp, along with the ack's
            // identifier, errcode and hasMore.
            ObjectNode node = mapper.createObjectNode();
            node.put("identifier", ackDTO.getIdentifier());
            node.put("msgType", "cloudRsp");
            node.put("request", ackDTO.getRequest());
            node.put("errcode", ackDTO.getErrcode());
            node.put("hasMore", ackDTO.getHasMore());

            // This replaces the raw bytes put above, so encode receives the hex string as request.
            node.put("request", HexParser.parseBcd2HexStr(ackDTO.getRequest()));
            Simulator.getInstance().printInfoConsole("%s", "input encode ack paras is:\r\n"
                + formatJson.formatJson(node.toString()));

            byte[] data = (byte[]) method.invoke(obj, node);
            Simulator.getInstance().printDataConsole(
                "encode ack result is " + HexParser.parseBcd2HexStr(data));
            return data;
        } catch (Exception e) {
            // Code 4003 tells ack-encoding failures apart from command (4002) and decode (4001)
            // failures.
            Simulator.getInstance().printErrorConsole(4003, "%s",
                "encode ack data is invalid,exception is " + e.toString());
            return null;
        }
    }

}
