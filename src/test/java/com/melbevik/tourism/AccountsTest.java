/*
 * Drives the account screens under Robolectric against the server at the tourism.server address.
 * Each test fills EditTexts, clicks views, and checks toasts, started intents, dialogs and the
 * login state kept in PreferfancesUtils. Replies to network requests arrive later, so checks after
 * a request poll with waitFor, while local validation toasts are asserted at once. Countdown
 * labels are advanced a second at a time with tick. Each test uses its own phone number, because
 * registering a number twice is refused, and setup accounts are created straight over HTTP by
 * newUser instead of through the screens.
 */
package com.melbevik.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.melbevik.tourism.activity.ChangedMobileActivity;
import com.melbevik.tourism.activity.ChangedMobileCodeActivity;
import com.melbevik.tourism.activity.ChangedPasswordActivity;
import com.melbevik.tourism.activity.ChangedSexActivity;
import com.melbevik.tourism.activity.ChangedTradesActivity;
import com.melbevik.tourism.activity.ForgetPasswordActivity;
import com.melbevik.tourism.activity.IndexActivity;
import com.melbevik.tourism.activity.LoginActivity;
import com.melbevik.tourism.activity.PersonalDataActivity;
import com.melbevik.tourism.activity.RegisterActivity;
import com.melbevik.tourism.activity.RegisterValidateActivity;
import com.melbevik.tourism.utils.PreferfancesUtils;
import java.time.Duration;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, forgotten password, personal data and its edits, log out. Phones 1550000xxxx. */
public class AccountsTest extends AppTestBase {

    /**
     * Walks both registration screens: local checks on the first, then a code request, a wrong
     * code and the right code on the second, and finally a second attempt with the number that is
     * now registered.
     */
    @Test
    public void register() throws Exception {
        RegisterActivity first = start(RegisterActivity.class, null);
        first.findViewById(R.id.id_register_next).performClick();
        assertEquals("用户名或密码不能为空", toast());
        // Five and sixteen characters lie just outside the accepted 6 to 15, so each must produce
        // the length toast.
        for (String bad : new String[] {"12345", "1234567890123456"}) {
            // Clearing the shadow toasts makes each round assert its own message and not the one
            // left from the round before.
            ShadowToast.reset();
            enter(first, R.id.id_register_user_edittext, "15500000001");
            enter(first, R.id.id_register_password_edittext, bad);
            first.findViewById(R.id.id_register_next).performClick();
            assertEquals("密码长度必须为6-15位", toast());
        }
        // A failed check must keep the user on the first screen, so no intent has been started
        // yet.
        assertNull(nextStarted(first));
        enter(first, R.id.id_register_password_edittext, "abc123");
        first.findViewById(R.id.id_register_next).performClick();
        // The valid phone and password travel on to the code screen as the extras phone and
        // password.
        Intent next = nextStarted(first);
        assertEquals("15500000001", next.getStringExtra("phone"));
        assertEquals("abc123", next.getStringExtra("password"));

        // The second screen is built from the very intent the first one started, as the app would
        // launch it.
        RegisterValidateActivity second = Robolectric.buildActivity(RegisterValidateActivity.class, next).setup().get();
        second.findViewById(R.id.id_register_register).performClick();
        assertEquals("请输入验证码", toast());
        TextView label = second.findViewById(R.id.id_register_code_getcode);
        label.performClick();
        waitForToast("验证码已发送");
        tick();
        // After one second the label shows a number of seconds followed by s, so the countdown has
        // started.
        assertTrue(label.getText().toString().matches("\\d+s"));
        String code = smsCode("15500000001");
        // Appending a digit gives a code that cannot match, so the backend refuses it.
        enter(second, R.id.id_register_code_edittext, code + "1");
        second.findViewById(R.id.id_register_register).performClick();
        waitForToast("验证码错误");
        enter(second, R.id.id_register_code_edittext, code);
        second.findViewById(R.id.id_register_register).performClick();
        waitForToast("注册成功");
        // Success moves on to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(second).getComponent().getClassName());

        // The same phone again: the code request fails (label back at once) and so does registering.
        RegisterValidateActivity again = Robolectric.buildActivity(RegisterValidateActivity.class, next).setup().get();
        // A fresh screen from the same intent, so the registered number is sent again.
        label = again.findViewById(R.id.id_register_code_getcode);
        label.performClick();
        waitForToast("该手机号已注册");
        // Two seconds pass and the label still shows its idle text, so the refused request left no
        // countdown running.
        tick();
        tick();
        assertEquals("获取验证码", label.getText().toString());
        // Cleared because the same refusal text is expected again below.
        ShadowToast.reset();
        enter(again, R.id.id_register_code_edittext, code);
        again.findViewById(R.id.id_register_register).performClick();
        waitForToast("该手机号已注册");
        assertNull(nextStarted(again));
    }

