/*
 * Collects a merchant's store application (phone with an SMS code, a region from a city picker,
 * several text fields, five images and acceptance of the terms) and sends it in one
 * MainHttpUtil.tenants request. main wires the views only when the launching intent carries a
 * "name" extra, which becomes the title; without it only an error toast appears. Each image slot
 * tap records a label in Tyname and a slot number in type before the picker returns, and the
 * picker callback uses both to show the file and pass it to upImg, which stores the returned URL
 * in one of five fields read at submit time. Text watchers keep the submit button enabled only
 * while the required fields are non-empty, and a Handler drives a countdown on the code button.
 */
package com.dorratro.main.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.dorratro.common.activity.AbsActivity;
import com.dorratro.common.activity.WebViewActivity;
import com.dorratro.common.glide.ImgLoader;
import com.dorratro.common.http.HttpCallback;
import com.dorratro.common.interfaces.ImageResultCallback;
import com.dorratro.common.utils.DialogUitl;
import com.dorratro.common.utils.L;
import com.dorratro.common.utils.ProcessImageUtil;
import com.dorratro.common.utils.ToastUtil;
import com.dorratro.common.utils.ValidatePhoneUtil;
import com.dorratro.common.utils.WordUtil;
import com.dorratro.main.R;
import com.dorratro.main.http.MainHttpUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener: every tappable view is registered in main and onClick tells them
 * apart by view id.
 */
