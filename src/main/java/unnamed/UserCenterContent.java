/*
 * Renders a user account panel as a Kotlin Function2 that takes a composer and an Integer of
 * change flags and returns Unit. An instance made by the first constructor builds the whole layout
 * inline in invoke: a header row made from email and avatarUrl with the name, the email and ticket
 * and invoice shortcuts, then a divider, then a section with the balance, an auto-renewal note,
 * the commission amount with two buttons, and an invite note. An instance made by the second
 * constructor forwards every field to ao1.renderUserCenter instead. Both kinds read only final
 * fields set once in their constructor.
 */
package unnamed;

import com.pelvadex.android.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Both constructors fill the same eighteen data fields; only kind, fixed at construction, decides
 * which invoke branch runs.
 */
public final class UserCenterContent implements Function2 {
   // 0 draws the user center content, 1 re-invokes the user center composable on recomposition
   public final byte kind;
   public final String email;
   public final String avatarUrl;
   /**
    * An empty string is replaced by the default_user resource at draw time; the value must be
    * non-null because invoke calls length() on it.
    */
   public final String userName;
   public final int ticketCount;
   public final boolean ticketsHighlighted;
   public final Function0 onTicketsClick;
   public final int invoiceCount;
   public final boolean invoicesHighlighted;
   public final Function0 onInvoicesClick;
   /**
    * One currency code formats both the balance and the commission amount.
    */
   public final String currency;
   public final double balance;
   /**
    * When true, the balance button is disabled, and the same flag is handed to that button's
    * content.
    */
   public final boolean balanceBusy;
   public final Function0 onBalanceClick;
   public final double commission;
   /**
    * Nullable; the commission button is enabled only when this holds a value greater than zero.
    */
   public final Integer commissionCount;
   public final Function0 onCommissionClick;
   /**
    * When true, the affiliate button is disabled, and the flag is passed into that button's
    * content.
    */
   public final boolean affiliateBusy;
   public final Function0 onAffiliateClick;

   /**
    * Builds a kind 0 instance; parameters are grouped so that each count sits next to its
    * highlight flag and click handler.
    */
   public UserCenterContent(String email, String avatarUrl, String userName, int ticketCount, boolean ticketsHighlighted, Function0 onTicketsClick, int invoiceCount, boolean invoicesHighlighted, Function0 onInvoicesClick, String currency, double balance, boolean balanceBusy, Function0 onBalanceClick, double commission, Integer commissionCount, Function0 onCommissionClick, boolean affiliateBusy, Function0 onAffiliateClick) {
      this.kind = 0;
      this.email = email;
      this.avatarUrl = avatarUrl;
      this.userName = userName;
      this.ticketCount = ticketCount;
      this.ticketsHighlighted = ticketsHighlighted;
      this.onTicketsClick = onTicketsClick;
      this.invoiceCount = invoiceCount;
      this.invoicesHighlighted = invoicesHighlighted;
      this.onInvoicesClick = onInvoicesClick;
      this.currency = currency;
      this.balance = balance;
      this.balanceBusy = balanceBusy;
      this.onBalanceClick = onBalanceClick;
      this.commission = commission;
      this.commissionCount = commissionCount;
      this.onCommissionClick = onCommissionClick;
      this.affiliateBusy = affiliateBusy;
      this.onAffiliateClick = onAffiliateClick;
   }

