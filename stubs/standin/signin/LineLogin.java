// Stand-in for the LINE Login SDK (not the real library): signs in as SignInStandIn says.
package standin.signin;

public final class LineLogin extends SignInStandIn {
    public static final LineLogin SERVICE = new LineLogin();

    private LineLogin() {
        super("line");
    }
}
