// Stand-in for the Kingdee Cosmic host: a button; click() is the user's click.
package kd.bos.form.control;

import java.util.EventObject;

public class Button extends Control {
    public void click() {
        clickListeners.forEach(listener -> listener.click(new EventObject(this)));
    }
}
