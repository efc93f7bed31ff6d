// Stand-in for the Kingdee Cosmic host: the base of a mobile bill plug-in.
package kd.bos.bill;

import kd.bos.form.plugin.AbstractMobFormPlugin;

public abstract class AbstractMobBillPlugIn extends AbstractMobFormPlugin {
}
