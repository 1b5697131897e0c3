// Stand-in for the HUAWEI Account Kit (HMS) (not the real library): signs in as SignInStandIn says.
package standin.signin;

public final class HmsAccount extends SignInStandIn {
    public static final HmsAccount SERVICE = new HmsAccount();

    private HmsAccount() {
        super("hms");
    }
}
