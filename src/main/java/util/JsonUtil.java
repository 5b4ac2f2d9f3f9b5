package util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Parses JSON text into a Jackson tree.
 */
public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Text that is not JSON throws, and the callers report it.
     */
    public static JsonNode convertJsonStringToNode(String json) throws IOException {
        return MAPPER.readTree(json);
    }

}