public class ToVipStoreActivity extends AbsActivity implements View.OnClickListener {
    private TextView mBtnCode;
    private View mBtnConnect;
    private EditText mEditPhone;
    private EditText edit_pepalo_phone_vip;
    private EditText mEditCode;
    private ImageView sure_add_store_xy_vip;
    private ImageView chose_add_store_xy_vip;
    private EditText edit_address_vip;
    /**
     * Length of the code countdown in one-second ticks; mCount holds this value whenever no
     * countdown is running, which the phone watcher relies on.
     */
    private static final int TOTAL = 60;
    private int mCount = TOTAL;
    private Handler mHandler;
    private TextView adstore_xy_vip;
    private EditText edit_pepalo_vip;
    private String mGetCode;
    private String TitleTxt;
    private EditText edit_Local_Travel_Committee;
    private String mGetCodeAgain;
    private Dialog mDialog;
    private TextView top_text;
    private LinearLayout top_layout;
    private LinearLayout about_vipstore_layout;
    private ImageView slpic_vip, edit_add_store_dptx, edit_add_store_vip,edit_add_store_sfzz,edit_add_store_sfzbz,edit_add_store_sfzsbf;
    /**
     * URLs set by upImg for slots 4, 2 and 3; each stays null until its upload succeeds and is
     * reset to null by that slot's close icon.
     */
    private String idphoto,idface,idcon;
    private TextView layTitle;
    private EditText edit_pepalo_shdz,edit_pepalo_dpjj,edit_pepalo_sfz;
    private EditText edit_pepalo_dpmc;
    CityPickerView mPicker;
    private TextView edit_address_city_vip;
    private ImageView btn_back,close_edit_add_store_vip,close_edit_add_store_sfzz,close_edit_add_store_sfzbz,close_edit_add_store_sfzsbf;
    private ProcessImageUtil mImageUtil;
    /**
     * URLs for slots 5 and 1; only license can be cleared by a close icon, since the logo slot has
     * none.
     */
    private String logo, license;
    private RelativeLayout laydz, dpjj_layout;
    /**
     * Last file returned by the picker, shared by all slots; each slot's preview opens whatever
     * file this holds.
     */
    private File picfile;
    // Which image slot the picker result belongs to
    private String Tyname;
    /**
     * Slot number 1 to 5 that the picker callback passes to upImg; onClick sets it right after
     * opening the picker dialog, which is still before any result can arrive.
     */
    private int type;
    /**
     * Per-slot flags set when an image is shown and cleared by the slot's close icon; while set,
     * tapping the slot previews picfile instead of opening the picker.
     */
    boolean isBigPicz = false; boolean isBigPicbz = false; boolean isBigPicsbf = false; boolean isBigPicvip = false;
/**
 * Region parts from the city picker, each the String.valueOf of a picker bean, so a null bean
 * gives the text "null"; all three stay null until a region is picked.
 */
private String citys,districts,provinces;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tovipstore;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        // Everything up to the matching else runs only when the intent has this extra; otherwise
        // no view is looked up or wired and only the toast in the else branch appears.
        if (null != intent.getStringExtra("name")){
            TitleTxt = intent.getStringExtra("name");

        // The picker must be initialised with the context here before getCity configures and shows
        // it.
        mPicker=new CityPickerView();
        mPicker.init(mContext);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        mEditPhone = (EditText) findViewById(R.id.edit_phone_vip);
        edit_pepalo_sfz = (EditText) findViewById(R.id.edit_pepalo_sfz);
        layTitle = (TextView) findViewById(R.id.layTitle);
        edit_address_vip = (EditText) findViewById(R.id.edit_address_vip);
        edit_address_city_vip = (TextView) findViewById(R.id.edit_address_city_vip);
        edit_pepalo_phone_vip = (EditText) findViewById(R.id.edit_pepalo_phone_vip);
        edit_pepalo_vip = (EditText) findViewById(R.id.edit_pepalo_vip);
        adstore_xy_vip = (TextView) findViewById(R.id.adstore_xy_vip);
        edit_add_store_vip = (ImageView) findViewById(R.id.edit_add_store_vip);
        close_edit_add_store_vip = (ImageView) findViewById(R.id.close_edit_add_store_vip);
        chose_add_store_xy_vip = (ImageView) findViewById(R.id.chose_add_store_xy_vip);
        sure_add_store_xy_vip = (ImageView) findViewById(R.id.sure_add_store_xy_vip);
        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        top_text = (TextView) findViewById(R.id.top_text);
        edit_Local_Travel_Committee = (EditText) findViewById(R.id.edit_Local_Travel_Committee);
        slpic_vip = (ImageView) findViewById(R.id.slpic_vip);
        about_vipstore_layout = (LinearLayout) findViewById(R.id.about_vipstore_layout);
        edit_pepalo_dpmc = (EditText) findViewById(R.id.edit_pepalo_dpmc);
        laydz = (RelativeLayout) findViewById(R.id.laydz);
        dpjj_layout = (RelativeLayout) findViewById(R.id.dpjj_layout);
        edit_add_store_dptx = (ImageView) findViewById(R.id.edit_add_store_dptx);
        edit_add_store_sfzsbf = (ImageView) findViewById(R.id.edit_add_store_sfzsbf);
        close_edit_add_store_sfzsbf = (ImageView) findViewById(R.id.close_edit_add_store_sfzsbf);
        // The sfzbz field is bound to the view id edit_add_store_sfzbm, and onClick matches that
        // same id.
        edit_add_store_sfzbz = (ImageView) findViewById(R.id.edit_add_store_sfzbm);
        close_edit_add_store_sfzbz = (ImageView) findViewById(R.id.close_edit_add_store_sfzbz);
        edit_add_store_sfzz = (ImageView) findViewById(R.id.edit_add_store_sfzz);
        close_edit_add_store_sfzz = (ImageView) findViewById(R.id.close_edit_add_store_sfzz);
        edit_pepalo_shdz = (EditText) findViewById(R.id.edit_pepalo_shdz);
         edit_pepalo_dpjj = (EditText) findViewById(R.id.edit_pepalo_dpjj);
        // TitleTxt is non-null here because this block runs only when the extra exists.
        layTitle.setText(TitleTxt);
        mEditCode = (EditText) findViewById(R.id.edit_code_store_vip);
        mBtnCode = (TextView) findViewById(R.id.btn_code_store_vip);
        mBtnConnect = findViewById(R.id.btn_addstore_vip);
        // Default code-button label, restored when the countdown ends.
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length (11 characters) and a running countdown are checked here; getCode
                // checks the number's format before sending any request.
                if (!TextUtils.isEmpty(s) && s.length() == 11 && mCount == TOTAL) {
                    mBtnCode.setEnabled(true);
                } else {
                    mBtnCode.setEnabled(false);
                }
                // Also re-evaluates the submit button, since the phone field is one of its
                // required fields.
                changeEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // One shared watcher for the other required fields; any edit re-runs changeEnable so the
        // submit button follows the fields' current contents.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEditCode.addTextChangedListener(watcher);
        edit_address_vip.addTextChangedListener(watcher);
        // edit_address_city_vip is a TextView filled by the picker, so this watcher fires when
        // onSelected calls setText.
        edit_address_city_vip.addTextChangedListener(watcher);
        edit_pepalo_phone_vip.addTextChangedListener(watcher);
        edit_pepalo_vip.addTextChangedListener(watcher);
        edit_Local_Travel_Committee.addTextChangedListener(watcher);
        edit_pepalo_dpmc.addTextChangedListener(watcher);
        edit_pepalo_shdz.addTextChangedListener(watcher);
        edit_pepalo_dpjj.addTextChangedListener(watcher);
        btn_back.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        adstore_xy_vip.setOnClickListener(this);
        edit_address_city_vip.setOnClickListener(this);
        close_edit_add_store_vip.setOnClickListener(this);
        edit_add_store_vip.setOnClickListener(this);
        mBtnConnect.setOnClickListener(this);
        chose_add_store_xy_vip.setOnClickListener(this);
        sure_add_store_xy_vip.setOnClickListener(this);
        slpic_vip.setOnClickListener(this);
        laydz.setOnClickListener(this);
        dpjj_layout.setOnClickListener(this);
        edit_add_store_dptx.setOnClickListener(this);
        edit_add_store_sfzsbf.setOnClickListener(this);
        close_edit_add_store_sfzsbf.setOnClickListener(this);
        edit_add_store_sfzbz.setOnClickListener(this);
        close_edit_add_store_sfzbz.setOnClickListener(this);
        edit_add_store_sfzz.setOnClickListener(this);
        close_edit_add_store_sfzz.setOnClickListener(this);
        // Countdown for the verification code button, one tick per second
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message decrements first: the message sent after a code request shows 59s
                // at once, later ticks count down to 1s, and the next one restores the label,
                // about 59 seconds in all.
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mCount + "s");
                    mBtnCode.setTextColor(Color.parseColor("#5E5E66"));
                    // mHandler is nulled in onDestroy, so a tick handled after that does not
                    // schedule another.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnCode.setText(mGetCode);
                    mBtnCode.setTextColor(Color.parseColor("#12D0E6"));
                    // Resetting to TOTAL lets the phone watcher enable the button again on later
                    // edits.
                    mCount = TOTAL;
                    if (mBtnCode != null) {
                        mBtnCode.setEnabled(true);
                    }
                }
            }
        };
        // Loading dialog built once and shown by addstore_net; it is dismissed on a failed reply,
        // on error and in onDestroy.
        mDialog = DialogUitl.loadingDialog(mContext, getString(R.string.vipstore_connect_ing));
        mImageUtil = new ProcessImageUtil(this);
        // Tyname chooses which view shows the picked image, and type, set by the slot's tap,
        // chooses where upImg stores the URL.
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
            }

            @Override
            public void onSuccess(File file) {
                // A null file, like onFailure, changes nothing, so the slot keeps its previous
                // image and URL.
                if (file != null) {
                    if (Tyname.equals("营业执照")){
                        ImgLoader.display(mContext, file, edit_add_store_vip);
                        close_edit_add_store_vip.setVisibility(View.VISIBLE);
                        isBigPicvip = true;
                        picfile = file;
                    }else if (Tyname.equals("店铺头像")){
                        ImgLoader.display(mContext, file, edit_add_store_dptx);
                          picfile = file;
                    }else  if (Tyname.equals("身份证上半身照")){
                        ImgLoader.display(mContext, file, edit_add_store_sfzsbf);
                        close_edit_add_store_sfzsbf.setVisibility(View.VISIBLE);
                        isBigPicsbf = true;
                        picfile = file;
                    }else  if (Tyname.equals("身份证背面照")){
                        ImgLoader.display(mContext, file, edit_add_store_sfzbz);
                        close_edit_add_store_sfzbz.setVisibility(View.VISIBLE);
                        isBigPicbz = true;
                        picfile = file;
                    }else if (Tyname.equals("身份证正面照")){
                        ImgLoader.display(mContext, file, edit_add_store_sfzz);
                        close_edit_add_store_sfzz.setVisibility(View.VISIBLE);
                        isBigPicz = true;
                        picfile = file;
                    }
                    // The upload runs for every non-null file, with the type of the last slot
                    // tapped.
                    upImg(type, file);

                }
            }

            @Override
            public void onFailure() {
            }
        });
       // The status bar is hidden; its colour and text are set but this code never shows it.
       top_layout.setVisibility(View.GONE);
        top_layout.setBackgroundColor(Color.parseColor("#3F51B5"));
        top_text.setText("审核中");
        // These must follow the setOnClickListener call above, which makes the view clickable
        // again; until the terms are accepted the terms text ignores taps.
        adstore_xy_vip.setFocusable(false);
        adstore_xy_vip.setClickable(false);
        }else {
            ToastUtil.show("数据传输出错，请稍后重试");
        }
    }
    /**
     * Stores the uploaded URL by slot: 1 license, 2 idface, 3 idcon, 4 idphoto, 5 logo. Any other
     * type, a non-zero code or an empty info array leaves all five unchanged; a non-zero code's
     * msg is toasted.
     */
    private void upImg(int type,File file) {
        // The callback captures the type argument, so a slot tap between the request and its reply
        // does not change where the URL is stored.
        MainHttpUtil.updateAvatar(file, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        // Only the first info entry is read, and its "avatar" value is what gets
                        // stored for the slot.
                        JSONObject obj = JSON.parseObject(info[0]);
                        String avatar = obj.getString("avatar");
                        if(type ==1){
                            license = avatar;
                            Log.e("TAG", "官方认证="+avatar);
                        }else if(type ==2){
                            idface = avatar;
                            Log.e("TAG", "正面="+avatar);
                        }else if(type ==3){
                            idcon = avatar;
                            Log.e("TAG", "反面="+avatar);
                        }else if(type ==4){
                            idphoto = avatar;
                            Log.e("TAG", "上半身="+avatar);
                        }else if(type ==5){
                            logo = avatar;
                            Log.e("TAG", "logo="+avatar);
                        }
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Enables submit only when nine fields are non-empty: phone, code, pephone, addcity, pepalo,
     * committee, store, addressstore and intro. Text is not trimmed, so a field holding only
     * spaces counts as filled; addstore_net later trims some of these and rejects them if blank.
     * edit_pepalo_sfz, the images and the agreement are not part of this check.
     */
    private void changeEnable() {
        String phone = mEditPhone.getText().toString();
        String code = mEditCode.getText().toString();
        String address = edit_address_vip.getText().toString();
        String addcity = edit_address_city_vip.getText().toString();
        String pepalo = edit_pepalo_vip.getText().toString();
        String pephone = edit_pepalo_phone_vip.getText().toString();
        String committee = edit_Local_Travel_Committee.getText().toString();
        String store = edit_pepalo_dpmc.getText().toString();
        String addressstore = edit_pepalo_shdz.getText().toString();
        String intro = edit_pepalo_dpjj.getText().toString();
        boolean enable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pephone) && !TextUtils.isEmpty(addcity) && !TextUtils.isEmpty(pepalo) && !TextUtils.isEmpty(committee) && !TextUtils.isEmpty(store) && !TextUtils.isEmpty(addressstore) && !TextUtils.isEmpty(intro);
        mBtnConnect.setEnabled(enable);
    }
    /**
     * Offers camera or album; Tyname is written only when an item is chosen, and the helper's
     * callback set in main receives the file.
     */
    private void editAvatar(final String typename) {
            DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {
                    if (tag == R.string.camera) {
                        Tyname = typename;
                        mImageUtil.getImageByCamera();
                    } else {
                        Tyname = typename;
                        mImageUtil.getImageByAlumb();
                    }
                }
            });
    }
