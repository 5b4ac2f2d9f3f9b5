/*
 * Sample codec plugin (stand-in for a device maker's outside code, built from stubs/ into the
 * sample package.zip): the type its component provides, with the methods pluginDetector calls.
 */
package sample.codec;

import com.fasterxml.jackson.databind.node.ObjectNode;

public interface ProtocolAdapter {

    String getManufacturerId();

    String getModel();

    ObjectNode decode(byte[] binaryData);

    byte[] encode(ObjectNode input);

}
