// Stand-in for the Kingdee Cosmic host: the platform's exception.
package kd.bos.exception;

public class KDException extends RuntimeException {
    public KDException(String message) {
        super(message);
    }
}
