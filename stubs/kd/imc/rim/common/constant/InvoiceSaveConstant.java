// Stand-in for the Kingdee Cosmic invoice-cloud app: names of invoice-saving params.
package kd.imc.rim.common.constant;

public class InvoiceSaveConstant {
    public static final String OPERATE_USER_ID = "operateUserId";
}
