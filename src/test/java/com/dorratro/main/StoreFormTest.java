/*
 * Runs each test twice, once for each form class, and view() tries ids with the form's suffix
 * first. Each test gets its own ApiServer on ApiServer.PORT and opens the form through an Intent
 * as the app would. It then drives the form through clicks, dialogs and activity results, and
 * waits for server answers by polling while draining the main looper.
 */
package com.dorratro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratro.common.activity.WebViewActivity;
import com.dorratro.main.activity.ImageYl;
import com.dorratro.main.activity.ToStoreActivity;
import com.dorratro.main.activity.ToVipStoreActivity;
import com.dorratro.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The jobs of both forms, run through the activities as the app opens them, against the API
 * server stand-in on the port of the app's setting.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StoreFormTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> forms() {
        // Each row holds the run's display name, the activity class and the id suffix that view()
        // tries first.
        return Arrays.asList(new Object[][]{{"store", ToStoreActivity.class, ""}, {"vip", ToVipStoreActivity.class, "_vip"}});
    }

    private final Class<? extends Activity> form;
    private final String suffix;
    private ApiServer server;
    private Activity activity;

    /**
     * name only labels the run, through {0} in the Parameters annotation.
     */
    public StoreFormTest(String name, Class<? extends Activity> form, String suffix) {
        this.form = form;
        this.suffix = suffix;
    }

    @Before
    public void startServer() throws Exception {
        // A fresh server and upload directory for each test, so no answers or files carry over
        // from another test.
        server = new ApiServer(ApiServer.PORT, Files.createTempDirectory("uploads").toFile());
    }

    @After
    public void stopServer() {
        // The server is stopped after every test, because the next test starts another one on the
        // same fixed port.
        server.stop();
    }

    @Test
    public void opensWithTheNameAsTitleAndToastsWithoutIt() {
        open("商家入驻");
        assertEquals("商家入驻", text("layTitle"));
        // Without the extra, the form shows this toast instead of a title.
        open(null);
        assertEquals("数据传输出错，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeButtonChecksTheNumberAndCountsDown() throws Exception {
        open("入驻");
        TextView button = view("btn_code_store");
        EditText phone = view("edit_phone");
        // Ten digits keep the button disabled, and eleven enable it whatever the first digit is.
        phone.setText("1380013800");
        assertFalse(button.isEnabled());
        phone.setText("23800138000");
        assertTrue(button.isEnabled());
        // A number that doesn't start with 1 fails the local check and puts login_phone_error on
        // the field.
        button.performClick();
        assertEquals(activity.getString(R.string.login_phone_error), phone.getError().toString());

        // This number starts with 1, so the local check passes; the toast arrives asynchronously
        // and the button stays enabled, with no countdown.
        phone.setText("12345678901");
        button.performClick();
        await(() -> "手机号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled());

        phone.setText("13800138000");
        button.performClick();
        // An accepted number starts the countdown at 59s and disables the button.
        await(() -> "59s".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        // Each simulated second takes one off: after 58 seconds the button shows 1s, and after the
        // 59th it shows reg_get_code instead of "0s" and is enabled again.
        for (int left = 58; left >= 0; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left > 0, (left + "s").equals(button.getText().toString()));
        }
        assertEquals(activity.getString(R.string.reg_get_code), button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void regionComesFromTheCityPickerAndCancelToasts() {
        open("入驻");
        // The choices go to the province, city and district dialogs in turn, and the field shows
        // the three names joined together.
        pickRegion(2, 1, 1);
        assertEquals("广东省深圳市南山区", text("edit_address_city"));

        view("edit_address_city").performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Dialog.cancel() delivers its cancel listener through a message, so the looper must be
        // drained before the toast can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachSlotTakesCameraAndAlbumPicturesAndKeepsTheirUrls() throws Exception {
        // slots and urls are parallel arrays: the picture put in slots[i] must end up as an upload
        // URL in the activity's field urls[i].
        String[] slots = {"edit_add_store", "edit_add_store_sfzz", "edit_add_store_sfzbm", "edit_add_store_sfzsbf", "edit_add_store_dptx"};
        String[] urls = {"license", "idface", "idcon", "idphoto", "logo"};
        // The whole round runs first with camera pictures and then with album pictures, each time
        // on a newly opened form.
        for (boolean camera : new boolean[]{true, false}) {
            open("入驻");
            for (int i = 0; i < slots.length; i++) {
                ImageView slot = view(slots[i]);
                pick(slots[i], camera);
                // The slot shows the bitmap at once, but its URL appears only when the upload
                // answers, hence the await.
                assertTrue(slot.getDrawable() instanceof BitmapDrawable);
                String field = urls[i];
                await(() -> url(field) != null);
                assertTrue(url(field).matches("http://127\\.0\\.0\\.1:8765/upload/.+\\.jpg"));
            }
        }
        // Clears the toast history so that the count for the cancelled pick below starts at zero.
        ShadowToast.reset();
        view("edit_add_store_dptx").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled album pick must raise no toast.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());

        // an upload that the server refuses is shown, and the slot keeps its URL
        String logo = url("logo");
        view("edit_add_store_dptx").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A newly created temp file has zero bytes, so the picture that is copied and uploaded is
        // empty.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("empty", ".png"))));
        await(() -> "上传文件为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(logo, url("logo"));
    }

    @Test
    public void filledSlotsAndTheSamplePictureOpenThePreview() throws Exception {
        open("入驻");
        pick("edit_add_store_sfzz", false);
        // Tapping a filled slot starts the preview instead of the picker.
        view("edit_add_store_sfzz").performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageYl.class.getName(), preview.getComponent().getClassName());
        assertEquals("file", preview.getStringExtra("type"));
        // Building ImageYl from the captured intent checks that image_path names a file that
        // decodes.
        ImageYl screen = Robolectric.buildActivity(ImageYl.class, preview).setup().get();
        assertTrue(((ImageView) screen.findViewById(R.id.image_yl)).getDrawable() instanceof BitmapDrawable);

        if (form == ToVipStoreActivity.class) {
            // "slpic_vip" is looked up as "slpic_vip_vip" first, then under its own name; the
            // sample picture is previewed from the network.
            view("slpic_vip").performClick();
            assertEquals("net", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        }
    }

    @Test
    public void closeIconsClearTheirSlotsForAnotherPick() throws Exception {
        open("入驻");
        // Each row pairs a picture slot with its close icon, and the icon is visible only once the
        // slot holds a picture.
        String[][] slots = {{"edit_add_store", "close_edit_add_store"}, {"edit_add_store_sfzz", "close_edit_add_store_sfzz"},
                {"edit_add_store_sfzbm", "close_edit_add_store_sfzbz"}, {"edit_add_store_sfzsbf", "close_edit_add_store_sfzsbf"}};
        for (String[] slot : slots) {
            pick(slot[0], true);
            ImageView close = view(slot[1]);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            assertEquals(View.GONE, close.getVisibility());
            assertEquals("请重新选择", ShadowToast.getTextOfLatestToast());
            ImageView image = view(slot[0]);
            // getCreatedFromResId shows that the slot went back to the add_store image and was not
            // just emptied.
            assertEquals(R.mipmap.add_store, shadowOf(image.getDrawable()).getCreatedFromResId());
            // A second pick, this time from the album, must fill the cleared slot again.
            pick(slot[0], false);
            assertTrue(image.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void agreementIconsToggleAndTheLinkOpensThePage() {
        open("入驻");
        ImageView off = view("chose_add_store_xy");
        ImageView on = view("sure_add_store_xy");
        TextView link = view("adstore_xy");
        // The agreement starts unticked, so only the off icon shows.
        assertEquals(View.GONE, on.getVisibility());
        off.performClick();
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.GONE, off.getVisibility());
        assertTrue(link.isClickable());
        link.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // WebViewActivity's WebView is the only child of the content frame, and the URL it loads
        // last must be the url extra.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        on.performClick();
        assertEquals(View.VISIBLE, off.getVisibility());
        // After unticking, the merchant form keeps the link clickable, while the VIP form makes it
        // unclickable.
        assertEquals(form == ToStoreActivity.class, link.isClickable());
    }

    @Test
    public void submitIsEnabledByTheFieldsAndChecksThemInOrder() {
        open("入驻");
        TextView submit = view("btn_addstore");
        // Submit starts disabled and fill() enables it; performClick() still runs the listener
        // whatever the enabled state is.
        assertFalse(submit.isEnabled());
        fill();
        assertTrue(submit.isEnabled());

        EditText name = view("edit_pepalo");
        EditText idNumber = view("edit_pepalo_sfz");
        name.setText("");
        idNumber.setText("");
        submit.performClick();
        // the merchant form checks the ID number before the contact, the VIP form after
        EditText first = form == ToStoreActivity.class ? idNumber : name;
        assertTrue(first.getError() != null);
        // Only the first failing field gets an error, so the checks stop at the first failure.
        assertNull((first == name ? idNumber : name).getError());

        name.setText("张三");
        idNumber.setText("110101199003077777");
        // With every field valid and the agreement unticked, the agreement check comes next, and
        // its toast text differs between the forms.
        submit.performClick();
        assertEquals(form == ToStoreActivity.class ? "请同意商家入驻协议" : "请同意入驻协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitSendsTheApplicationAndShowsTheServersAnswer() throws Exception {
        open("入驻");
        fill();
        view("chose_add_store_xy").performClick();
        view("btn_addstore").performClick();
        // Polls until the form closes itself after a successful submission.
        await(activity::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

        // The same server, still running in this test, gets the same application again; the form
        // must stay open and keep what was typed.
        open("入驻");
        fill();
        view("chose_add_store_xy").performClick();
        view("btn_addstore").performClick();
        await(() -> "该账号已提交过入驻申请".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("幸福小店", text("edit_pepalo_dpmc"));
    }

    @Test
    public void backClosesAndTheRowsToast() {
        open("入驻");
        // These rows only toast, and the back button finishes the activity.
        view("laydz").performClick();
        assertEquals("跳转收货地址", ShadowToast.getTextOfLatestToast());
        view("dpjj_layout").performClick();
        assertEquals("跳转店铺简介", ShadowToast.getTextOfLatestToast());
        view("btn_back").performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills every field that submit needs, including the field only the VIP form has, and sets the
     * region by choosing the first entry at each of the three levels.
     */
    private void fill() {
        if (form == ToVipStoreActivity.class) {
            ((EditText) view("edit_Local_Travel_Committee")).setText("市旅游委员会");
        }
        ((EditText) view("edit_phone")).setText("13800138000");
        ((EditText) view("edit_code_store")).setText("123456");
        ((EditText) view("edit_address")).setText("人民路1号");
        ((EditText) view("edit_pepalo_sfz")).setText("110101199003077777");
        ((EditText) view("edit_pepalo")).setText("张三");
        ((EditText) view("edit_pepalo_phone")).setText("13900139000");
        ((EditText) view("edit_pepalo_dpmc")).setText("幸福小店");
        ((EditText) view("edit_pepalo_shdz")).setText("人民路1号");
        ((EditText) view("edit_pepalo_dpjj")).setText("特产");
        pickRegion(0, 0, 0);
    }

    /**
     * Each choice clicks an item in the latest dialog, which is the one the previous choice
     * opened, so the choices follow the order of the dialogs.
     */
    private void pickRegion(int... choices) {
        view("edit_address_city").performClick();
        for (int choice : choices) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        }
    }

    /**
     * Taps the slot, chooses camera or album in the dialog and hands back a picture as Android
     * would.
     */
    private void pick(String slot, boolean camera) throws Exception {
        view(slot).performClick();
        // Item 0 of the picker dialog is the camera and item 1 is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            // The camera answer carries the 8×8 bitmap in the "data" extra; the album answer
            // carries a file URI to the same bitmap saved as PNG.
            result.putExtra("data", bitmap);
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
            File file = File.createTempFile("album", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            result.setData(Uri.fromFile(file));
        }
        // receiveResult delivers the answer to whatever started the request, as Android would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /**
     * Reads the form's own private String field by reflection; getDeclaredField skips inherited
     * fields, and a missing field fails the test.
     */
    private String url(String name) {
        try {
            Field field = form.getDeclaredField(name);
            field.setAccessible(true);
            return (String) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A null name leaves the extra out; setup() runs create, start and resume, and the new
     * activity replaces the field.
     */
    private Activity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), form);
        if (name != null) {
            intent.putExtra("name", name);
        }
        activity = Robolectric.buildActivity(form, intent).setup().get();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String name) {
        String pkg = activity.getPackageName();
        // getIdentifier returns 0 for an absent name, so the suffixed id wins when it exists; on
        // the VIP run, "btn_code_store" is tried as "btn_code_store_vip" first.
        int id = activity.getResources().getIdentifier(name + suffix, "id", pkg);
        return (T) activity.findViewById(id != 0 ? id : activity.getResources().getIdentifier(name, "id", pkg));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about 5 seconds in all, and each pass drains the
        // main looper so that answers posted from OkHttp's thread get handled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A condition that is still false after the last pass fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
