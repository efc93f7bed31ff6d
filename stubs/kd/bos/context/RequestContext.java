// Stand-in for the Kingdee Cosmic host: the signed-in user, org and client address.
package kd.bos.context;

public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();
    private String userId;
    private String userName;
    private long orgId;

    public static RequestContext get() {
        return CURRENT;
    }

    /** The host's sign-in. */
    public void signIn(long userId, String userName, long orgId) {
        this.userId = String.valueOf(userId);
        this.userName = userName;
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getOrgId() {
        return orgId;
    }

    /** The setting clientFullContextPath. */
    public String getClientFullContextPath() {
        return System.getProperty("clientFullContextPath", "http://localhost:8080/ierp/");
    }
}