    /**
     * Before login the me tab shows the default name; after a good login it shows the account's
     * name once the index screen resumes.
     */
    @Test
    public void logInShowsUserOnMeTab() throws Exception {
        newUser("15500000002", "abc123");
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        index.get().findViewById(R.id.main_base_user_button).performClick();
        TextView name = index.get().findViewById(R.id.user_layout_name_tv);
        assertEquals("用户名", name.getText().toString());
        index.get().findViewById(R.id.user_layout_headiv).performClick();
        // The login screen is built from the intent that tapping the head image started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(index.get())).setup().get();

        login.findViewById(R.id.id_login_zhuce).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        login.findViewById(R.id.id_login_wangjimima).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        login.findViewById(R.id.id_login_login).performClick();
        assertEquals("用户名或密码不能为空", toast());
        // An unregistered number and a wrong password each fail with their own message and leave
        // the user logged out with the screen still open.
        logIn(login, "15500000092", "abc123");
        waitForToast("该手机号未注册");
        logIn(login, "15500000002", "abc124");
        waitForToast("密码错误");
        assertFalse(PreferfancesUtils.getLoginStatue(context()));
        assertFalse(login.isFinishing());

        logIn(login, "15500000002", "abc123");
        // A good login finishes the activity and stores both the status and a non-empty uid.
        waitFor(login::isFinishing);
        assertTrue(PreferfancesUtils.getLoginStatue(context()));
        assertFalse(PreferfancesUtils.getUserUid(context()).isEmpty());
        // Pausing and resuming makes the index screen read the stored login again, and the name is
        // polled because the profile arrives over the network.
        index.pause().resume();
        waitFor(() -> name.getText().toString().equals("游客0002"));
    }

    @Test
    public void forgottenPassword() throws Exception {
        newUser("15500000003", "old123");
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, null);
        // An empty form is refused before any other check.
        forget.findViewById(R.id.id_forget_pwd_edittext_ok).performClick();
        assertEquals("信息不完整", toast());
        enter(forget, R.id.id_forget_pwd_edittext_mobile, "15500000003");
        // The mismatch and length checks toast at once, so the code 1 is never accepted here.
        enter(forget, R.id.id_forget_pwd_edittext_code, "1");
        enter(forget, R.id.id_forget_pwd_edittext_new, "new123");
        enter(forget, R.id.id_forget_pwd_edittext_querenmima, "new124");
        forget.findViewById(R.id.id_forget_pwd_edittext_ok).performClick();
        assertEquals("两次密码输入不一致", toast());
        // Five equal characters pass the mismatch check and fail the length check.
        enter(forget, R.id.id_forget_pwd_edittext_new, "new12");
        enter(forget, R.id.id_forget_pwd_edittext_querenmima, "new12");
        forget.findViewById(R.id.id_forget_pwd_edittext_ok).performClick();
        assertEquals("密码长度必须为6-15位", toast());

