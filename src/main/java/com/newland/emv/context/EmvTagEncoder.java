/*
 * Turns a set of integer tag numbers into one byte array. Each number goes through
 * ISOUtils.intToBytes, and the results are appended in the set's iteration order. QpbocModuleImpl
 * calls it once, at class load, to build the tag list sent with every QPBOC payload.
 */
package com.newland.emv.context;

import com.newland.me.emv2.EmvModuleBase;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.DeviceContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

public class EmvTagEncoder extends EmvModuleBase {

    public EmvTagEncoder(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * 将每个tag编码为字节并依次拼接
     */
    public static byte[] encodeTags2(Set<Integer> tagsSet) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The output order follows the Set implementation the caller passes, so a HashSet gives no
        // fixed order.
        for (Integer tagNum : tagsSet) {
            byte[] tagContent = ISOUtils.intToBytes(tagNum, true);
            try {
                stream.write(tagContent);
            } catch (IOException e) {
                // ByteArrayOutputStream.write declares IOException, so it is rethrown as the
                // unchecked DeviceRTException with code -100.
                throw new DeviceRTException(-100, "init trans context required tag failed!");
            }
        }
        return stream.toByteArray();
    }

}
