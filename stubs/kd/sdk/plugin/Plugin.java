// Stand-in for the Kingdee Cosmic host: the marker of an extension plug-in.
package kd.sdk.plugin;

public interface Plugin {
}
