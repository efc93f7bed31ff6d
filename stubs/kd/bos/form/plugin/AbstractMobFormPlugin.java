// Stand-in for the Kingdee Cosmic host: the base of a mobile form plug-in.
package kd.bos.form.plugin;

public abstract class AbstractMobFormPlugin extends AbstractFormPlugin {
}
