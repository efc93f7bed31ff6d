// Stand-in for the Kingdee Cosmic host: a file service holding files in memory by path.
package kd.bos.fileservice;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FileService {
    private final Map<String, byte[]> files = new HashMap<>();

    /** The host's upload of a file. */
    public void put(String path, byte[] content) {
        files.put(path, content);
    }

    public InputStream getInputStream(String path) {
        return new ByteArrayInputStream(files.get(path));
    }
}
