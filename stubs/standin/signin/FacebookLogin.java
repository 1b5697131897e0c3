// Stand-in for the Facebook Login SDK (not the real library): signs in as SignInStandIn says.
package standin.signin;

public final class FacebookLogin extends SignInStandIn {
    public static final FacebookLogin SERVICE = new FacebookLogin();

    private FacebookLogin() {
        super("facebook");
    }
}
