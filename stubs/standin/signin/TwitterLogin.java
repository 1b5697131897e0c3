// Stand-in for the Twitter (X) login SDK (not the real library): signs in as SignInStandIn says.
package standin.signin;

public final class TwitterLogin extends SignInStandIn {
    public static final TwitterLogin SERVICE = new TwitterLogin();

    private TwitterLogin() {
        super("twitter");
    }
}
