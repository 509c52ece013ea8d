/* 宿主平台替身（stand-in）：请求上下文，只有当前用户名。 */
package kd.bos.context;

public class RequestContext {

    private static final RequestContext CONTEXT = new RequestContext();

    private volatile String userName = "administrator";

    /**
     * One context is shared by all threads, whereas the platform's context belongs to the current
     * request.
     */
    public static RequestContext get() {
        return CONTEXT;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
