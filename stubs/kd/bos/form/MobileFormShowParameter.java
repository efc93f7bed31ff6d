// Stand-in for the Kingdee Cosmic host: how a mobile form is opened.
package kd.bos.form;

public class MobileFormShowParameter extends FormShowParameter {
}
