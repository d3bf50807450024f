/*
 * Renders one of three authentication forms as a three-argument callback. Mode 0 builds a
 * reset-password screen, mode 1 a login screen and mode 2 a registration screen, judged by the
 * string resources each branch loads. Each constructor fixes the mode and loads the same six
 * fields with different kinds of values, and invoke casts them back according to the mode. Every
 * branch runs in one order: null-check the padding argument, fold it into the changed bits, gate
 * on P, open a column with c0, set its properties through ni0, emit spacers, texts, fields and
 * buttons, then close with q(true). Callbacks given to fields and buttons are cached through M and
 * j0 so later passes reuse them, and each branch returns Unit.INSTANCE.
 */
package unnamed;

import com.pelvadex.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * The six fields after mode are shared slots whose types change with the mode. For example, extra
 * is the email error String in mode 0, the register navigation callback in mode 1 and the
 * confirm-password visibility holder in mode 2. Any code reading a slot must go by mode first,
 * because invoke casts without testing the type.
 */
public final class AuthScreenContent implements Function3 {
    /**
     * Selects the branch of invoke: 0 for reset password, 1 for login, 2 for registration. It is
     * final and only the three constructors assign it, so no other value occurs.
     */
    public final byte mode;
    /**
     * Holds the Function1 back-to-login callback in mode 0 and the AuthViewModel in modes 1 and 2.
     */
    public final Object handler;
    /**
     * In mode 0 this holder is read as LoginState. In modes 1 and 2 it is the password visibility
     * holder whose Boolean picks the password field's transformation.
     */
    public final ig1 primaryState;
    /**
     * Holds the ResetPasswordViewModel in mode 0. In modes 1 and 2 it holds the UI state, which
     * invoke casts to ik2 before reading LoginUiState or RegisterUiState from it.
     */
    public final Object stateHolder;
    /**
     * Holds the String email error in mode 0, which may be null. It holds the register navigation
     * Function0 in mode 1 and the confirm-password visibility holder in mode 2.
     */
    public final Object extra;
    /**
     * Has the same role in every mode. The keyboard and button callbacks capture it, mostly
     * together with the view model, so a change to it rebuilds those callbacks.
     */
    public final ri0 focusManager;
    /**
     * Holds the back callback in mode 0, the forgot-password callback in mode 1 and the login
     * navigation in mode 2. Each branch passes it as the first argument to ao1.m.
     */
    public final Function0 onAction;

    /**
     * Mode 0 constructor. emailError may be null; invoke treats null as no error, so the field is
     * not flagged and no supporting text is built.
     */
    public AuthScreenContent(Function1 onBackToLogin, ig1 uiState, ResetPasswordViewModel viewModel, String emailError, ri0 focusManager, Function0 onBack) {
        this.mode = 0;
        this.handler = onBackToLogin;
        this.primaryState = uiState;
        this.stateHolder = viewModel;
        this.extra = emailError;
        this.focusManager = focusManager;
        this.onAction = onBack;
    }

    /**
     * Mode 2 constructor. Its parameter order differs from mode 0: focusManager comes first, and
     * uiState goes to stateHolder while passwordVisible goes to primaryState. As a result
     * primaryState holds no UI state in this mode.
     */
    public AuthScreenContent(ri0 focusManager, AuthViewModel viewModel, ig1 uiState, ig1 passwordVisible, ig1 confirmPasswordVisible, Function0 onNavigateToLogin) {
        this.mode = 2;
        this.focusManager = focusManager;
        this.handler = viewModel;
        this.stateHolder = uiState;
        this.primaryState = passwordVisible;
        this.extra = confirmPasswordVisible;
        this.onAction = onNavigateToLogin;
    }

    /**
     * Mode 1 (login). This overload differs from the mode 2 one only by its fifth parameter type
     * (Function0 here, ig1 there). onAction holds the forgot-password callback and extra holds the
     * register navigation, so the two Function0 arguments are stored in reversed roles.
     */
    public AuthScreenContent(ri0 focusManager, AuthViewModel viewModel, ig1 uiState, ig1 passwordVisible, Function0 onForgotPassword, Function0 onNavigateToRegister) {
        this.mode = 1;
        this.focusManager = focusManager;
        this.handler = viewModel;
        this.stateHolder = uiState;
        this.primaryState = passwordVisible;
        this.onAction = onForgotPassword;
        this.extra = onNavigateToRegister;
    }

