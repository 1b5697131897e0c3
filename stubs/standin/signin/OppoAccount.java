// Stand-in for the OPPO account SDK (not the real library): signs in as SignInStandIn says.
package standin.signin;

public final class OppoAccount extends SignInStandIn {
    public static final OppoAccount SERVICE = new OppoAccount();

    private OppoAccount() {
        super("oppo");
    }
}
