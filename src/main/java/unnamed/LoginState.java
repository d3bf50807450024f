package unnamed;

/** The reset-password form as its screen reads it. */
public class LoginState {
    public final String email;
    public final ErrorMessage emailError;
    public final boolean isLoading;
    public final boolean isEmailSent;

    public LoginState(String email, ErrorMessage emailError, boolean isLoading, boolean isEmailSent) {
        this.email = email;
        this.emailError = emailError;
        this.isLoading = isLoading;
        this.isEmailSent = isEmailSent;
    }
}
