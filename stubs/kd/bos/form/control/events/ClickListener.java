// Stand-in for the Kingdee Cosmic host: who listens to a click.
package kd.bos.form.control.events;

import java.util.EventObject;

public interface ClickListener {
    void click(EventObject evt);
}
