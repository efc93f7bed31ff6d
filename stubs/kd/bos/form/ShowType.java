// Stand-in for the Kingdee Cosmic host: how a form is shown.
package kd.bos.form;

public enum ShowType {
    Floating
}