        TextView label = forget.findViewById(R.id.id_forget_pwd_edittext_getcode);
        label.performClick();
        waitForToast("验证码已发送");
        tick();
        assertTrue(label.getText().toString().matches("\\d+s"));
        enter(forget, R.id.id_forget_pwd_edittext_code, smsCode("15500000003"));
        enter(forget, R.id.id_forget_pwd_edittext_new, "new123");
        enter(forget, R.id.id_forget_pwd_edittext_querenmima, "new123");
        forget.findViewById(R.id.id_forget_pwd_edittext_ok).performClick();
        // Only a successful reset finishes the screen.
        waitFor(forget::isFinishing);
        assertEquals("密码修改成功", toast());
        // The old password must now be refused and the new one accepted, each through the real
        // login screen.
        assertLogsIn("15500000003", "old123", false);
        assertLogsIn("15500000003", "new123", true);
    }

    @Test
    public void personalDataShowsProfile() throws Exception {
        // Logs in as uid 2 and expects its stored profile values in the fields.
        login("2");
        PersonalDataActivity data = start(PersonalDataActivity.class, null);
        TextView name = data.findViewById(R.id.personal_data_layout_name);
        // Only the name is awaited, so the other fields must be filled by the time it appears.
        waitFor(() -> name.getText().toString().equals("旅行的猫"));
        assertEquals("女", text(data, R.id.personal_data_layout_sex));
        assertEquals("1995-10-12", text(data, R.id.personal_data_layout_birthday));
        assertEquals("13900000000", text(data, R.id.personal_data_layout_mobile));
        assertEquals("在路上", text(data, R.id.personal_data_layout_qianming));
    }

    @Test
    public void nicknameAndBirthday() throws Exception {
        login(newUser("15500000004", "abc123"));
        PersonalDataActivity data = start(PersonalDataActivity.class, null);
        TextView name = data.findViewById(R.id.personal_data_layout_name);
        // The fetch of the fresh account's profile must finish before the name edit starts.
        waitFor(() -> name.getText().toString().equals("游客0004"));

        data.findViewById(R.id.personal_data_layout_name_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One button: the dialog hides its cancel button as asked.
        assertEquals(View.GONE, dialog.findViewById(R.id.id_dialog_cancel).getVisibility());
        EditText edit = dialog.findViewById(R.id.dialog_content_change_edittext);
        // Spaces alone count as empty: the incomplete toast appears and the dialog stays open.
        edit.setText("  ");
        dialog.findViewById(R.id.id_dialog_submit).performClick();
        assertEquals("信息不完整", toast());
        assertTrue(dialog.isShowing());
        edit.setText("山水客");
        dialog.findViewById(R.id.id_dialog_submit).performClick();
        // A valid name closes the dialog at once, and the label changes only when the update comes
        // back.
        assertFalse(dialog.isShowing());
        waitFor(() -> name.getText().toString().equals("山水客"));

        data.findViewById(R.id.personal_data_layout_birthday_container).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the label reads 1991-03-04.
        picker.updateDate(1991, 2, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView birthday = data.findViewById(R.id.personal_data_layout_birthday);
        waitFor(() -> birthday.getText().toString().equals("1991-03-04"));
    }

    @Test
    public void sexAndSignature() throws Exception {
        String uid = newUser("15500000005", "abc123");
        login(uid);
        ActivityController<PersonalDataActivity> controller = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        PersonalDataActivity data = controller.get();
        TextView sex = data.findViewById(R.id.personal_data_layout_sex);
        // A fresh account shows 男, and the sex screen opens with the man button checked to match.
        waitFor(() -> sex.getText().toString().equals("男"));

        data.findViewById(R.id.personal_data_layout_sex_container).performClick();
        Intent toSex = nextStarted(data);
        ChangedSexActivity sexScreen = Robolectric.buildActivity(ChangedSexActivity.class, toSex).setup().get();
        assertTrue(((RadioButton) sexScreen.findViewById(R.id.id_changed_sex_man)).isChecked());
        sexScreen.findViewById(R.id.id_changed_sex_woman).performClick();
        // A change the backend refuses (an account it does not know) keeps the screen open.
        PreferfancesUtils.putUserUid(context(), "999");
        sexScreen.findViewById(R.id.base_top_bar_right_text).performClick();
        waitFor(() -> "修改信息失败".equals(toast()));
        assertFalse(sexScreen.isFinishing());
        // The real uid is put back before saving again, so this save succeeds and finishes the
        // screen.
        PreferfancesUtils.putUserUid(context(), uid);
        sexScreen.findViewById(R.id.base_top_bar_right_text).performClick();
        waitFor(sexScreen::isFinishing);

        data.findViewById(R.id.personal_data_layout_trades_container).performClick();
        ChangedTradesActivity trades = Robolectric.buildActivity(ChangedTradesActivity.class, nextStarted(data)).setup().get();
        enter(trades, R.id.id_changed_trades_edittext, "看山看水");
        trades.findViewById(R.id.id_changed_trades_edittext_ok).performClick();
        waitFor(trades::isFinishing);
        assertEquals("修改信息成功", toast());

        // Resuming reloads the data screen, which must now show the new sex and signature.
        controller.pause().resume();
        waitFor(() -> sex.getText().toString().equals("女"));
        waitFor(() -> text(data, R.id.personal_data_layout_qianming).equals("看山看水"));
        // Reopened from the intent started before the change, the screen must still check woman,
        // so its checked button does not come from a value fixed in that intent.
        sexScreen = Robolectric.buildActivity(ChangedSexActivity.class, toSex).setup().get();
        assertTrue(((RadioButton) sexScreen.findViewById(R.id.id_changed_sex_woman)).isChecked());
    }

    @Test
    public void avatarUpload() throws Exception {
        login(newUser("15500000006", "abc123"));
        PersonalDataActivity data = start(PersonalDataActivity.class, null);
        // The stored user bean must exist first, giving an avatar to compare against.
        waitFor(() -> PreferfancesUtils.getUserBean(context()) != null);
        String before = PreferfancesUtils.getUserBean(context()).getAvatar();
        ImageView head = data.findViewById(R.id.personal_data_layout_head_iv);
        // settle runs before the drawable is recorded, so the comparison starts from the picture
        // actually shown.
        settle();
        Drawable shown = head.getDrawable();

        head.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The content-pick request is answered with the photo me.png, which the screen then
        // uploads.
        shadowOf(data).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo("me.png")));
        waitFor(() -> !before.equals(PreferfancesUtils.getUserBean(context()).getAvatar()));
        String after = PreferfancesUtils.getUserBean(context()).getAvatar();
        // The stored avatar must be a .png URL under the server's files/ path, and the failure
        // message shows its actual value.
        assertTrue(after, after.startsWith(System.getProperty("tourism.server") + "files/") && after.endsWith(".png"));
        // The new picture is loaded into the avatar view (a fresh URL: no image load left over
        // from another test in this sandbox is joined).
        waitFor(() -> head.getDrawable() != null && head.getDrawable() != shown);
    }

    @Test
    public void changeMobile() throws Exception {
        login(newUser("15500000007", "abc123"));
        ActivityController<PersonalDataActivity> controller = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        PersonalDataActivity data = controller.get();
        TextView mobile = data.findViewById(R.id.personal_data_layout_mobile);
        waitFor(() -> mobile.getText().toString().equals("15500000007"));
        data.findViewById(R.id.personal_data_layout_mobile_container).performClick();
        ChangedMobileActivity show = Robolectric.buildActivity(ChangedMobileActivity.class, nextStarted(data)).setup().get();
        // The first screen only shows the current number, and OK leads to the code screen.
        assertEquals("15500000007", text(show, R.id.id_changed_mobile_edittext_mobile));
        show.findViewById(R.id.id_changed_mobile_edittext_ok).performClick();
        ChangedMobileCodeActivity code = Robolectric.buildActivity(ChangedMobileCodeActivity.class, nextStarted(show)).setup().get();

        code.findViewById(R.id.id_changed_mobile_code_edittext_ok).performClick();
        // Empty fields are checked in order, the phone number before the code.
        assertEquals("请输入手机号", toast());
        enter(code, R.id.id_changed_mobile_code_edittext_mobile, "15500000017");
        code.findViewById(R.id.id_changed_mobile_code_edittext_ok).performClick();
        assertEquals("请输入验证码", toast());
        TextView label = code.findViewById(R.id.id_changed_mobile_code_edittext_getcode);
        label.performClick();
        waitForToast("验证码已发送");
        tick();
        assertTrue(label.getText().toString().matches("\\d+s"));
        // The code is read for the new number, because that is the one the request was sent for.
        enter(code, R.id.id_changed_mobile_code_edittext_code, smsCode("15500000017"));
        code.findViewById(R.id.id_changed_mobile_code_edittext_ok).performClick();
        waitFor(code::isFinishing);
        assertEquals("修改信息成功", toast());
        // Resuming reloads the data screen with the changed number.
        controller.pause().resume();
        waitFor(() -> mobile.getText().toString().equals("15500000017"));
    }

    @Test
    public void changePassword() throws Exception {
        login(newUser("15500000008", "old123"));
        ChangedPasswordActivity change = start(ChangedPasswordActivity.class, null);
        enter(change, R.id.id_changed_pwd_edittext_mobile, "15500000008");
        TextView label = change.findViewById(R.id.id_changed_pwd_edittext_getcode);
        label.performClick();
        waitForToast("验证码已发送");
        tick();
        assertTrue(label.getText().toString().matches("\\d+s"));
        enter(change, R.id.id_changed_pwd_edittext_code, smsCode("15500000008"));
        // A wrong old password, which only the server can reject, while the local checks below
        // fail first.
        enter(change, R.id.id_changed_pwd_edittext_old, "old124");
        enter(change, R.id.id_changed_pwd_edittext_new, "new123");
        enter(change, R.id.id_changed_pwd_edittext_querenmima, "new124");
        change.findViewById(R.id.id_changed_pwd_edittext_ok).performClick();
        assertEquals("两次密码输入不一致", toast());
        // Sixteen characters, one over the limit.
        enter(change, R.id.id_changed_pwd_edittext_new, "new1234567890123");
        enter(change, R.id.id_changed_pwd_edittext_querenmima, "new1234567890123");
        change.findViewById(R.id.id_changed_pwd_edittext_ok).performClick();
        assertEquals("密码长度必须为6-15位", toast());

        enter(change, R.id.id_changed_pwd_edittext_new, "new123");
        enter(change, R.id.id_changed_pwd_edittext_querenmima, "new123");
        change.findViewById(R.id.id_changed_pwd_edittext_ok).performClick();
        // The server's refusal comes back as a message dialog; OK closes it and the screen stays
        // open.
        Dialog failed = waitForDialog("重置失败");
        failed.findViewById(R.id.dialog_commom_ok).performClick();
        assertFalse(change.isFinishing());
        // The refused attempt must not have changed the password.
        assertLogsIn("15500000008", "new123", false);

        // Only the old password is corrected, and the code and new passwords from before are kept.
        enter(change, R.id.id_changed_pwd_edittext_old, "old123");
        change.findViewById(R.id.id_changed_pwd_edittext_ok).performClick();
        waitForDialog("重置密码成功").findViewById(R.id.dialog_commom_ok).performClick();
        // OK in the success dialog finishes the screen at once.
        assertTrue(change.isFinishing());
        assertLogsIn("15500000008", "old123", false);
        assertLogsIn("15500000008", "new123", true);
    }

    @Test
    public void logOut() throws Exception {
        // Logs in as the shared account UID, whose profile fills the me tab.
        login(UID);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        index.get().findViewById(R.id.main_base_user_button).performClick();
        TextView name = index.get().findViewById(R.id.user_layout_name_tv);
        waitFor(() -> name.getText().toString().equals("小游"));
        assertEquals("3", text(index.get(), R.id.user_layout_level_tv));
        assertEquals("读万卷书，行万里路", text(index.get(), R.id.user_layout_trades_tv));
        index.get().findViewById(R.id.user_layout_setting).performClick();
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class, nextStarted(index.get())).setup().get();
        data.findViewById(R.id.personal_layout_out_login).performClick();
        // Logging out finishes the data screen and clears the stored status without any wait.
        assertTrue(data.isFinishing());
        assertFalse(PreferfancesUtils.getLoginStatue(context()));
        index.pause().resume();
        // After resuming, the me tab is back to its defaults, read without waiting since no
        // request is involved.
        assertEquals("用户名", name.getText().toString());
        assertEquals("0", text(index.get(), R.id.user_layout_level_tv));
        assertEquals("", text(index.get(), R.id.user_layout_trades_tv));
    }

    /** Setup: a fresh user registered straight at the backend; returns its uid. */
    private static String newUser(String phone, String password) throws Exception {
        // Three form posts: request a code, register with the code smsCode returns, then log in to
        // read data.uid from the JSON reply.
        post("api/register/code", "phone", phone);
        post("api/register", "phone", phone, "password", password, "phone_verify", smsCode(phone));
        return new JSONObject(post("api/login", "phone", phone, "password", password)).getJSONObject("data").getString("uid");
    }

    private static String post(String path, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // pairs must alternate name and value; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("tourism.server") + path).post(form.build()).build();
        // try-with-resources closes the response, and the body text is returned whatever the HTTP
        // status is.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Logs in through LoginActivity and checks whether it succeeds. */
    private static void assertLogsIn(String phone, String password, boolean works) throws Exception {
        // Starts logged out, so a true status afterwards can only come from this login.
        PreferfancesUtils.putLoginStatue(context(), false);
        LoginActivity login = start(LoginActivity.class, null);
        // Cleared so that toast() reports only the outcome of this attempt.
        ShadowToast.reset();
        logIn(login, phone, password);
        // Stops at whichever comes first, success finishing the screen or a failure toast, then
        // compares the stored status with the expected one.
        waitFor(() -> login.isFinishing() || toast() != null);
        assertEquals(works, PreferfancesUtils.getLoginStatue(context()));
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        enter(login, R.id.id_login_user_edittext, phone);
        enter(login, R.id.id_login_password_edittext, password);
        login.findViewById(R.id.id_login_login).performClick();
    }

    private static void enter(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
    }

    private static Dialog waitForDialog(String content) throws InterruptedException {
        // Polls until the latest dialog is showing, has a dialog_commom_content view and that view
        // holds the given text; the view check comes first because other dialogs lack it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commom_content) != null
                && content.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commom_content)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    /** One second of the main looper's clock: one tick of a code countdown. */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
