package util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Indents JSON text for the console.
 */
public class formatJson {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String formatJson(String json) throws IOException {
        return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(MAPPER.readTree(json));
    }

}
