/*
 * Sample codec plugin (stand-in for a device maker's outside code, built from stubs/ into the
 * sample package.zip): the codec of a sample water meter.
 *
 * Messages, multi-byte numbers big-endian:
 *   00 report:           mid(2) hasMore(1), then per service: idLength(1) serviceId(ASCII) value(4)
 *   01 command response: mid(2) errcode(1) result(4)
 *   02 command:          mid(2) idLength(1) serviceId cmdLength(1) cmd, then each paras value(4)
 *   03 ack of a report:  mid(2) of the report, errcode(1) hasMore(1)
 */
package sample.codec;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

public class SampleCodec implements ProtocolAdapter {

    private static final byte REPORT = 0x00;

    private static final byte COMMAND_RESPONSE = 0x01;

    private static final byte COMMAND = 0x02;

    private static final byte ACK = 0x03;

    private final ObjectMapper mapper = new ObjectMapper();

    public String getManufacturerId() {
        return "SampleMaker";
    }

    public String getModel() {
        return "SM100";
    }

    /**
     * An unknown message type gives null.
     */
    public ObjectNode decode(byte[] binaryData) {
        ByteBuffer in = ByteBuffer.wrap(binaryData);
        byte type = in.get();
        if (type != REPORT && type != COMMAND_RESPONSE) {
            return null;
        }
        ObjectNode node = mapper.createObjectNode();
        node.put("identifier", String.valueOf(in.getShort() & 0xFFFF));
        if (type == COMMAND_RESPONSE) {
            node.put("msgType", "deviceRsp");
            node.put("errcode", in.get() & 0xFF);
            node.putObject("body").put("result", in.getInt());
            return node;
        }
        node.put("msgType", "deviceReq");
        node.put("hasMore", in.get() & 0xFF);
        ArrayNode data = node.putArray("data");
        while (in.hasRemaining()) {
            byte[] serviceId = new byte[in.get()];
            in.get(serviceId);
            ObjectNode entry = data.addObject();
            entry.put("serviceId", new String(serviceId, StandardCharsets.US_ASCII));
            entry.putObject("serviceData").put("value", in.getInt());
        }
        return node;
    }

    /**
     * A msgType other than cloudReq or cloudRsp gives null.
     */
    public byte[] encode(ObjectNode input) {
        String msgType = input.path("msgType").asText();
        if ("cloudRsp".equals(msgType)) {
            byte[] request = HexFormat.of().parseHex(input.get("request").asText());
            return ByteBuffer.allocate(5).put(ACK).put(request, 1, 2).put((byte) input.get("errcode").asInt())
                .put((byte) input.get("hasMore").asInt()).array();
        }
        if (!"cloudReq".equals(msgType)) {
            return null;
        }
        byte[] serviceId = input.get("serviceId").asText().getBytes(StandardCharsets.US_ASCII);
        byte[] cmd = input.get("cmd").asText().getBytes(StandardCharsets.US_ASCII);
        JsonNode paras = input.path("paras");
        ByteBuffer out = ByteBuffer.allocate(5 + serviceId.length + cmd.length + 4 * paras.size());
        out.put(COMMAND).putShort((short) input.get("mid").asInt());
        out.put((byte) serviceId.length).put(serviceId).put((byte) cmd.length).put(cmd);
        for (JsonNode value : paras) {
            out.putInt(value.asInt());
        }
        return out.array();
    }

}
