/*
 * Formats each log4j event whose message is a LogMessage as one line of Gson JSON.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

public class JsonLayout extends Layout {

    private final Gson gson = new GsonBuilder()
            .create();

    @Override
    public void activateOptions() {
        //No op
    }

    @Override
    public String format(LoggingEvent event) {
        // A message of any other type fails this cast with ClassCastException.
        LogMessage logMessage = (LogMessage) event.getMessage();
        return gson.toJson(logMessage) + "\n";
    }

    @Override
    public boolean ignoresThrowable() {
        return false;
    }

}
