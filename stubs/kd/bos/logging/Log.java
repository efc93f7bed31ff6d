// Stand-in for the Kingdee Cosmic host: a log, written to java.util.logging.
package kd.bos.logging;

import java.util.logging.Logger;
import java.util.regex.Matcher;

public class Log {
    private final Logger logger;

    Log(String name) {
        logger = Logger.getLogger(name);
    }

    /** Each {} takes the next argument. */
    public void info(String message, Object... arguments) {
        for (Object argument : arguments) {
            message = message.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(argument)));
        }
        logger.info(message);
    }
}
