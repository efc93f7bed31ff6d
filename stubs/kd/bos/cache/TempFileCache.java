// Stand-in for the Kingdee Cosmic host: temporary files in memory, found by their URL.
package kd.bos.cache;

import com.alibaba.druid.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;

public class TempFileCache {
    private final Map<String, byte[]> files = new HashMap<>();

    /** Keeps the bytes and returns a URL relative to the client's context path. */
    public String saveAsUrl(String name, InputStream in, int timeoutSeconds) {
        // timeoutSeconds is ignored: entries never expire, unlike Cosmic's cache.
        String url = "tempfile/download.do?id=" + (files.size() + 1) + "&name=" + name;
        try {
            files.put(url, Utils.readByteArray(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return url;
    }

    public boolean exists(String url) {
        return files.containsKey(relative(url));
    }

    public InputStream getInputStream(String url) {
        return new ByteArrayInputStream(files.get(relative(url)));
    }

    private static String relative(String url) {
        String address = RequestContext.get().getClientFullContextPath();
        address = address.endsWith("/") ? address : address + "/";
        return url.startsWith(address) ? url.substring(address.length()) : url;
    }
}
