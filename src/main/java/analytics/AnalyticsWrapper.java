/*
 * Wraps one S_2 instance and forwards each public call to it, passing arguments through unchanged
 * and returning its results as they come. The static factory builds the wrapped object from a
 * context, three strings and a bundle, then calls p on it, which yields the wrapper. The only
 * state is the final reference set in the constructor, so every method acts on that one object.
 */
package analytics;

import Y0.S_2;

public class AnalyticsWrapper {
    private final S_2 eventLogger;
    public AnalyticsWrapper(S_2 eventLogger) {
        this.eventLogger = eventLogger;
    }

    /**
     * Hands all five arguments to S_2.s in the same order; the wrapper returned is whatever p
     * gives back, not one built here.
     */
    public static AnalyticsWrapper fromContext(android.content.Context context, String log1, String log2, String log3, android.os.Bundle bundle) {
        return S_2.s(context, log1, log2, log3, bundle).p();
    }

    public void setUserId(String value) {
        this.eventLogger.E(value);
    }
    public void logEvent(String name, String param, android.os.Bundle bundle) {
        this.eventLogger.F(name, param, bundle);
    }
    public void setScreenName(String name) {
        this.eventLogger.G(name);
    }
    public long getSessionId() {
        return this.eventLogger.n();
    }
    public String getAppInstanceId() {
        return this.eventLogger.u();
    }
    public String getUserId() {
        return this.eventLogger.v();
    }
    public java.util.List<android.os.Bundle> getConditionalUserProperties(String empty1, String empty2) {
        return this.eventLogger.z(empty1, empty2);
    }
    public String getGmpAppId() {
        return this.eventLogger.w();
    }

    public String getCurrentScreenName() {
        return this.eventLogger.x();
    }

    public String getCurrentScreenClass() {
        return this.eventLogger.y();
    }

    public int getMaxUserProperties(String name) {
        return this.eventLogger.m(name);
    }

    public java.util.Map<String, Object> getUserProperties(String name, String filter, boolean includeSystem) {
        return this.eventLogger.A(name, filter, includeSystem);
    }
    public void logEventWithParams(String name, String param, android.os.Bundle bundle) {
        this.eventLogger.H(name, param, bundle);
    }
    /**
     * Both this and logEventWithResult forward to the same o method and differ only in the boolean
     * passed; this one passes false and discards any result.
     */
    public void logEventInternal(android.os.Bundle bundle) {
        this.eventLogger.o(bundle, false);
    }
    public android.os.Bundle logEventWithResult(android.os.Bundle bundle) {
        return this.eventLogger.o(bundle, true);
    }
    public void setDefaultEventParams(android.os.Bundle bundle) {
        this.eventLogger.b(bundle);
    }

    public void setDefaultParams(android.os.Bundle bundle) {
        this.eventLogger.c(bundle);
    }

    public void setCurrentScreen(android.app.Activity activity, String name, String empty) {
        this.eventLogger.d(activity, name, empty);
    }

    /**
     * The fourth argument is always true here, and callers cannot change it through this wrapper.
     */
    public void setUserProperty(String name, String value, Object empty) {
        this.eventLogger.e(name, value, empty, true);
    }
}