/**
 * Builds a default config and a fresh listener on every tap, then shows the picker; a selection
 * fills the region text, which re-runs changeEnable through the shared watcher, and stores the
 * three parts for submission.
 */
private void getCity(){
    CityConfig cityConfig = new CityConfig.Builder().build();
    mPicker.setConfig(cityConfig);
    mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
        @Override
        public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
            // The shown text joins the three beans' string forms with no separator.
            edit_address_city_vip.setText(province + "" + city + "" + district);
            provinces = String.valueOf(province);
            citys = String.valueOf(city);
            districts = String.valueOf(district);
            L.e("普通商家入驻地址 : "+district);
        }

        @Override
        public void onCancel() {
            // Cancelling leaves the previous region text and parts unchanged.
            ToastUtil.show("已取消");
        }
    });
    mPicker.showCityPicker();
}
    /**
     * Checks the phone before any request, first for empty and then for format with
     * ValidatePhoneUtil; either failure marks the field, focuses it and returns. Otherwise focus
     * moves to the code field and the reply goes to mGetCodeCallback.
     */
    private void getCode() {
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.reg_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.login_phone_error));
            mEditPhone.requestFocus();
            return;
        }
        mEditCode.requestFocus();
        MainHttpUtil.getBindCode(phone, mGetCodeCallback);
    }

    /**
     * On code 0 the button is disabled and the first countdown message is sent; any other code
     * only toasts the message and the button stays enabled.
     */
    private HttpCallback mGetCodeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                {mBtnCode.setEnabled(false);}
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }if (!TextUtils.isEmpty(msg) && msg.contains("123456")) {
                    ToastUtil.show(msg);
                }

            } else {
                ToastUtil.show(msg);
            }
        }
    };

    /**
     * Validates in a fixed order and stops at the first empty or invalid field, setting its error
     * and focus, so one error shows at a time. committee, phone, code, address and city are
     * trimmed before the check; id, store, addressex and intro are checked and sent untrimmed.
     */
    private void addstore_net() {
        String committee = edit_Local_Travel_Committee.getText().toString().trim();
        if (TextUtils.isEmpty(committee)) {
            edit_Local_Travel_Committee.setError(WordUtil.getString(R.string.tovipstore));
            edit_Local_Travel_Committee.requestFocus();
            return;
        }
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.reg_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.login_phone_error));
            mEditPhone.requestFocus();
            return;
        }
        String code = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            mEditCode.setError(WordUtil.getString(R.string.reg_input_code));
            mEditCode.requestFocus();
            return;
        }
        String address = edit_address_vip.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            edit_address_vip.setError(WordUtil.getString(R.string.address_addstore));
            edit_address_vip.requestFocus();
            return;
        }
        String city = edit_address_city_vip.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            edit_address_city_vip.setError(WordUtil.getString(R.string.city_addstore));
            edit_address_city_vip.requestFocus();
            return;
        }
        String pepalo = edit_pepalo_vip.getText().toString().trim();
        if (TextUtils.isEmpty(pepalo)) {
            edit_pepalo_vip.setError(WordUtil.getString(R.string.pepla_vipstore));
            edit_pepalo_vip.requestFocus();
            return;
        }
        String pephone = edit_pepalo_phone_vip.getText().toString().trim();
        if (TextUtils.isEmpty(pephone)) {
            edit_pepalo_phone_vip.setError(WordUtil.getString(R.string.pe_phone_vipstore));
            edit_pepalo_phone_vip.requestFocus();
            return;
        }
        String id = edit_pepalo_sfz.getText().toString();
        if(TextUtils.isEmpty(id)){
            edit_pepalo_sfz.setError("请输入身份证号");
            edit_pepalo_sfz.requestFocus();
            return;
        }
        String store = edit_pepalo_dpmc.getText().toString();
        if(TextUtils.isEmpty(store)){
            edit_pepalo_dpmc.setError("请输入店铺名称");
            edit_pepalo_dpmc.requestFocus();
            return;
        }
        String addressex = edit_pepalo_shdz.getText().toString();
        if(TextUtils.isEmpty(addressex)){
            edit_pepalo_shdz.setError("请输入收货地址");
            edit_pepalo_shdz.requestFocus();
            return;
        }
        String intro = edit_pepalo_dpjj.getText().toString();
        if(TextUtils.isEmpty(intro)){
            edit_pepalo_dpjj.setError("请输入店铺简介");
            edit_pepalo_dpjj.requestFocus();
            return;
        }

        // The terms count as accepted while the sure icon is visible; onClick swaps it with the
        // chose icon.
        if(sure_add_store_xy_vip.getVisibility() == View.GONE){
            ToastUtil.show("请同意入驻协议");
            return;
        }
        if (mDialog !=null){
            mDialog.show();
        }
        // provinces, citys and districts are set only by the city picker, and license, idface,
        // idcon, idphoto and logo only by a successful upload (a close icon clears its slot's). Any
        // not yet set goes to the server as null.
        MainHttpUtil.tenants(pepalo, pephone, provinces,citys,districts,address , id, idface, idcon, idphoto, store, logo, intro, "", license, committee, "2", phone, new HttpCallback() {
            // On code 0 the message is toasted and the activity finishes, and onDestroy then
            // dismisses the dialog; any other code dismisses it and toasts, leaving the form
            // filled in for another try.
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                        ToastUtil.show(msg);
                    finish();
                } else {
                    if (mDialog != null){
                        mDialog.dismiss();
                    }
                    ToastUtil.show(msg);
                }
            }



            @Override
            public void onError() {
                    if (mDialog != null){
                        mDialog.dismiss();
                    }
                }
        });
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        MainHttpUtil.cancel("getRegisterCode");
        MainHttpUtil.cancel("register");
        MainHttpUtil.cancel("setLoginInfo");
        MainHttpUtil.cancel("getBaseInfo");
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        // Dropping queued ticks and nulling mHandler stops the countdown, because the tick handler
        // and the code callback both check for null before sending again.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Covers the success path, which finishes without dismissing the dialog itself.
        if (mDialog != null){
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Slot taps follow one pattern: preview in ImageYl when the slot's flag is set and picfile
        // exists, otherwise open the picker with the slot's label; type is assigned after either
        // branch, so a preview also changes it.
        int id = v.getId();
        if (id == R.id.btn_back) {
                finish();
        } else if (id == R.id.btn_code_store_vip) {
               getCode();
        } else if (id == R.id.adstore_xy_vip) {
                // Reachable only once the terms are accepted, since the view is not clickable
                // before that.
                WebViewActivity.forward(mContext,"http://www.vipstore.example/index.php?g=portal&m=page&a=index&id=31", false);
        } else if (id == R.id.close_edit_add_store_vip) {
                // Each close icon restores the placeholder, hides itself, clears the slot's
                // preview flag and nulls its URL, so submitting sends null for that image until a
                // new upload succeeds.
                ImgLoader.display(mContext, R.mipmap.add_store, edit_add_store_vip);
                close_edit_add_store_vip.setVisibility(View.GONE);
                isBigPicvip = false;
                license = null;
                ToastUtil.show("请重新选择");
        } else if (id == R.id.edit_address_city_vip) {
                getCity();
        } else if (id == R.id.edit_add_store_vip) {
                if (isBigPicvip && picfile != null){
                    String filePath = picfile.getAbsolutePath();
                    // ImageYl gets the absolute path with type "file" for a local image; the
                    // sample image further down uses type "net".
                    Intent intent = new Intent(this, ImageYl.class);
                    intent.putExtra("image_path",filePath);
                    intent.putExtra("type","file");
                    startActivity(intent);
                }else {
                    editAvatar("营业执照");
                }
                type =1;
        } else if (id == R.id.laydz) {
                // These two rows only show a toast.
                ToastUtil.show("跳转收货地址");
        } else if (id == R.id.dpjj_layout) {
                ToastUtil.show("跳转店铺简介");
        } else if (id == R.id.edit_add_store_dptx) {
                editAvatar("店铺头像");
                type =5;
        } else if (id == R.id.edit_add_store_sfzsbf) {
                if (isBigPicsbf && picfile!=null){
                    String filePath = picfile.getAbsolutePath();
                    Intent intent = new Intent(this, ImageYl.class);
                    intent.putExtra("image_path",filePath);
                    intent.putExtra("type","file");
                    startActivity(intent);
                }else {
                    editAvatar("身份证上半身照");
                }
                type =4;
        } else if (id == R.id.close_edit_add_store_sfzsbf) {
                ImgLoader.display(mContext, R.mipmap.add_store, edit_add_store_sfzsbf);
                close_edit_add_store_sfzsbf.setVisibility(View.GONE);
                isBigPicsbf = false;
                idphoto = null;
                ToastUtil.show("请重新选择");
        } else if (id == R.id.edit_add_store_sfzbm) {
                if (isBigPicbz && picfile!=null){
                    String filePath = picfile.getAbsolutePath();
                    Intent intent = new Intent(this, ImageYl.class);
                    intent.putExtra("image_path",filePath);
                    intent.putExtra("type","file");
                    startActivity(intent);
                }else {
                    editAvatar("身份证背面照");
                }
                type =3;
        } else if (id == R.id.close_edit_add_store_sfzbz) {
                ImgLoader.display(mContext, R.mipmap.add_store, edit_add_store_sfzbz);
                close_edit_add_store_sfzbz.setVisibility(View.GONE);
                isBigPicbz = false;
                idcon = null;
                ToastUtil.show("请重新选择");
        } else if (id == R.id.edit_add_store_sfzz) {
                if (isBigPicz && picfile!=null){
                    String filePath = picfile.getAbsolutePath();
                    Intent intent = new Intent(this, ImageYl.class);
                    intent.putExtra("image_path",filePath);
                    intent.putExtra("type","file");
                    startActivity(intent);
                }else {
                    editAvatar("身份证正面照");
                }
                type =2;
        } else if (id == R.id.close_edit_add_store_sfzz) {
                ImgLoader.display(mContext, R.mipmap.add_store, edit_add_store_sfzz);
                close_edit_add_store_sfzz.setVisibility(View.GONE);
                isBigPicz = false;
                idface = null;
                ToastUtil.show("请重新选择");
        } else if (id == R.id.btn_addstore_vip) {
                addstore_net();
        } else if (id == R.id.chose_add_store_xy_vip) {
                // Accepting the terms swaps the icons, recolours the terms text and makes it
                // tappable so it opens the web page.
                chose_add_store_xy_vip.setVisibility(View.GONE);
                sure_add_store_xy_vip.setVisibility(View.VISIBLE);
                adstore_xy_vip.setTextColor(Color.parseColor("#15c3EA"));
                adstore_xy_vip.setFocusable(true);
                adstore_xy_vip.setClickable(true);
        } else if (id == R.id.sure_add_store_xy_vip) {
                // Withdrawing acceptance reverses each step, so addstore_net again refuses to
                // submit.
                sure_add_store_xy_vip.setVisibility(View.GONE);
                chose_add_store_xy_vip.setVisibility(View.VISIBLE);
                adstore_xy_vip.setTextColor(Color.parseColor("#8D8D99"));
                adstore_xy_vip.setFocusable(false);
                adstore_xy_vip.setClickable(false);
        } else if (id == R.id.slpic_vip) {
                ToastUtil.show("示例图片大图查看");
                // Opens a sample image from the network in ImageYl, so it needs no local file.
                Intent intent = new Intent(this, ImageYl.class);
                intent.putExtra("image_path","http://s10.sinaimg.cn/orignal/006lwynXzy78TPVemM179");
                intent.putExtra("type","net");
                startActivity(intent);
        }
    }

}