   /**
    * Builds a kind 1 instance; the parameter order matches the argument order of
    * ao1.renderUserCenter, so the default branch can pass the fields through in the same sequence.
    */
   public UserCenterContent(String email, String avatarUrl, String userName, Integer commissionCount, double balance, int ticketCount, int invoiceCount, double commission, String currency, Function0 onTicketsClick, Function0 onInvoicesClick, Function0 onBalanceClick, Function0 onCommissionClick, Function0 onAffiliateClick, boolean ticketsHighlighted, boolean invoicesHighlighted, boolean balanceBusy, boolean affiliateBusy, int changedFlags) {
      this.kind = 1;
      this.email = email;
      this.avatarUrl = avatarUrl;
      this.userName = userName;
      this.commissionCount = commissionCount;
      this.balance = balance;
      this.ticketCount = ticketCount;
      this.invoiceCount = invoiceCount;
      this.commission = commission;
      this.currency = currency;
      this.onTicketsClick = onTicketsClick;
      this.onInvoicesClick = onInvoicesClick;
      this.onBalanceClick = onBalanceClick;
      this.onCommissionClick = onCommissionClick;
      this.onAffiliateClick = onAffiliateClick;
      this.ticketsHighlighted = ticketsHighlighted;
      this.invoicesHighlighted = invoicesHighlighted;
      this.balanceBusy = balanceBusy;
      this.affiliateBusy = affiliateBusy;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      // The branch is chosen once per call from the kind fixed at construction.
      byte kind = this.kind;
      Unit unit = Unit.INSTANCE;
      switch (kind) {
         case 0: {
            fw composer = (fw) composerObject;
            // The second argument is unboxed as an Integer, so it must be a non-null Integer.
            int changed = (Integer) changedObject;
            // The drawing runs only when composer.P accepts bit 0 of changed together with whether
            // the low two bits differ from 2. For example, changed = 2 passes 0 and false, while
            // changed = 3 passes 1 and true. When P refuses, the else branch calls composer.S()
            // and nothing is drawn.
            if (composer.P(changed & 1, (changed & 3) != 2)) {
               // These values are set up once and reused by every nested layout below: fillWidth,
               // the arrangement and alignment pair, the node factory and the four setters.
               og0 fillWidth = tg2.a;
               wg topArrangement = p30.d;
               hk startAlignment = xb0.p;
               xs rootPolicy = vs.a(topArrangement, startAlignment, composer, 0);
               int rootKeyHash = Long.hashCode(composer.T);
               vt1 rootLocals = composer.m();
               ae1 rootModifier = sb1.L(composer, fillWidth);
               sw nodeFactory = vv.b;
               // Each layout follows the same emit sequence: compute the policy, the key hash from
               // composer.T, the locals and the modifier, call c0, choose l(nodeFactory) or m0
               // depending on composer.S, then apply the setters. Each c0 is balanced by a later
               // composer.q(true). There are ten such pairs in this branch, so adding or removing
               // a layout means adjusting both ends.
               composer.c0();
               if (composer.S) {
                  composer.l(nodeFactory);
               } else {
                  composer.m0();
               }
               ec setMeasurePolicy = vv.e;
               ni0.J(composer, setMeasurePolicy, rootPolicy);
               ec setLocals = vv.d;
               ni0.J(composer, setLocals, rootLocals);
               // Autoboxes the key hash for ni0.A, which takes it together with setKeyHash; ni0.G
               // then receives applyKeyHash separately.
               Integer rootKey = rootKeyHash;
               ec setKeyHash = vv.f;
               ni0.A(composer, rootKey, setKeyHash);
               f6 applyKeyHash = vv.g;
               ni0.G(composer, applyKeyHash);
               ec setModifier = vv.c;
               ni0.J(composer, setModifier, rootModifier);

               // header row: avatar, name and shortcuts
               ae1 headerPadding = ao1.O(fillWidth, 20.0F, 10.0F, 20.0F, 10.0F);
               ik centerVertically = xb0.o;
               vg startArrangement = p30.b;
               j62 headerPolicy = i62.a(startArrangement, centerVertically, composer, 48);
               int headerKeyHash = Long.hashCode(composer.T);
               vt1 headerLocals = composer.m();
               ae1 headerModifier = sb1.L(composer, headerPadding);
               composer.c0();
               if (composer.S) {
                  composer.l(nodeFactory);
               } else {
                  composer.m0();
               }
               ni0.J(composer, setMeasurePolicy, headerPolicy);
               ni0.J(composer, setLocals, headerLocals);
               // For nested layouts, eh2.u receives the key hash and both key setters in one call,
               // where the root layout makes two separate calls.
               eh2.u(headerKeyHash, composer, setKeyHash, composer, applyKeyHash);
               ni0.J(composer, setModifier, headerModifier);
               String emailText = this.email;
               // The email text is also reused further down as the secondary line in the info
               // column.
               Headers.titleHeader(emailText, this.avatarUrl, null, 0L, composer, 3072);
               xd1 baseModifier = xd1.a;
               hl0.f(composer, tg2.i(baseModifier, 16.0F));
               // The info column's modifier comes from k62.a(1.0F); the same call later fills
               // spacers in the balance and commission rows.
               ae1 weightModifier = k62.a(1.0F);
               xs infoPolicy = vs.a(topArrangement, startAlignment, composer, 0);
               int infoKeyHash = Long.hashCode(composer.T);
               vt1 infoLocals = composer.m();
               ae1 infoModifier = sb1.L(composer, weightModifier);
               composer.c0();
               if (composer.S) {
                  composer.l(nodeFactory);
               } else {
                  composer.m0();
               }
               ni0.J(composer, setMeasurePolicy, infoPolicy);
               ni0.J(composer, setLocals, infoLocals);
               eh2.u(infoKeyHash, composer, setKeyHash, composer, applyKeyHash);
               ni0.J(composer, setModifier, infoModifier);
               // Y is paired with the q(false) two lines below, bracketing only the fallback name
               // lookup.
               composer.Y(-505287674);
               String name = this.userName;
               // An empty userName such as "" becomes the default_user string, while a name such
               // as "Ann" is shown as given.
               String displayName = name.length() == 0 ? el0.L(R.string.default_user, composer) : name;
               composer.q(false);
               ps2 nameStyle = nj0.t(composer).g;
               uk0 nameWeight = uk0.i;
               xr2.b(displayName, null, nj0.p(composer).d, 0L, nameWeight, 0L, null, 0L, 0, false, 0, 0, nameStyle, composer, 196608, 0, 65498);
               ps2 emailStyle = nj0.t(composer).k;
               // The email is drawn in the same color source as the name, passed through is.b with
               // the factor 0.7.
               xr2.b(emailText, null, is.b(0.7F, nj0.p(composer).d), 0L, null, 0L, null, 0L, 0, false, 0, 0, emailStyle, composer, 0, 0,
                     65530);
               composer.q(true);
               // The shortcut row uses yg(8.0F, ...) with flag 54 instead of startArrangement with
               // 48; the commission actions row repeats this exact setup.
               j62 shortcutPolicy = i62.a(new yg(8.0F, new zu((byte) 2)), centerVertically, composer, 54);
               int shortcutKeyHash = Long.hashCode(composer.T);
               vt1 shortcutLocals = composer.m();
               ae1 shortcutModifier = sb1.L(composer, baseModifier);
               composer.c0();
               if (composer.S) {
                  composer.l(nodeFactory);
               } else {
                  composer.m0();
               }
               ni0.J(composer, setMeasurePolicy, shortcutPolicy);
               ni0.J(composer, setLocals, shortcutLocals);
               eh2.u(shortcutKeyHash, composer, setKeyHash, composer, applyKeyHash);
               ni0.J(composer, setModifier, shortcutModifier);

               // the vector icon is built once and cached
               vu0 chatIcon = cn.u;
               if (chatIcon == null) {
                  tu0 builder = new tu0("Filled.ChatBubbleOutline", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                  int defaultFillType = c03.a;
                  yi2 fill = new yi2(is.b);
                  ul0 path = new ul0((byte) 2);
                  path.n(20.0F, 2.0F);
                  path.l(4.0F, 2.0F);
                  path.h(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                  path.s(18.0F);
                  path.m(4.0F, -4.0F);
                  path.k(14.0F);
                  path.h(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                  path.l(22.0F, 4.0F);
                  path.h(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                  path.f();
                  path.n(20.0F, 16.0F);
                  path.l(6.0F, 16.0F);
                  path.m(-2.0F, 2.0F);
                  path.l(4.0F, 4.0F);
                  path.k(16.0F);
                  path.s(12.0F);
                  path.f();
                  tu0.a(builder, path.a, fill);
                  chatIcon = builder.b();
                  cn.u = chatIcon;
               }
               // The ticket count and highlight flag are passed together with onTicketsClick.
               ao1.iconCountItem(chatIcon, el0.L(R.string.user_center_tickets, composer), this.ticketCount, this.ticketsHighlighted, onTicketsClick, composer, 0);

               // the vector icon is built once and cached
               vu0 receiptIcon = nj0.c;
               // The receipt icon is cached in nj0.c in the same way as the chat icon; its builder
               // is created with true where the chat icon passes false.
               if (receiptIcon == null) {
                  tu0 builder = new tu0("AutoMirrored.Filled.ReceiptLong", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, true,
                        96);
                  int defaultFillType = c03.a;
                  long black = is.b;
                  yi2 fill = new yi2(black);
                  ul0 path = new ul0((byte) 2);
                  path.n(19.5F, 3.5F);
                  path.l(18.0F, 2.0F);
                  path.m(-1.5F, 1.5F);
                  path.l(15.0F, 2.0F);
                  path.m(-1.5F, 1.5F);
                  path.l(12.0F, 2.0F);
                  path.m(-1.5F, 1.5F);
                  path.l(9.0F, 2.0F);
                  path.l(7.5F, 3.5F);
                  path.l(6.0F, 2.0F);
                  path.s(14.0F);
                  path.j(3.0F);
                  path.s(3.0F);
                  path.h(0.0F, 1.66F, 1.34F, 3.0F, 3.0F, 3.0F);
                  path.k(12.0F);
                  path.h(1.66F, 0.0F, 3.0F, -1.34F, 3.0F, -3.0F);
                  path.r(2.0F);
                  path.l(19.5F, 3.5F);
                  path.f();
                  path.n(19.0F, 19.0F);
                  path.h(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
                  path.p(-1.0F, -0.45F, -1.0F, -1.0F);
                  path.s(-3.0F);
                  path.j(8.0F);
                  path.r(5.0F);
                  path.k(11.0F);
                  path.r(19.0F);
                  path.f();
                  tu0.a(builder, path.a, fill);
                  // After the main path, four more subpaths are added, one each starting at (9,7),
                  // (16,7), (9,10) and (16,10). Each gets its own fill built from the same black
                  // value.
                  yi2 topLeftFill = new yi2(black);
                  ArrayList topLeftLine = new ArrayList<>(32);
                  topLeftLine.add(new ts1(9.0F, 7.0F));
                  topLeftLine.add(new zs1(6.0F));
                  topLeftLine.add(new ft1(2.0F));
                  topLeftLine.add(new zs1(-6.0F));
                  // A single close element instance, ps1.c, ends all four extra subpaths.
                  ps1 close = ps1.c;
                  topLeftLine.add(close);
                  tu0.a(builder, topLeftLine, topLeftFill);
                  yi2 topRightFill = new yi2(black);
                  ArrayList topRightLine = new ArrayList<>(32);
                  topRightLine.add(new ts1(16.0F, 7.0F));
                  topRightLine.add(new zs1(2.0F));
                  topRightLine.add(new ft1(2.0F));
                  topRightLine.add(new zs1(-2.0F));
                  topRightLine.add(close);
                  tu0.a(builder, topRightLine, topRightFill);
                  yi2 bottomLeftFill = new yi2(black);
                  ArrayList bottomLeftLine = new ArrayList<>(32);
                  bottomLeftLine.add(new ts1(9.0F, 10.0F));
                  bottomLeftLine.add(new zs1(6.0F));
                  bottomLeftLine.add(new ft1(2.0F));
                  bottomLeftLine.add(new zs1(-6.0F));
                  bottomLeftLine.add(close);
                  tu0.a(builder, bottomLeftLine, bottomLeftFill);
                  yi2 bottomRightFill = new yi2(black);
                  ArrayList bottomRightLine = new ArrayList<>(32);
                  bottomRightLine.add(new ts1(16.0F, 10.0F));
                  bottomRightLine.add(new zs1(2.0F));
                  bottomRightLine.add(new ft1(2.0F));
                  bottomRightLine.add(new zs1(-2.0F));
                  bottomRightLine.add(close);
                  tu0.a(builder, bottomRightLine, bottomRightFill);
                  receiptIcon = builder.b();
                  nj0.c = receiptIcon;
               }
               ao1.iconCountItem(receiptIcon, el0.L(R.string.user_center_invoices, composer), this.invoiceCount, invoicesHighlighted, this.onInvoicesClick, composer, 0);
               // These two closes balance the shortcut row and then the header row, in reverse
               // order of opening.
               composer.q(true);
               composer.q(true);
               // This call gets a modifier padded 20 on each side and the 0.1 color factor; the
               // later call inside the section passes a null modifier and 3 as its last argument.
               a7.e(ao1.O(baseModifier, 20.0F, 0.0F, 20.0F, 0.0F), 0.0F, is.b(0.1F, nj0.p(composer).d), composer, 0, 2);

               // balance and commission section
               ae1 sectionPadding = ao1.M(fillWidth, 20.0F, 8.0F);
               xs sectionPolicy = vs.a(topArrangement, startAlignment, composer, 0);
               int sectionKeyHash = Long.hashCode(composer.T);
               vt1 sectionLocals = composer.m();
               ae1 sectionModifier = sb1.L(composer, sectionPadding);
               composer.c0();
               if (composer.S) {
                  composer.l(nodeFactory);
               } else {
                  composer.m0();
               }
               ni0.J(composer, setMeasurePolicy, sectionPolicy);
               ni0.J(composer, setLocals, sectionLocals);
               eh2.u(sectionKeyHash, composer, setKeyHash, composer, applyKeyHash);
               ni0.J(composer, setModifier, sectionModifier);
               j62 balancePolicy = i62.a(startArrangement, centerVertically, composer, 48);
               int balanceKeyHash = Long.hashCode(composer.T);
               vt1 balanceLocals = composer.m();
               ae1 balanceModifier = sb1.L(composer, fillWidth);
               composer.c0();
               if (composer.S) {
                  composer.l(nodeFactory);
               } else {
                  composer.m0();
               }
               ni0.J(composer, setMeasurePolicy, balancePolicy);
               ni0.J(composer, setLocals, balanceLocals);
               eh2.u(balanceKeyHash, composer, setKeyHash, composer, applyKeyHash);
               ni0.J(composer, setModifier, balanceModifier);
               String balanceLabel = el0.L(R.string.balance, composer);
               ps2 labelStyle = nj0.t(composer).h;
               uk0 amountWeight = uk0.h;
               xr2.b(balanceLabel, null, is.b(0.7F, nj0.p(composer).d), 0L, amountWeight, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 196608,
                     0, 65498);
               hl0.f(composer, tg2.i(baseModifier, 12.0F));
               String currencyCode = this.currency;
               // The balance is formatted together with the shared currency code; the commission
               // uses the same formatter below.
               String balanceText = ao1.formatAmount(currencyCode, this.balance);
               ps2 balanceStyle = nj0.t(composer).g;
               xr2.b(balanceText, null, nj0.p(composer).d, 0L, amountWeight, 0L, null, 0L, 0, false, 0, 0, balanceStyle, composer, 196608, 0, 65498);
               hl0.f(composer, k62.a(1.0F));
               boolean balanceBusy = this.balanceBusy;
               b62 buttonShape = dy.a;
               er1 balancePaddingValues = new er1(4.0F, 4.0F, 4.0F, 4.0F);
               er1 defaultPadding = gn.a;
               fn balanceButtonColors = gn.a(nj0.p(composer).a, 0L, composer, 14);
               // The content lambda captures balanceBusy with selector 5; the affiliate button
               // uses selector 6 with its own busy flag.
               lu balanceButtonContent = p30.I(-477262843, new ToggleButtonContent((byte) 5, balanceBusy), composer);
               // The button is enabled only while balanceBusy is false, so a busy balance cannot
               // be clicked again.
               ao1.e(this.onBalanceClick, null, !balanceBusy, buttonShape, balanceButtonColors, null, balancePaddingValues, balanceButtonContent, composer, 817892352, 354);
               composer.q(true);
               hl0.f(composer, tg2.b(baseModifier, 8.0F));
               j62 renewalPolicy = i62.a(startArrangement, centerVertically, composer, 48);
               int renewalKeyHash = Long.hashCode(composer.T);
               vt1 renewalLocals = composer.m();
               ae1 renewalModifier = sb1.L(composer, fillWidth);
               composer.c0();
               if (composer.S) {
                  composer.l(nodeFactory);
               } else {
                  composer.m0();
               }
               ni0.J(composer, setMeasurePolicy, renewalPolicy);
               ni0.J(composer, setLocals, renewalLocals);
               eh2.u(renewalKeyHash, composer, setKeyHash, composer, applyKeyHash);
               ni0.J(composer, setModifier, renewalModifier);
               // The renewal line and the invite line both get their icon from ej0.t(), sized 16
               // here and 14 there, with the same 0.5 color factor.
               vu0 renewalIcon = ej0.t();
               long renewalTint = is.b(0.5F, nj0.p(composer).d);
               pu0.a(renewalIcon, null, tg2.f(baseModifier, 16.0F), renewalTint, composer, 432, 0);
               hl0.f(composer, tg2.i(baseModifier, 8.0F));
               String renewalNote = el0.L(R.string.auto_renewal_note, composer);
               ps2 noteStyle = nj0.t(composer).l;
               xr2.b(renewalNote, null, is.b(0.6F, nj0.p(composer).d), 0L, null, 0L, null, 0L, 0, false, 0, 0, noteStyle, composer, 0, 0,
                     65530);
               composer.q(true);
               hl0.f(composer, tg2.b(baseModifier, 8.0F));
               a7.e(null, 0.0F, is.b(0.1F, nj0.p(composer).d), composer, 0, 3);
               hl0.f(composer, tg2.b(baseModifier, 8.0F));
               j62 commissionPolicy = i62.a(startArrangement, centerVertically, composer, 48);
               int commissionKeyHash = Long.hashCode(composer.T);
               vt1 commissionLocals = composer.m();
               ae1 commissionModifier = sb1.L(composer, fillWidth);
               composer.c0();
               if (composer.S) {
                  composer.l(nodeFactory);
               } else {
                  composer.m0();
               }
               ni0.J(composer, setMeasurePolicy, commissionPolicy);
               ni0.J(composer, setLocals, commissionLocals);
               eh2.u(commissionKeyHash, composer, setKeyHash, composer, applyKeyHash);
               ni0.J(composer, setModifier, commissionModifier);
               String commissionLabel = el0.L(R.string.affiliate_commission, composer);
               ps2 commissionLabelStyle = nj0.t(composer).h;
               xr2.b(commissionLabel, null, is.b(0.7F, nj0.p(composer).d), 0L, null, 0L, null, 0L, 0, false, 0, 0, commissionLabelStyle, composer, 0, 0,
                     65530);
               hl0.f(composer, tg2.i(baseModifier, 12.0F));
               String commissionText = ao1.formatAmount(currencyCode, this.commission);
               ps2 commissionStyle = nj0.t(composer).g;
               xr2.b(commissionText, null, nj0.p(composer).d, 0L, amountWeight, 0L, null, 0L, 0, false, 0, 0, commissionStyle, composer, 196608, 0, 65498);
               hl0.f(composer, k62.a(1.0F));
               j62 commissionActionsPolicy = i62.a(new yg(8.0F, new zu((byte) 2)), centerVertically, composer, 54);
               int commissionActionsKeyHash = Long.hashCode(composer.T);
               vt1 commissionActionsLocals = composer.m();
               ae1 commissionActionsModifier = sb1.L(composer, baseModifier);
               composer.c0();
               if (composer.S) {
                  composer.l(nodeFactory);
               } else {
                  composer.m0();
               }
               ni0.J(composer, setMeasurePolicy, commissionActionsPolicy);
               ni0.J(composer, setLocals, commissionActionsLocals);
               eh2.u(commissionActionsKeyHash, composer, setKeyHash, composer, applyKeyHash);
               ni0.J(composer, setModifier, commissionActionsModifier);
               Integer count = this.commissionCount;
               // A null count or 0 leaves the button disabled, and 3 enables it; no busy flag
               // applies to this button.
               boolean hasCommission = count != null && count.intValue() > 0;
               er1 commissionPaddingValues = new er1(8.0F, 4.0F, 8.0F, 4.0F);
               fn commissionButtonColors = gn.a(nj0.p(composer).a, 0L, composer, 14);
               // Unlike the other two buttons, this content is a shared static lambda and does not
               // depend on any field.
               lu commissionButtonContent = UserCenterLambdas.commissionButtonContent;
               ao1.e(onCommissionClick, null, hasCommission, buttonShape, commissionButtonColors, null, commissionPaddingValues, commissionButtonContent, composer, 817892352, 354);
               boolean affiliateBusy = this.affiliateBusy;
               er1 affiliatePaddingValues = new er1(8.0F, 4.0F, 8.0F, 4.0F);
               fn affiliateButtonColors = gn.a(nj0.p(composer).a, 0L, composer, 14);
               lu affiliateButtonContent = p30.I(-877034664, new ToggleButtonContent((byte) 6, affiliateBusy), composer);
               ao1.e(onAffiliateClick, null, !affiliateBusy, buttonShape, affiliateButtonColors, null, affiliatePaddingValues, affiliateButtonContent, composer, 817892352, 354);
               // Closes the commission actions row and then the commission row.
               composer.q(true);
               composer.q(true);
               hl0.f(composer, tg2.b(baseModifier, 8.0F));
               j62 invitePolicy = i62.a(startArrangement, centerVertically, composer, 48);
               int inviteKeyHash = Long.hashCode(composer.T);
               vt1 inviteLocals = composer.m();
               ae1 inviteModifier = sb1.L(composer, fillWidth);
               composer.c0();
               if (composer.S) {
                  composer.l(nodeFactory);
               } else {
                  composer.m0();
               }
               ni0.J(composer, setMeasurePolicy, invitePolicy);
               ni0.J(composer, setLocals, inviteLocals);
               eh2.u(inviteKeyHash, composer, setKeyHash, composer, applyKeyHash);
               ni0.J(composer, setModifier, inviteModifier);
               vu0 inviteIcon = ej0.t();
               long inviteTint = is.b(0.5F, nj0.p(composer).d);
               pu0.a(inviteIcon, null, tg2.f(baseModifier, 14.0F), inviteTint, composer, 432, 0);
               hl0.f(composer, tg2.i(baseModifier, 8.0F));
               String inviteNote = el0.L(R.string.affiliate_invite_note, composer);
               ps2 inviteNoteStyle = nj0.t(composer).l;
               long inviteNoteColor = is.b(0.6F, nj0.p(composer).d);
               // Only this note receives a modifier, k62.a(1.0F); that is also why its last flag
               // argument differs from the other notes.
               xr2.b(inviteNote, k62.a(1.0F), inviteNoteColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, inviteNoteStyle, composer, 0, 0, 65528);
               // The final three closes balance the invite row, the section column and the root
               // column opened at the top.
               composer.q(true);
               composer.q(true);
               composer.q(true);
            } else {
               composer.S();
            }
            return unit;
         }
         default: {
            fw composer = (fw) composerObject;
            // Any kind other than 0, which here means the kind 1 instance, ignores changedObject
            // and passes the flags from nk0.X(1) instead.
            int changed = nk0.X(1);
            // The fields are passed in the second constructor's parameter order, and the same
            // composer is forwarded.
            ao1.renderUserCenter(this.email, this.avatarUrl, this.userName, this.commissionCount, this.balance, this.ticketCount, this.invoiceCount, this.commission, this.currency, onTicketsClick, this.onInvoicesClick, this.onBalanceClick, onCommissionClick,
                  onAffiliateClick, this.ticketsHighlighted, invoicesHighlighted, this.balanceBusy, this.affiliateBusy, composer, changed);
            return unit;
         }
      }
   }
}
