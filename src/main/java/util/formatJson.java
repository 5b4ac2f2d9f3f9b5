package util;

import java.io.IOException;

/**
 * Indents JSON text for the console.
 */
public class formatJson {

    public static String formatJson(String json) throws IOException {
        return JsonUtil.convertJsonStringToNode(json).toPrettyString();
    }

}
