/*
 * Stand-in for the vendor's device policy service ("enterprise_policy"), which the host lacks:
 * it hands out its one restriction policy.
 */
package android.app.enterprise;

public class EnterpriseDeviceManager {

    private final RestrictionPolicy mRestrictionPolicy = new RestrictionPolicy();

    public RestrictionPolicy getRestrictionPolicy() {
        return mRestrictionPolicy;
    }
}
