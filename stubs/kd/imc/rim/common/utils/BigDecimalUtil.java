// Stand-in for the Kingdee Cosmic invoice-cloud app: numbers from any value.
package kd.imc.rim.common.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {
    /** A number or its text as a BigDecimal; a missing value is zero. */
    public static BigDecimal transDecimal(Object value) {
        String text = value == null ? "" : String.valueOf(value).trim();
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }
}
