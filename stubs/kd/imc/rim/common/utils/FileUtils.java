// Stand-in for the Kingdee Cosmic invoice-cloud app: a file's hash.
package kd.imc.rim.common.utils;

import com.alibaba.druid.util.HexBin;
import com.alibaba.druid.util.Utils;

import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {
    /** The hex SHA-256 of the stream's bytes. */
    public static String getSHA256(InputStream in) {
        try {
            return HexBin.encode(MessageDigest.getInstance("SHA-256").digest(Utils.readByteArray(in)), false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