    /**
     * The arguments arrive as Object and are cast inside each case: paddingArg to er1, composerArg
     * to fw and changedArg to Integer. Callers must pass exactly those types, and changedArg must
     * not be null because it is unboxed to int.
     */
    @Override
    public final Object invoke(Object paddingArg, Object composerArg, Object changedArg) {
        // The fields are copied into locals once, so every case reads them under one set of names
        // before casting them to its own types.
        byte mode = this.mode;
        xd1 modifier = xd1.a;
        // Each cache lookup compares the result of M against zv.a by identity. A match means
        // nothing is stored yet, so the callback is built and stored even when no captured input
        // changed.
        uq empty = zv.a;
        Object extra = this.extra;
        ig1 primaryState = this.primaryState;
        Object stateHolder = this.stateHolder;
        Object handler = this.handler;
        ri0 focusManager = this.focusManager;
        // Mode 2 reaches the default case; modes 0 and 1 have their own cases.
        switch (mode) {
            case 0:
                {
                    // In mode 0, handler, stateHolder and extra hold these three types. extra may
                    // be null, and the String cast lets null through.
                    Function1 onBackToLogin = (Function1) handler;
                    ResetPasswordViewModel viewModel = (ResetPasswordViewModel) stateHolder;
                    String emailError = (String) extra;
                    er1 padding = (er1) paddingArg;
                    fw composer = (fw) composerArg;
                    int changed = (Integer) changedArg;
                    // Calling getClass on a null padding throws NullPointerException, so a null
                    // padding fails here before anything is emitted.
                    padding.getClass();
                    // When bits 2 and 4 (mask 6) are both clear, one of them is set from
                    // g(padding): 4 if it returns true, 2 otherwise. With changed at 0 and g true,
                    // changed becomes 4.
                    if ((changed & 6) == 0) {
                        changed |= composer.g(padding) ? 4 : 2;
                    }
                    // P receives the lowest bit and whether changed & 0x13 differs from exactly
                    // 18. For changed 4, 4 & 0x13 is 0, so the second argument is true. For
                    // changed 18 it is false. When P returns false, only S in the else branch
                    // runs.
                    if (composer.P(changed & 1, (changed & 0x13) != 18)) {
                        ae1 scrollModifier = v01.D(p30.C(ao1.N(ao1.K(tg2.c, padding), 24.0F, 0.0F, 2)), v01.C(composer), true);
                        hk centerHorizontally = xb0.q;
                        xs columnPolicy = vs.a(p30.e, centerHorizontally, composer, 54);
                        // Long.hashCode folds T into an int as (int)(T ^ (T >>> 32)). For T =
                        // 0x100000002 this gives 1 ^ 2 = 3. The result is handed to ni0.A below.
                        int keyHash = Long.hashCode(composer.T);
                        vt1 locals = composer.m();
                        ae1 columnModifier = sb1.L(composer, scrollModifier);
                        // This throws NullPointerException if wv.b is null; the returned class
                        // itself is not used.
                        wv.b.getClass();
                        sw nodeFactory = vv.b;
                        // c0 opens the column that the q(true) at the end of this case closes, and
                        // every call until then is emitted between the two. When S is true the
                        // node comes from nodeFactory through l; otherwise m0 runs.
                        composer.c0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.m0();
                        }
                        // The five property writes pair vv.e, vv.d, vv.f, vv.g and vv.c with the
                        // policy, locals, key hash and modifier computed above. The rows in modes
                        // 1 and 2 reuse these same vv values.
                        ni0.J(composer, vv.e, columnPolicy);
                        ni0.J(composer, vv.d, locals);
                        ni0.A(composer, keyHash, vv.f);
                        ni0.G(composer, vv.g);
                        ni0.J(composer, vv.c, columnModifier);
                        // Each gap is an hl0.f call on tg2.b(modifier, N). This case starts and
                        // ends with 32 outside the if, so both outcomes get the same outer gaps.
                        hl0.f(composer, tg2.b(modifier, 32.0F));
                        // The sent flag is read from the current state on each pass. When it is
                        // set, the confirmation view is emitted instead of the form, so neither
                        // the email field nor the send button appears.
                        if (((LoginState) primaryState.getValue()).isEmailSent) {
                            // Y with its own key opens this outcome and the q(false) at its end
                            // closes it. The other outcome uses a different key, so Y and q stay
                            // balanced whichever outcome runs.
                            composer.Y(1169356145);
                            vu0 sentIcon = p30.t();
                            ae1 iconModifier = tg2.f(modifier, 80.0F);
                            fb0 colorsLocal = os.a;
                            pu0.a(sentIcon, null, iconModifier, ((ns) composer.k(colorsLocal)).a, composer, 432, 0);
                            hl0.f(composer, tg2.b(modifier, 24.0F));
                            String sentTitle = el0.L(R.string.reset_email_sent, composer);
                            fb0 typographyLocal = fy2.a;
                            ps2 titleStyle = ((dy2) composer.k(typographyLocal)).f;
                            xr2.b(sentTitle, null, ((ns) composer.k(colorsLocal)).a, 0L, null, 0L, new oo2(3), 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65018);
                            hl0.f(composer, tg2.b(modifier, 16.0F));
                            String sentDescription = el0.L(R.string.reset_email_sent_desc, composer);
                            ps2 descriptionStyle = ((dy2) composer.k(typographyLocal)).j;
                            long secondaryColor = ((ns) composer.k(colorsLocal)).s;
                            og0 fullWidth = tg2.a;
                            xr2.b(sentDescription, fullWidth, secondaryColor, 0L, null, 0L, new oo2(3), 0L, 0, false, 0, 0, descriptionStyle, composer, 48, 0, 65016);
                            hl0.f(composer, tg2.b(modifier, 8.0F));
                            // The address shown comes from the state again, not from extra, which
                            // holds only the error text.
                            String email = ((LoginState) primaryState.getValue()).email;
                            ps2 emailStyle = ((dy2) composer.k(typographyLocal)).k;
                            xr2.b(email, null, ((ns) composer.k(colorsLocal)).q, 0L, null, 0L, new oo2(3), 0L, 0, false, 0, 0, emailStyle, composer, 0, 0, 65018);
                            hl0.f(composer, tg2.b(modifier, 32.0F));
                            String backLabel = el0.L(R.string.back_to_login, composer);
                            // Bitwise | rather than || makes both g calls run on every pass, so
                            // the number of calls into composer does not depend on whether the
                            // first one reports a change.
                            boolean backChanged = composer.g(onBackToLogin) | composer.g(primaryState);
                            Object backAction = composer.M();
                            if (backChanged || backAction == empty) {
                                // The back action captures both the callback and the state holder,
                                // matching the two checks above. It is rebuilt when either
                                // changes; otherwise the instance from M is reused.
                                backAction = new ActionLambda(onBackToLogin, primaryState, (byte) 9);
                                composer.j0(backAction);
                            }
                            xy0.g(backLabel, (Function0) backAction, fullWidth, false, false, composer, 384, 24);
                            composer.q(false);
                        } else {
                            // The form outcome opens with key 1171116170. Every value it shows and
                            // every action it builds reads LoginState or the view model again on
                            // this pass.
                            composer.Y(1171116170);
                            String description = el0.L(R.string.reset_password_desc, composer);
                            ps2 descriptionStyle = ((dy2) composer.k(fy2.a)).j;
                            long secondaryColor = ((ns) composer.k(os.a)).s;
                            og0 fullWidth = tg2.a;
                            xr2.b(description, fullWidth, secondaryColor, 0L, null, 0L, new oo2(3), 0L, 0, false, 0, 0, descriptionStyle, composer, 48, 0, 65016);
                            hl0.f(composer, tg2.b(modifier, 32.0F));
                            String email = ((LoginState) primaryState.getValue()).email;
                            // Only the view model keys this reference, because it is the only
                            // object the reference captures.
                            boolean viewModelChanged = composer.i(viewModel);
                            Object emailReference = composer.M();
                            if (viewModelChanged || emailReference == empty) {
                                // The name and descriptor strings point the reference at
                                // ResetPasswordViewModel.updateEmail(String); renaming that method requires
                                // changing both strings.
                                emailReference = new VpnStateHandler(1, viewModel, ResetPasswordViewModel.class, "updateEmail", "updateEmail(Ljava/lang/String;)V", 0, (byte) 1);
                                composer.j0(emailReference);
                            }
                            Function1 onEmailChange = (Function1) emailReference;
                            // A non-null error both flags the field as invalid and supplies the
                            // supporting text below, so the flag and the text come from one value.
                            boolean isError = emailError != null;
                            lu supportingText;
                            // The null path still calls Y and q(false) with its own key, which
                            // keeps the pairs balanced whether or not an error exists. Its key,
                            // 1172118926, differs from the error path's key by one.
                            if (emailError == null) {
                                composer.Y(1172118926);
                                composer.q(false);
                                supportingText = null;
                            } else {
                                composer.Y(1172118927);
                                // The error path wraps an EmailErrorContent over the String in
                                // p30.I under key 453127279. That lambda is created only while an
                                // error exists.
                                supportingText = p30.I(453127279, new EmailErrorContent(emailError, (byte) 0), composer);
                                composer.q(false);
                            }
                            // Editing is blocked while a request is loading. The same flag is read
                            // again for the send button and the back link.
                            boolean enabled = !((LoginState) primaryState.getValue()).isLoading;
                            e11 keyboardOptions = new e11(6, 7, 115);
                            // The done action captures both focusManager and viewModel, so a
                            // change in either one rebuilds it.
                            boolean doneChanged = composer.i(focusManager) | composer.i(viewModel);
                            Object doneAction = composer.M();
                            if (doneChanged || doneAction == empty) {
                                doneAction = new PolicyCallback(focusManager, viewModel, (byte) 10);
                                composer.j0(doneAction);
                            }
                            Function1 onDone = (Function1) doneAction;
                            // The done callback sits in the first slot of d11, with 62 as the last
                            // argument. The fields in modes 1 and 2 that move to the next field
                            // put their callback in the second slot, with 59.
                            d11 keyboardActions = new d11(onDone, null, 62);
                            // This field passes the computed enabled flag in fourth place, where
                            // the login and registration fields pass false.
                            dq1.a(email, (Function1) onEmailChange, fullWidth, enabled, null, xy0.g, null, xy0.h, null, supportingText, isError, null, keyboardOptions, keyboardActions, true, 0,
                                    0, null, null, composer, 102236544, 12779520, 8146608);
                            hl0.f(composer, tg2.b(modifier, 24.0F));
                            String sendLabel = el0.L(R.string.send_reset_email, composer);
                            boolean isLoading = ((LoginState) primaryState.getValue()).isLoading;
                            boolean sendChanged = composer.i(focusManager) | composer.i(viewModel);
                            Object sendAction = composer.M();
                            if (sendChanged || sendAction == empty) {
                                // This button action captures the same pair as the keyboard done
                                // action, but it is a separate ActionLambda rather than the
                                // PolicyCallback, and it is cached under its own M slot.
                                sendAction = new ActionLambda(focusManager, viewModel, (byte) 10);
                                composer.j0(sendAction);
                            }
                            // isLoading goes in fourth place here, where the back button on the
                            // sent view passes false.
                            xy0.g(sendLabel, (Function0) sendAction, fullWidth, isLoading, false, composer, 384, 16);
                            hl0.f(composer, tg2.b(modifier, 16.0F));
                            boolean backEnabled = !((LoginState) primaryState.getValue()).isLoading;
                            lu backContent = xy0.i;
                            // The back link takes onAction, the last parameter of the mode 0
                            // constructor, and is disabled while loading.
                            ao1.m(this.onAction, null, backEnabled, null, null, null, backContent, composer, 805306368, 506);
                            composer.q(false);
                        }
                        // The trailing 32 gap and q(true) run after either outcome; q(true) closes
                        // the column opened by c0.
                        hl0.f(composer, tg2.b(modifier, 32.0F));
                        composer.q(true);
                    } else {
                        // S runs instead of any emission when P returns false.
                        composer.S();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // stateHolder is declared ig1 in the constructor and is cast to ik2 here.
                    // primaryState holds the password visibility Boolean, not the UI state.
                    AuthViewModel viewModel = (AuthViewModel) handler;
                    ik2 uiState = (ik2) stateHolder;
                    Function0 onNavigateToRegister = (Function0) extra;
                    er1 padding = (er1) paddingArg;
                    fw composer = (fw) composerArg;
                    int changed = (Integer) changedArg;
                    // The padding check and changed-bit folding are the same as in mode 0.
                    padding.getClass();
                    if ((changed & 6) == 0) {
                        changed |= composer.g(padding) ? 4 : 2;
                    }
                    if (composer.P(changed & 1, (changed & 0x13) != 18)) {
                        // Unlike modes 0 and 2, the padding is applied through ao1.L with a single
                        // 24, not ao1.N(…, 24, 0, 2).
                        ae1 scrollModifier = v01.D(p30.C(ao1.L(ao1.K(tg2.c, padding), 24.0F)), v01.C(composer), true);
                        hk centerHorizontally = xb0.q;
                        ij1 centerArrangement = p30.e;
                        xs columnPolicy = vs.a(centerArrangement, centerHorizontally, composer, 54);
                        int keyHash = Long.hashCode(composer.T);
                        vt1 locals = composer.m();
                        ae1 columnModifier = sb1.L(composer, scrollModifier);
                        wv.b.getClass();
                        sw nodeFactory = vv.b;
                        composer.c0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.m0();
                        }
                        // The five vv values are kept in locals because the two rows nested below
                        // repeat the same writes with them.
                        ec setMeasurePolicy = vv.e;
                        ni0.J(composer, setMeasurePolicy, columnPolicy);
                        ec setLocals = vv.d;
                        ni0.J(composer, setLocals, locals);
                        Integer keyHashValue = keyHash;
                        ec setKeyHash = vv.f;
                        ni0.A(composer, keyHashValue, setKeyHash);
                        f6 updateKeyHash = vv.g;
                        ni0.G(composer, updateKeyHash);
                        ec setModifier = vv.c;
                        ni0.J(composer, setModifier, columnModifier);
                        // nk wraps colour a from os.a, the same colour the app name text uses just
                        // below.
                        hr1 logo = oc2.N(R.drawable.logo, composer);
                        fb0 colorsLocal = os.a;
                        long primaryColor = ((ns) composer.k(colorsLocal)).a;
                        nk tint = new nk(5, primaryColor);
                        oc2.a(logo, null, tg2.b(modifier, 72.0F), null, null, 0.0F, tint, composer, 440, 56);
                        hl0.f(composer, tg2.b(modifier, 8.0F));
                        String appName = el0.L(R.string.app_name, composer);
                        fb0 typographyLocal = fy2.a;
                        ps2 appNameStyle = ((dy2) composer.k(typographyLocal)).d;
                        xr2.b(appName, null, ((ns) composer.k(colorsLocal)).a, 0L, null, 0L, null, 0L, 0, false, 0, 0, appNameStyle, composer, 0, 0, 65530);
                        hl0.f(composer, tg2.b(modifier, 8.0F));
                        String loginTitle = el0.L(R.string.login, composer);
                        ps2 loginTitleStyle = ((dy2) composer.k(typographyLocal)).g;
                        xr2.b(loginTitle, null, ((ns) composer.k(colorsLocal)).o, 0L, null, 0L, null, 0L, 0, false, 0, 0, loginTitleStyle, composer, 0, 0,
                                65530);
                        hl0.f(composer, tg2.b(modifier, 32.0F));
                        String email = ((LoginUiState) uiState.getValue()).email;
                        og0 fullWidth = tg2.a;
                        // Both the invalid flag and the supporting text come from emailError; null
                        // means the field is not flagged and gets no supporting text.
                        boolean emailInvalid = ((LoginUiState) uiState.getValue()).emailError != null;
                        ErrorMessage emailError = ((LoginUiState) uiState.getValue()).emailError;
                        lu emailSupportingText;
                        if (emailError == null) {
                            // The two keys 316175596 and 316175597 differ by one, and each path
                            // closes with q(false). The password field below repeats this with
                            // keys 317674508 and 317674509.
                            composer.Y(316175596);
                            composer.q(false);
                            emailSupportingText = null;
                        } else {
                            composer.Y(316175597);
                            emailSupportingText = p30.I(1677616210, new ErrorContentLambda(emailError, (byte) 0), composer);
                            composer.q(false);
                        }
                        // The email field uses e11(6, 6, 115) with a next action. The password
                        // field uses e11(7, 7, 115) with a done action.
                        e11 emailKeyboardOptions = new e11(6, 6, 115);
                        boolean focusChanged = composer.i(focusManager);
                        Object nextAction = composer.M();
                        if (focusChanged || nextAction == empty) {
                            // The next action captures only focusManager, so only it keys the
                            // cache.
                            nextAction = new NavigateLambda(focusManager, (byte) 0);
                            composer.j0(nextAction);
                        }
                        Function1 onNext = (Function1) nextAction;
                        d11 emailKeyboardActions = new d11(null, onNext, 59);
                        boolean emailViewModelChanged = composer.i(viewModel);
                        Object onEmailChange = composer.M();
                        if (emailViewModelChanged || onEmailChange == empty) {
                            // Byte 0 here and byte 1 for the password field give the two
                            // ViewModelLambda callbacks built on the same view model different
                            // arguments.
                            onEmailChange = new ViewModelLambda(viewModel, (byte) 0);
                            composer.j0(onEmailChange);
                        }
                        dq1.a(email, (Function1) onEmailChange, fullWidth, false, null, ao1.j, null, ao1.k, null, emailSupportingText, emailInvalid, null, emailKeyboardOptions, emailKeyboardActions, true, 0, 0,
                                null, null, composer, 102236544, 12779520, 8146616);
                        hl0.f(composer, tg2.b(modifier, 16.0F));
                        String password = ((LoginUiState) uiState.getValue()).password;
                        boolean passwordInvalid = ((LoginUiState) uiState.getValue()).passwordError != null;
                        ErrorMessage passwordError = ((LoginUiState) uiState.getValue()).passwordError;
                        lu passwordSupportingText;
                        if (passwordError == null) {
                            composer.Y(317674508);
                            composer.q(false);
                            passwordSupportingText = null;
                        } else {
                            composer.Y(317674509);
                            passwordSupportingText = p30.I(90517430, new ErrorContentLambda(passwordError, (byte) 1), composer);
                            composer.q(false);
                        }
                        // Plain text while the password is shown, masked otherwise
                        s23 passwordTransformation = ((Boolean) primaryState.getValue()).booleanValue() ? ij1.x : new ls1();
                        e11 passwordKeyboardOptions = new e11(7, 7, 115);
                        boolean doneChanged = composer.i(focusManager) | composer.i(viewModel);
                        Object doneAction = composer.M();
                        if (doneChanged || doneAction == empty) {
                            // The keyboard done action on the password field goes through
                            // SignUpLambda with byte 0, while the login button uses LoginLambda
                            // with byte 0. Both capture focusManager and viewModel.
                            doneAction = new SignUpLambda(focusManager, viewModel, (byte) 0);
                            composer.j0(doneAction);
                        }
                        Function1 onDone = (Function1) doneAction;
                        d11 passwordKeyboardActions = new d11(onDone, null, 62);
                        boolean passwordViewModelChanged = composer.i(viewModel);
                        Object onPasswordChange = composer.M();
                        if (passwordViewModelChanged || onPasswordChange == empty) {
                            onPasswordChange = new ViewModelLambda(viewModel, (byte) 1);
                            composer.j0(onPasswordChange);
                        }
                        // Unlike the email field, this call adds a trailing p30.I block built from
                        // TrailingIconLambda over primaryState, the same holder that picks the
                        // transformation. Its last int is 8129720 rather than 8146616.
                        dq1.a(password, (Function1) onPasswordChange, fullWidth, false, null, ao1.l, null, ao1.m,
                                p30.I(901893767, new TrailingIconLambda(primaryState, (byte) 2), composer), passwordSupportingText, passwordInvalid, passwordTransformation, passwordKeyboardOptions, passwordKeyboardActions, true, 0, 0, null,
                                null, composer, 907542912, 12779520, 8129720);
                        // A second node opens inside the column for a row, reusing nodeFactory and
                        // the vv setters. Its q(true) after the forgot-password link must run
                        // before the next spacer, or the spacer and login button would be emitted
                        // inside the row.
                        j62 endRowPolicy = i62.a(p30.c, xb0.n, composer, 6);
                        int endRowKeyHash = Long.hashCode(composer.T);
                        vt1 endRowLocals = composer.m();
                        ae1 endRowModifier = sb1.L(composer, fullWidth);
                        composer.c0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.m0();
                        }
                        ni0.J(composer, setMeasurePolicy, endRowPolicy);
                        ni0.J(composer, setLocals, endRowLocals);
                        // eh2.u receives the key hash, composer and both key-hash setters, the
                        // same inputs the column passes to ni0.A and ni0.G in two separate calls.
                        eh2.u(endRowKeyHash, composer, setKeyHash, composer, updateKeyHash);
                        ni0.J(composer, setModifier, endRowModifier);
                        lu forgotPasswordContent = ao1.n;
                        // In this mode onAction holds the forgot-password callback (see the
                        // constructor). The link is passed false third, unlike the mode 0 back
                        // link.
                        ao1.m(this.onAction, null, false, null, null, null, forgotPasswordContent, composer, 805306368, 510);
                        composer.q(true);
                        hl0.f(composer, tg2.b(modifier, 16.0F));
                        String loginLabel = el0.L(R.string.login, composer);
                        boolean isLoading = ((LoginUiState) uiState.getValue()).isLoading;
                        boolean loginChanged = composer.i(focusManager) | composer.i(viewModel);
                        Object loginAction = composer.M();
                        if (loginChanged || loginAction == empty) {
                            // The login button captures focusManager and viewModel. This call
                            // passes byte 0, where the registration branch's button passes 1.
                            loginAction = new LoginLambda(focusManager, viewModel, (byte) 0);
                            composer.j0(loginAction);
                        }
                        xy0.g(loginLabel, (Function0) loginAction, fullWidth, isLoading, false, composer, 384, 16);
                        hl0.f(composer, tg2.b(modifier, 16.0F));
                        // The register row uses p30.e, xb0.o and 54, unlike the end row above,
                        // which uses p30.c, xb0.n and 6.
                        j62 registerRowPolicy = i62.a(centerArrangement, xb0.o, composer, 54);
                        int registerRowKeyHash = Long.hashCode(composer.T);
                        vt1 registerRowLocals = composer.m();
                        ae1 registerRowModifier = sb1.L(composer, fullWidth);
                        composer.c0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.m0();
                        }
                        ni0.J(composer, setMeasurePolicy, registerRowPolicy);
                        ni0.J(composer, setLocals, registerRowLocals);
                        eh2.u(registerRowKeyHash, composer, setKeyHash, composer, updateKeyHash);
                        ni0.J(composer, setModifier, registerRowModifier);
                        xr2.b(el0.L(R.string.no_account, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                                ((dy2) composer.k(typographyLocal)).k, composer, 0, 0, 65534);
                        // onNavigateToRegister is the extra slot, filled from the constructor's
                        // sixth parameter.
                        ao1.m(onNavigateToRegister, null, false, null, null, null, ao1.o, composer, 805306368, 510);
                        // The first q(true) closes the register row and the second closes the
                        // outer column. Dropping either would leave a c0 without its matching
                        // close.
                        composer.q(true);
                        composer.q(true);
                    } else {
                        composer.S();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // In mode 2, extra holds the confirm-password visibility holder, primaryState
                    // holds the password visibility holder, and stateHolder holds the UI state,
                    // cast to ik2.
                    AuthViewModel viewModel = (AuthViewModel) handler;
                    ik2 uiState = (ik2) stateHolder;
                    ig1 confirmPasswordVisible = (ig1) extra;
                    er1 padding = (er1) paddingArg;
                    fw composer = (fw) composerArg;
                    int changed = (Integer) changedArg;
                    // ij1.x is fetched once and shared by both password fields whenever their text
                    // is shown.
                    s23 noTransformation = ij1.x;
                    padding.getClass();
                    if ((changed & 6) == 0) {
                        changed |= composer.g(padding) ? 4 : 2;
                    }
                    if (composer.P(changed & 1, (changed & 0x13) != 18)) {
                        // The padding and the ao1.N(…, 24, 0, 2) call match mode 0, not the ao1.L
                        // form of mode 1.
                        ae1 scrollModifier = v01.D(p30.C(ao1.N(ao1.K(tg2.c, padding), 24.0F, 0.0F, 2)), v01.C(composer), true);
                        hk centerHorizontally = xb0.q;
                        ij1 centerArrangement = p30.e;
                        xs columnPolicy = vs.a(centerArrangement, centerHorizontally, composer, 54);
                        int keyHash = Long.hashCode(composer.T);
                        vt1 locals = composer.m();
                        ae1 columnModifier = sb1.L(composer, scrollModifier);
                        wv.b.getClass();
                        sw nodeFactory = vv.b;
                        composer.c0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.m0();
                        }
                        ec setMeasurePolicy = vv.e;
                        ni0.J(composer, setMeasurePolicy, columnPolicy);
                        ec setLocals = vv.d;
                        ni0.J(composer, setLocals, locals);
                        Integer keyHashValue = keyHash;
                        ec setKeyHash = vv.f;
                        ni0.A(composer, keyHashValue, setKeyHash);
                        f6 updateKeyHash = vv.g;
                        ni0.G(composer, updateKeyHash);
                        ec setModifier = vv.c;
                        ni0.J(composer, setModifier, columnModifier);
                        og0 fullWidth = tg2.a;
                        // The name row spaces its children with yg(12, zu(2)) and holds both name
                        // fields. It is closed by the q(true) after the last-name field, before
                        // the email spacer.
                        j62 nameRowPolicy = i62.a(new yg(12.0F, new zu((byte) 2)), xb0.n, composer, 6);
                        int nameRowKeyHash = Long.hashCode(composer.T);
                        vt1 nameRowLocals = composer.m();
                        ae1 nameRowModifier = sb1.L(composer, fullWidth);
                        composer.c0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.m0();
                        }
                        ni0.J(composer, setMeasurePolicy, nameRowPolicy);
                        ni0.J(composer, setLocals, nameRowLocals);
                        eh2.u(nameRowKeyHash, composer, setKeyHash, composer, updateKeyHash);
                        ni0.J(composer, setModifier, nameRowModifier);
                        String firstName = ((RegisterUiState) uiState.getValue()).firstName;
                        // Both name fields take k62.a(1.0F), the same value for each, instead of
                        // the fullWidth that the later fields use.
                        ae1 firstNameWeight = k62.a(1.0F);
                        boolean firstNameInvalid = ((RegisterUiState) uiState.getValue()).firstNameError != null;
                        ErrorMessage firstNameError = ((RegisterUiState) uiState.getValue()).firstNameError;
                        lu firstNameSupportingText;
                        if (firstNameError == null) {
                            composer.Y(1847572678);
                            composer.q(false);
                            firstNameSupportingText = null;
                        } else {
                            composer.Y(1847572679);
                            firstNameSupportingText = p30.I(176638368, new ErrorContentLambda(firstNameError, (byte) 5), composer);
                            composer.q(false);
                        }
                        // The name fields use e11(1, 6, 115) with next actions. NavigateLambda
                        // bytes 1 to 4 give the first name, last name, email and password fields
                        // each their own callback.
                        e11 firstNameKeyboardOptions = new e11(1, 6, 115);
                        boolean firstNameFocusChanged = composer.i(focusManager);
                        Object firstNameNext = composer.M();
                        if (firstNameFocusChanged || firstNameNext == empty) {
                            firstNameNext = new NavigateLambda(focusManager, (byte) 1);
                            composer.j0(firstNameNext);
                        }
                        Function1 onFirstNameNext = (Function1) firstNameNext;
                        d11 firstNameKeyboardActions = new d11(null, onFirstNameNext, 59);
                        boolean firstNameViewModelChanged = composer.i(viewModel);
                        Object onFirstNameChange = composer.M();
                        if (firstNameViewModelChanged || onFirstNameChange == empty) {
                            // The ViewModelLambda bytes in this branch are 5 for first name, 6 for
                            // last name, 7 for email, 8 for password and 4 for confirm password.
                            onFirstNameChange = new ViewModelLambda(viewModel, (byte) 5);
                            composer.j0(onFirstNameChange);
                        }
                        dq1.a(firstName, (Function1) onFirstNameChange, firstNameWeight, false, null, xy0.l, null, xy0.m, null, firstNameSupportingText, firstNameInvalid, null, firstNameKeyboardOptions, firstNameKeyboardActions, true, 0,
                                0, null, null, composer, 102236160, 12779520, 8146616);
                        String lastName = ((RegisterUiState) uiState.getValue()).lastName;
                        ae1 lastNameWeight = k62.a(1.0F);
                        boolean lastNameInvalid = ((RegisterUiState) uiState.getValue()).lastNameError != null;
                        ErrorMessage lastNameError = ((RegisterUiState) uiState.getValue()).lastNameError;
                        lu lastNameSupportingText;
                        if (lastNameError == null) {
                            composer.Y(1848792838);
                            composer.q(false);
                            lastNameSupportingText = null;
                        } else {
                            composer.Y(1848792839);
                            // The ErrorContentLambda bytes in this branch are 5 for first name, 2
                            // for last name, 3 for email, 4 for password and 6 for confirm
                            // password. Each is built only when its error is non-null.
                            lastNameSupportingText = p30.I(-1679320790, new ErrorContentLambda(lastNameError, (byte) 2), composer);
                            composer.q(false);
                        }
                        e11 lastNameKeyboardOptions = new e11(1, 6, 115);
                        boolean lastNameFocusChanged = composer.i(focusManager);
                        Object lastNameNext = composer.M();
                        if (lastNameFocusChanged || lastNameNext == empty) {
                            lastNameNext = new NavigateLambda(focusManager, (byte) 2);
                            composer.j0(lastNameNext);
                        }
                        Function1 onLastNameNext = (Function1) lastNameNext;
                        d11 lastNameKeyboardActions = new d11(null, onLastNameNext, 59);
                        boolean lastNameViewModelChanged = composer.i(viewModel);
                        Object onLastNameChange = composer.M();
                        if (lastNameViewModelChanged || onLastNameChange == empty) {
                            onLastNameChange = new ViewModelLambda(viewModel, (byte) 6);
                            composer.j0(onLastNameChange);
                        }
                        dq1.a(lastName, (Function1) onLastNameChange, lastNameWeight, false, null, xy0.n, null, xy0.o, null, lastNameSupportingText, lastNameInvalid, null, lastNameKeyboardOptions, lastNameKeyboardActions, true, 0,
                                0, null, null, composer, 102236160, 12779520, 8146616);
                        // This q(true) closes the name row before the email field, so the email
                        // field and everything after it return to the column.
                        composer.q(true);
                        hl0.f(composer, tg2.b(modifier, 12.0F));
                        String email = ((RegisterUiState) uiState.getValue()).email;
                        boolean emailInvalid = ((RegisterUiState) uiState.getValue()).emailError != null;
                        ErrorMessage emailError = ((RegisterUiState) uiState.getValue()).emailError;
                        lu emailSupportingText;
                        if (emailError == null) {
                            composer.Y(-409728622);
                            composer.q(false);
                            emailSupportingText = null;
                        } else {
                            composer.Y(-409728621);
                            emailSupportingText = p30.I(-111890180, new ErrorContentLambda(emailError, (byte) 3), composer);
                            composer.q(false);
                        }
                        e11 emailKeyboardOptions = new e11(6, 6, 115);
                        boolean emailFocusChanged = composer.i(focusManager);
                        Object emailNext = composer.M();
                        if (emailFocusChanged || emailNext == empty) {
                            emailNext = new NavigateLambda(focusManager, (byte) 3);
                            composer.j0(emailNext);
                        }
                        Function1 onEmailNext = (Function1) emailNext;
                        d11 emailKeyboardActions = new d11(null, onEmailNext, 59);
                        boolean emailViewModelChanged = composer.i(viewModel);
                        Object onEmailChange = composer.M();
                        if (emailViewModelChanged || onEmailChange == empty) {
                            onEmailChange = new ViewModelLambda(viewModel, (byte) 7);
                            composer.j0(onEmailChange);
                        }
                        dq1.a(email, (Function1) onEmailChange, fullWidth, false, null, xy0.p, null, xy0.q, null, emailSupportingText, emailInvalid, null, emailKeyboardOptions, emailKeyboardActions, true, 0,
                                0, null, null, composer, 102236544, 12779520, 8146616);
                        hl0.f(composer, tg2.b(modifier, 12.0F));
                        String password = ((RegisterUiState) uiState.getValue()).password;
                        boolean passwordInvalid = ((RegisterUiState) uiState.getValue()).passwordError != null;
                        ErrorMessage passwordError = ((RegisterUiState) uiState.getValue()).passwordError;
                        lu passwordSupportingText;
                        if (passwordError == null) {
                            composer.Y(-408086862);
                            composer.q(false);
                            passwordSupportingText = null;
                        } else {
                            composer.Y(-408086861);
                            passwordSupportingText = p30.I(1749369350, new ErrorContentLambda(passwordError, (byte) 4), composer);
                            composer.q(false);
                        }
                        // The choice matches the login password field: ij1.x when primaryState
                        // holds true, a new ls1 otherwise.
                        s23 passwordTransformation = ((Boolean) primaryState.getValue()).booleanValue() ? noTransformation : new ls1();
                        // The password field uses e11(7, 6, 115) and a next action because confirm
                        // password follows it. Only the confirm field gets e11(7, 7, 115) and a
                        // done action.
                        e11 passwordKeyboardOptions = new e11(7, 6, 115);
                        boolean passwordFocusChanged = composer.i(focusManager);
                        Object passwordNext = composer.M();
                        if (passwordFocusChanged || passwordNext == empty) {
                            passwordNext = new NavigateLambda(focusManager, (byte) 4);
                            composer.j0(passwordNext);
                        }
                        Function1 onPasswordNext = (Function1) passwordNext;
                        d11 passwordKeyboardActions = new d11(null, onPasswordNext, 59);
                        boolean passwordViewModelChanged = composer.i(viewModel);
                        Object onPasswordChange = composer.M();
                        if (passwordViewModelChanged || onPasswordChange == empty) {
                            onPasswordChange = new ViewModelLambda(viewModel, (byte) 8);
                            composer.j0(onPasswordChange);
                        }
                        dq1.a(password, (Function1) onPasswordChange, fullWidth, false, null, xy0.r, null, xy0.s,
                                p30.I(-1445176839, new TrailingIconLambda(primaryState, (byte) 7), composer), passwordSupportingText, passwordInvalid, passwordTransformation, passwordKeyboardOptions, passwordKeyboardActions, true, 0, 0, null,
                                null, composer, 907542912, 12779520, 8129720);
                        hl0.f(composer, tg2.b(modifier, 12.0F));
                        String confirmPassword = ((RegisterUiState) uiState.getValue()).confirmPassword;
                        boolean confirmPasswordInvalid = ((RegisterUiState) uiState.getValue()).confirmPasswordError != null;
                        ErrorMessage confirmPasswordError = ((RegisterUiState) uiState.getValue()).confirmPasswordError;
                        lu confirmPasswordSupportingText;
                        if (confirmPasswordError == null) {
                            composer.Y(-406265550);
                            composer.q(false);
                            confirmPasswordSupportingText = null;
                        } else {
                            composer.Y(-406265549);
                            confirmPasswordSupportingText = p30.I(-698978562, new ErrorContentLambda(confirmPasswordError, (byte) 6), composer);
                            composer.q(false);
                        }
                        // The condition is written negated but is equivalent: a new ls1 while
                        // confirmPasswordVisible is false, ij1.x otherwise. It reads its own
                        // holder, so the two password fields depend on separate holders.
                        s23 confirmPasswordTransformation = !((Boolean) confirmPasswordVisible.getValue()).booleanValue() ? new ls1() : noTransformation;
                        e11 confirmPasswordKeyboardOptions = new e11(7, 7, 115);
                        boolean doneChanged = composer.i(focusManager) | composer.i(viewModel);
                        Object doneAction = composer.M();
                        if (doneChanged || doneAction == empty) {
                            // The done action on confirm password and the register button both
                            // capture focusManager and viewModel, through SignUpLambda and
                            // LoginLambda with byte 1. The login branch's counterparts use byte 0.
                            doneAction = new SignUpLambda(focusManager, viewModel, (byte) 1);
                            composer.j0(doneAction);
                        }
                        Function1 onDone = (Function1) doneAction;
                        d11 confirmPasswordKeyboardActions = new d11(onDone, null, 62);
                        boolean confirmPasswordViewModelChanged = composer.i(viewModel);
                        Object onConfirmPasswordChange = composer.M();
                        if (confirmPasswordViewModelChanged || onConfirmPasswordChange == empty) {
                            onConfirmPasswordChange = new ViewModelLambda(viewModel, (byte) 4);
                            composer.j0(onConfirmPasswordChange);
                        }
                        // TrailingIconLambda gets confirmPasswordVisible with byte 4, while the
                        // password field above passes primaryState with byte 7.
                        dq1.a(confirmPassword, (Function1) onConfirmPasswordChange, fullWidth, false, null, xy0.t, null, xy0.u,
                                p30.I(27101754, new TrailingIconLambda(confirmPasswordVisible, (byte) 4), composer), confirmPasswordSupportingText, confirmPasswordInvalid, confirmPasswordTransformation, confirmPasswordKeyboardOptions, confirmPasswordKeyboardActions, true, 0, 0, null,
                                null, composer, 907542912, 12779520, 8129720);
                        hl0.f(composer, tg2.b(modifier, 24.0F));
                        String registerLabel = el0.L(R.string.register, composer);
                        boolean isLoading = ((RegisterUiState) uiState.getValue()).isLoading;
                        boolean registerChanged = composer.i(focusManager) | composer.i(viewModel);
                        Object registerAction = composer.M();
                        if (registerChanged || registerAction == empty) {
                            registerAction = new LoginLambda(focusManager, viewModel, (byte) 1);
                            composer.j0(registerAction);
                        }
                        // The register button shows loading from RegisterUiState.isLoading. Unlike
                        // mode 0, no field here reads that flag.
                        xy0.g(registerLabel, (Function0) registerAction, fullWidth, isLoading, false, composer, 384, 16);
                        hl0.f(composer, tg2.b(modifier, 16.0F));
                        // This login row repeats the register row of mode 1: p30.e, xb0.o and 54,
                        // at full width.
                        j62 loginRowPolicy = i62.a(centerArrangement, xb0.o, composer, 54);
                        int loginRowKeyHash = Long.hashCode(composer.T);
                        vt1 loginRowLocals = composer.m();
                        ae1 loginRowModifier = sb1.L(composer, fullWidth);
                        composer.c0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.m0();
                        }
                        ni0.J(composer, setMeasurePolicy, loginRowPolicy);
                        ni0.J(composer, setLocals, loginRowLocals);
                        eh2.u(loginRowKeyHash, composer, setKeyHash, composer, updateKeyHash);
                        ni0.J(composer, setModifier, loginRowModifier);
                        xr2.b(el0.L(R.string.has_account, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                                ((dy2) composer.k(fy2.a)).k, composer, 0, 0, 65534);
                        lu loginContent = xy0.v;
                        // In this mode onAction holds the login navigation, the last parameter of
                        // the mode 2 constructor.
                        ao1.m(this.onAction, null, false, null, null, null, loginContent, composer, 805306368, 510);
                        // The first q(true) closes the login row and the second closes the column
                        // opened at the top of this case.
                        composer.q(true);
                        composer.q(true);
                    } else {
                        // S runs, with no content emitted, when P returns false, as in the other
                        // two cases.
                        composer.S();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
