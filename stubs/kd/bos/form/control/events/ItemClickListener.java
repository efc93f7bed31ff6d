// Stand-in for the Kingdee Cosmic host: who listens to a toolbar item's click.
package kd.bos.form.control.events;

public interface ItemClickListener {
}
