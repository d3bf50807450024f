package unnamed;

/** The reset-password view model's state: the form, whose copy keeps each field whose bit is set in defaults. */
public final class PolicyState extends LoginState {
    public PolicyState(String email, ErrorMessage emailError, boolean isLoading, boolean isEmailSent) {
        super(email, emailError, isLoading, isEmailSent);
    }

    public static PolicyState copy(PolicyState state, String email, ErrorMessage emailError, boolean isLoading, int defaults) {
        return new PolicyState((defaults & 1) != 0 ? state.email : email, (defaults & 2) != 0 ? state.emailError : emailError,
                (defaults & 4) != 0 ? state.isLoading : isLoading, state.isEmailSent);
    }
}
