/*
 * Runs a merchant sign-up form. The user fills in text fields, picks a region from a wheel picker,
 * requests an SMS code for the phone number and attaches up to five images, then submits
 * everything in one request. Each picked image is shown in its slot and uploaded at once. The
 * returned URL is stored in a field chosen by the type number that the tapped slot set beforehand.
 * Text watchers keep the submit button's enabled state in step with the fields, and a Handler runs
 * a one-second countdown on the code button after a code request succeeds.
 */
package com.dorratro.main.activity;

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
import com.dorratro.common.utils.ProcessImageUtil;
import com.dorratro.common.utils.ToastUtil;
import com.dorratro.common.utils.ValidatePhoneUtil;
import com.dorratro.common.utils.WordUtil;
import com.dorratro.main.R;
import com.dorratro.main.http.MainHttpUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 商家入驻
 */

public class ToStoreActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Countdown length in one-second ticks. mCount equals TOTAL exactly when no countdown is
     * running, which the phone watcher checks before enabling the code button.
     */
    private static final int TOTAL = 60;
    private int mCount = TOTAL;
    /**
     * Posts the countdown ticks. onDestroy sets it to null, and every post checks it first, so
     * nothing is queued after that.
     */
    private Handler mHandler;
    private TextView mBtnCode;
    private TextView mBtnConnect;
    private EditText mEditPhone;
    private EditText mEditCode;
    private EditText edit_address;
    private EditText edit_pepalo;
    private EditText edit_pepalo_phone;
    private EditText edit_pepalo_dpmc;
    private EditText edit_pepalo_shdz;
    /**
     * Province, city and district from the last picker selection, sent to tenants as separate
     * values. They stay null until a region is chosen.
     */
    private String provinces;
    private String citys;
    private String districts;
    private EditText edit_pepalo_dpjj;
    private TextView edit_address_city;
    private ImageView close_edit_add_store;
    private ImageView chose_add_store_xy;
    private ImageView sure_add_store_xy;
    private RelativeLayout laydz;
    private RelativeLayout dpjj_layout;
    private ImageView edit_add_store_dptx;
    private TextView adstore_xy;
    private EditText edit_pepalo_sfz;
    /**
     * Server URLs of uploaded images, filled by upImg and set back to null when their slot is
     * cleared. An image that was never picked, or is still uploading, is submitted as null.
     */
    private String logo;
    private String license;
    private String idface;
    private String idcon;
    private String idphoto;
    /**
     * Per-slot flags that turn true once an image is shown in that slot. While true, tapping the
     * slot opens a preview instead of the picker.
     */
    boolean isBigPicz = false;
    boolean isBigPicbz = false;
    boolean isBigPicsbf = false;

    private ImageView close_edit_add_store_sfzz;
    private ImageView edit_add_store_sfzz;
    private ImageView close_edit_add_store_sfzbz;
    private ImageView edit_add_store_sfzbz;
    private ImageView close_edit_add_store_sfzsbf;
    private ImageView edit_add_store_sfzsbf;
    /**
     * Slot number for the next upload, set in onClick when a slot is tapped: 1 license, 2 ID
     * front, 3 ID back, 4 upper-body photo, 5 logo.
     */
    private int type;
    /**
     * Most recently picked file from any slot; previews open its path.
     */
    private File picfile;
    private Dialog mDialog;

    CityPickerView mPicker;
    private ImageView btn_back;
    /**
     * Label of the slot that opened the picker, set in editAvatar and matched in the image
     * callback to choose the target view.
     */
    private String Tyname;
    private TextView layTitle;
    private String TitleTxt;
    private ImageView edit_add_store;
    /**
     * Label restored on the code button when the countdown ends.
     */
    private String mGetCode;
    private String mGetCodeAgain;
    boolean isBigPic = false;
    private ProcessImageUtil mImageUtil;

    //获取验证码的回调
    private HttpCallback mGetCodeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Code 0 disables the button and starts the countdown with an immediate message, and
            // the server text is toasted only if it contains that digit string. Any other code
            // shows msg.
            if (code == 0) {
                mBtnCode.setEnabled(false);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
                if (!TextUtils.isEmpty(msg) && msg.contains("123456")) {
                    ToastUtil.show(msg);
                }
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tostore;
    }

    @Override
    protected void main() {
        // Everything below depends on the name extra, which becomes the title. Without it no view
        // is bound and no listener is set, so the screen only shows the toast.
        if (getIntent().getStringExtra("name") != null) {
            TitleTxt = getIntent().getStringExtra("name");
            //城市选择器
            mPicker = new CityPickerView();
            mPicker.init(mContext);
            //控件
            btn_back = (ImageView) findViewById(R.id.btn_back);
            mEditPhone = (EditText) findViewById(R.id.edit_phone);
            layTitle = (TextView) findViewById(R.id.layTitle);
            edit_pepalo_sfz = (EditText) findViewById(R.id.edit_pepalo_sfz);
            edit_address = (EditText) findViewById(R.id.edit_address);
            edit_address_city = (TextView) findViewById(R.id.edit_address_city);
            edit_pepalo_phone = (EditText) findViewById(R.id.edit_pepalo_phone);
            edit_pepalo = (EditText) findViewById(R.id.edit_pepalo);
            adstore_xy = (TextView) findViewById(R.id.adstore_xy);
            edit_add_store = (ImageView) findViewById(R.id.edit_add_store);
            close_edit_add_store = (ImageView) findViewById(R.id.close_edit_add_store);
            chose_add_store_xy = (ImageView) findViewById(R.id.chose_add_store_xy);
            sure_add_store_xy = (ImageView) findViewById(R.id.sure_add_store_xy);
            edit_pepalo_dpmc = (EditText) findViewById(R.id.edit_pepalo_dpmc);
            laydz = (RelativeLayout) findViewById(R.id.laydz);
            dpjj_layout = (RelativeLayout) findViewById(R.id.dpjj_layout);
            edit_add_store_dptx = (ImageView) findViewById(R.id.edit_add_store_dptx);
            edit_add_store_sfzsbf = (ImageView) findViewById(R.id.edit_add_store_sfzsbf);
            close_edit_add_store_sfzsbf = (ImageView) findViewById(R.id.close_edit_add_store_sfzsbf);
            edit_add_store_sfzbz = (ImageView) findViewById(R.id.edit_add_store_sfzbm);
            close_edit_add_store_sfzbz = (ImageView) findViewById(R.id.close_edit_add_store_sfzbz);
            edit_add_store_sfzz = (ImageView) findViewById(R.id.edit_add_store_sfzz);
            close_edit_add_store_sfzz = (ImageView) findViewById(R.id.close_edit_add_store_sfzz);
            edit_pepalo_shdz = (EditText) findViewById(R.id.edit_pepalo_shdz);
            edit_pepalo_dpjj = (EditText) findViewById(R.id.edit_pepalo_dpjj);
            layTitle.setText(TitleTxt);

            mEditCode = (EditText) findViewById(R.id.edit_code_store);
            mBtnCode = (TextView) findViewById(R.id.btn_code_store);
            mBtnConnect = (TextView) findViewById(R.id.btn_addstore);
            mGetCode = WordUtil.getString(R.string.reg_get_code);
            mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
            mEditPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The code button is enabled only at exactly 11 characters and while no
                    // countdown runs. Full number validation is left to getCode.
                    if (!TextUtils.isEmpty(s) && s.length() == 11 && mCount == TOTAL) {
                        mBtnCode.setEnabled(true);
                    } else {
                        mBtnCode.setEnabled(false);
                    }
                    changeEnable();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // One shared watcher re-evaluates the submit button whenever any of these fields
            // changes.
            TextWatcher textWatcher = new TextWatcher() {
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
            mEditCode.addTextChangedListener(textWatcher);

            edit_address.addTextChangedListener(textWatcher);
            // The region TextView is watched too, because getCity sets its text in code and that
            // also fires the watcher.
            edit_address_city.addTextChangedListener(textWatcher);
            edit_pepalo_phone.addTextChangedListener(textWatcher);
            edit_pepalo.addTextChangedListener(textWatcher);
            edit_pepalo_dpmc.addTextChangedListener(textWatcher);
            edit_pepalo_shdz.addTextChangedListener(textWatcher);
            edit_pepalo_dpjj.addTextChangedListener(textWatcher);

            //点击事件
            btn_back.setOnClickListener(this);
            mBtnCode.setOnClickListener(this);
            adstore_xy.setOnClickListener(this);
            edit_address_city.setOnClickListener(this);
            close_edit_add_store.setOnClickListener(this);
            edit_add_store.setOnClickListener(this);
            mBtnConnect.setOnClickListener(this);
            chose_add_store_xy.setOnClickListener(this);
            sure_add_store_xy.setOnClickListener(this);
            laydz.setOnClickListener(this);
            dpjj_layout.setOnClickListener(this);
            edit_add_store_dptx.setOnClickListener(this);
            edit_add_store_sfzsbf.setOnClickListener(this);
            close_edit_add_store_sfzsbf.setOnClickListener(this);
            edit_add_store_sfzbz.setOnClickListener(this);
            close_edit_add_store_sfzbz.setOnClickListener(this);
            edit_add_store_sfzz.setOnClickListener(this);
            close_edit_add_store_sfzz.setOnClickListener(this);
            // Each message is one tick. From 60, the first tick gives 59 and shows 59s, then
            // re-posts itself a second later. The tick that reaches 0 restores the label and
            // colour, resets mCount to 60 and re-enables the button, about sixty seconds after the
            // request succeeded.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mCount--;
                    if (mCount > 0) {
                        mBtnCode.setText(mCount + "s");
                        mBtnCode.setTextColor(Color.parseColor("#5E5E66"));
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    } else {
                        mBtnCode.setText(mGetCode);
                        mBtnCode.setTextColor(Color.parseColor("#12D0E6"));
                        mCount = TOTAL;
                        if (mBtnCode != null) {
                            mBtnCode.setEnabled(true);
                        }
                    }
                }
            };
            // One loading dialog is built here and reused for every submit.
            mDialog = DialogUitl.loadingDialog(mContext, getString(R.string.vipstore_connect_ing));
            mImageUtil = new ProcessImageUtil(this);
            mImageUtil.setImageResultCallback(new ImageResultCallback() {
                @Override
                public void onSuccess(File file) {
                    // Tyname decides which view shows the file. Every slot except the logo also
                    // reveals its clear button and sets its flag. picfile is overwritten whichever
                    // slot is chosen.
                    if (file != null) {
                        if (Tyname.equals("营业执照")) {
                            ImgLoader.display(mContext, file, edit_add_store);
                            close_edit_add_store.setVisibility(View.VISIBLE);
                            isBigPic = true;
                            picfile = file;
                            Log.e("TAG", "营业执照");
                        } else if (Tyname.equals("店铺头像")) {
                            ImgLoader.display(mContext, file, edit_add_store_dptx);
                            picfile = file;
                        } else if (Tyname.equals("身份证上半身照")) {
                            ImgLoader.display(mContext, file, edit_add_store_sfzsbf);
                            close_edit_add_store_sfzsbf.setVisibility(View.VISIBLE);
                            isBigPicsbf = true;
                            picfile = file;
                        } else if (Tyname.equals("身份证背面照")) {
                            ImgLoader.display(mContext, file, edit_add_store_sfzbz);
                            close_edit_add_store_sfzbz.setVisibility(View.VISIBLE);
                            isBigPicbz = true;
                            picfile = file;
                        } else if (Tyname.equals("身份证正面照")) {
                            ImgLoader.display(mContext, file, edit_add_store_sfzz);
                            close_edit_add_store_sfzz.setVisibility(View.VISIBLE);
                            isBigPicz = true;
                            picfile = file;
                        }
                        // Uploads any non-null file, even if Tyname matches none of the labels. It
                        // passes the type field as onClick left it, which names the slot that
                        // opened the picker.
                        upImg(type, file);
                    }
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void beforeCamera() {

                }
            });
        } else {
            ToastUtil.show("数据传输出错，请稍后重试");
        }


    }

    /**
     * 图片上传
     */

    private void upImg(final int type, File file) {
        // Uploads an image and stores the returned "avatar" URL in the field selected by type: 1
        // license, 2 idface, 3 idcon, 4 idphoto, 5 logo. A failure code (its msg is toasted) or an
        // empty info array leaves the field unchanged. Until the upload succeeds, the field keeps
        // its previous value, which may be null, and that value is what tenants receives.
        MainHttpUtil.updateAvatar(file, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] is parsed as JSON and only its avatar key is read. Code 0 with an empty
                // info array does nothing and shows no message.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String avatar = obj.getString("avatar");
                    // This reads the captured parameter, not the field, so tapping another slot
                    // while this upload runs cannot redirect its URL.
                    if (type == 1) {
                        license = avatar;
                        Log.e("TAG", "营业执照=" + avatar);
                    } else if (type == 2) {
                        idface = avatar;
                        Log.e("TAG", "正面=" + avatar);
                    } else if (type == 3) {
                        idcon = avatar;
                        Log.e("TAG", "反面=" + avatar);
                    } else if (type == 4) {
                        idphoto = avatar;
                        Log.e("TAG", "上半身=" + avatar);
                    } else if (type == 5) {
                        logo = avatar;
                        Log.e("TAG", "logo=" + avatar);
                    }

                } else if (code != 0) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Enables submit only when phone, code, detailed address, shop name, shipping address and
     * description are all non-empty. These strings are not trimmed, so spaces alone count as
     * filled. The region, contact person, contact phone and ID number are checked only in
     * addstore_net.
     */
    private void changeEnable() {
        String phone = mEditPhone.getText().toString();
        String code = mEditCode.getText().toString();
        String address = edit_address.getText().toString();
        String address_city = edit_address_city.getText().toString();
        String pepalo = edit_pepalo.getText().toString();
        String pepalo_phone = edit_pepalo_phone.getText().toString();
        String dpmc = edit_pepalo_dpmc.getText().toString();
        String shdz = edit_pepalo_shdz.getText().toString();
        String dpjj = edit_pepalo_dpjj.getText().toString();
        mBtnConnect.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(address)
                && !TextUtils.isEmpty(dpmc) && !TextUtils.isEmpty(shdz) && !TextUtils.isEmpty(dpjj));
    }

    /**
     * 提交认证弹出层 弹框 拍照 相册
     */
    private void editAvatar(final String typename) {
        // The tag compared is the string resource id of the chosen item, so any choice other than
        // camera goes to the album. Both branches store typename before the picker starts, so the
        // ImageResultCallback set up in main knows which slot it serves.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    Tyname = typename;
                    mImageUtil.getImageByCamera(true);
                } else {
                    Tyname = typename;
                    mImageUtil.getImageByAlumb();
                }
            }
        });
    }

    /**
     * 选城市
     */

    private void getCity() {
        // A default config is built and the listener set again on every call.
        CityConfig config = new CityConfig.Builder().build();
        mPicker.setConfig(config);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The three beans are joined through their string forms for display. Setting the
                // text also fires the shared watcher, which updates the submit button.
                edit_address_city.setText("" + province + city + district + "");
                provinces = String.valueOf(province);
                citys = String.valueOf(city);
                districts = String.valueOf(district);
            }

            @Override
            public void onCancel() {
                ToastUtil.show("已取消");
            }
        });

        //显示
        mPicker.showCityPicker();
    }

    //获取验证码
    private void getCode() {
        // An empty number is rejected first, then a badly formatted one; each puts an error on the
        // phone field and returns. Only a valid number moves focus to the code field and sends the
        // request, whose reply goes to mGetCodeCallback.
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
     * Checks fields one at a time in form order. The first empty or invalid one gets an error and
     * focus, and the method returns, so each tap shows a single error. Phone through contact phone
     * are trimmed first; shop name, shipping address and description are not.
     */
    private void addstore_net() {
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

        String address = edit_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            edit_address.setError(WordUtil.getString(R.string.address_addstore));
            edit_address.requestFocus();
            return;
        }
        String idNumber = edit_pepalo_sfz.getText().toString().trim();
        if (TextUtils.isEmpty(idNumber)) {
            edit_pepalo_sfz.setError(WordUtil.getString(R.string.pepla_sfz));
            edit_pepalo_sfz.requestFocus();
            return;
        }

        String city = edit_address_city.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            edit_address_city.setError(WordUtil.getString(R.string.city_addstore));
            edit_address_city.requestFocus();
            return;
        }

        String pepalo = edit_pepalo.getText().toString().trim();
        if (TextUtils.isEmpty(pepalo)) {
            edit_pepalo.setError(WordUtil.getString(R.string.pepla_addstore));
            edit_pepalo.requestFocus();
            return;
        }
        String pephone = edit_pepalo_phone.getText().toString().trim();
        if (TextUtils.isEmpty(pephone)) {
            edit_pepalo_phone.setError(WordUtil.getString(R.string.pe_phone_addstore));
            edit_pepalo_phone.requestFocus();
            return;
        }
        String dpmc = edit_pepalo_dpmc.getText().toString();
        if (TextUtils.isEmpty(dpmc)) {
            edit_pepalo_dpmc.setError("请输入店铺名称");
            edit_pepalo_dpmc.requestFocus();
            return;
        }

        String shdz = edit_pepalo_shdz.getText().toString();
        if (TextUtils.isEmpty(shdz)) {
            edit_pepalo_shdz.setError("请输入收货地址");
            edit_pepalo_shdz.requestFocus();
            return;
        }

        String dpjj = edit_pepalo_dpjj.getText().toString();
        if (TextUtils.isEmpty(dpjj)) {
            edit_pepalo_dpjj.setError("请输入店铺简介");
            edit_pepalo_dpjj.requestFocus();
            return;
        }
        // The agreement counts as accepted when the ticked icon is visible. onClick swaps the two
        // icons on each tap.
        if (sure_add_store_xy.getVisibility() == View.GONE) {
            ToastUtil.show("请同意商家入驻协议");
            return;
        }
        // The dialog is shown only after every check has passed, so a rejected form never leaves
        // it open.
        if (mDialog != null) {
            mDialog.show();
        }
        // The region goes as the three picker parts, not as the checked display text. Image URLs
        // go as stored, null included, and the fixed literal arguments are passed as they stand.
        MainHttpUtil.tenants(pepalo, pephone, provinces, citys, districts, address, idNumber,
                idface, idcon, idphoto, dpmc, logo, dpjj, license, "", "", "1", phone,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On success the loading dialog is dismissed and the screen finishes. On an
                        // error code or onError, only the dialog is dismissed, so the form stays
                        // filled in for a retry.
                        if (code == 0) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            ToastUtil.show(msg);
                            finish();
                        } else {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onError() {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });


    }

    @Override
    protected void onDestroy() {
        // Cancels requests under these tags and removes queued countdown messages before clearing
        // mHandler, so no tick touches views after the screen is gone.
        EventBus.getDefault().unregister(this);
        MainHttpUtil.cancel("getRegisterCode");
        MainHttpUtil.cancel("register");
        MainHttpUtil.cancel("setLoginInfo");
        MainHttpUtil.cancel("getBaseInfo");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. For each image slot, type is set just after the picker opens. It
        // is still set before the picked result arrives through the callback, so the upload goes
        // to the tapped slot.
        int id = v.getId();
        if (id == R.id.btn_back) {//返回
            finish();
        } else if (id == R.id.btn_code_store) {//获取短信验证码
            getCode();
        } else if (id == R.id.adstore_xy) {//商家入驻协议
            WebViewActivity.forward(mContext, "http://www.store-portal.example/index.php?g=portal&m=page&a=index&id=32", false);
        } else if (id == R.id.close_edit_add_store) {//关闭营业执照
            // Shows the placeholder again, hides the clear button and resets isBigPic, so the next
            // tap on the license slot opens the picker instead of a preview.
            ImgLoader.display(mContext, R.mipmap.add_store, edit_add_store);
            close_edit_add_store.setVisibility(View.GONE);
            isBigPic = false;
            license = null;
            ToastUtil.show("请重新选择");
        } else if (id == R.id.edit_address_city) {//选择城市
            getCity();
        } else if (id == R.id.edit_add_store) {//营业执照照片
            // When the slot already shows an image, this opens ImageYl with the picked file's path
            // and type file instead of picking again.
            if (isBigPic && picfile != null) {
                String image_path = picfile.getAbsolutePath();
                Intent mIntent = new Intent(this, ImageYl.class);
                mIntent.putExtra("image_path", image_path);
                mIntent.putExtra("type", "file");
                startActivity(mIntent);
            } else {
                editAvatar("营业执照");
            }
            type = 1;
        } else if (id == R.id.laydz) {//收货地址
            // These two rows only show a toast.
            ToastUtil.show("跳转收货地址");
        } else if (id == R.id.dpjj_layout) {//店铺简介
            ToastUtil.show("跳转店铺简介");
        } else if (id == R.id.edit_add_store_dptx) {//店铺头像
            // The logo slot has no flag or clear button, so every tap opens the picker again.
            editAvatar("店铺头像");
            type = 5;
        } else if (id == R.id.edit_add_store_sfzsbf) {//身份证上半身照
            if (isBigPicsbf && picfile != null) {
                String image_path = picfile.getAbsolutePath();
                Intent mIntent = new Intent(this, ImageYl.class);
                mIntent.putExtra("image_path", image_path);
                mIntent.putExtra("type", "file");
                startActivity(mIntent);
            } else {
                //上传图片
                editAvatar("身份证上半身照");
            }
            type = 4;
        } else if (id == R.id.close_edit_add_store_sfzsbf) {
            // Clearing a slot restores the placeholder and resets its flag, so the next tap opens
            // the picker again. The URL already uploaded for that slot is dropped.
            ImgLoader.display(mContext, R.mipmap.add_store, edit_add_store_sfzsbf);
            close_edit_add_store_sfzsbf.setVisibility(View.GONE);
            isBigPicsbf = false;
            idphoto = null;
            ToastUtil.show("请重新选择");
        } else if (id == R.id.edit_add_store_sfzbm) {//身份证背面照
            if (isBigPicbz && picfile != null) {
                String image_path = picfile.getAbsolutePath();
                Intent mIntent = new Intent(this, ImageYl.class);
                mIntent.putExtra("image_path", image_path);
                mIntent.putExtra("type", "file");
                startActivity(mIntent);
            } else {
                editAvatar("身份证背面照");
            }
            type = 3;
        } else if (id == R.id.close_edit_add_store_sfzbz) {
            ImgLoader.display(mContext, R.mipmap.add_store, edit_add_store_sfzbz);
            close_edit_add_store_sfzbz.setVisibility(View.GONE);
            isBigPicbz = false;
            idcon = null;
            ToastUtil.show("请重新选择");
        } else if (id == R.id.edit_add_store_sfzz) {//身份证正面照
            if (isBigPicz && picfile != null) {
                String image_path = picfile.getAbsolutePath();
                Intent mIntent = new Intent(this, ImageYl.class);
                mIntent.putExtra("image_path", image_path);
                mIntent.putExtra("type", "file");
                startActivity(mIntent);
            } else {
                editAvatar("身份证正面照");
            }
            type = 2;
        } else if (id == R.id.close_edit_add_store_sfzz) {
            ImgLoader.display(mContext, R.mipmap.add_store, edit_add_store_sfzz);
            close_edit_add_store_sfzz.setVisibility(View.GONE);
            isBigPicz = false;
            idface = null;
            ToastUtil.show("请重新选择");
        } else if (id == R.id.btn_addstore) {//提交入驻申请
            addstore_net();
        } else if (id == R.id.chose_add_store_xy) {//同意协议 不选中
            // The agreement state is held only by which of the two icons is visible; addstore_net
            // reads it from there.
            chose_add_store_xy.setVisibility(View.GONE);
            sure_add_store_xy.setVisibility(View.VISIBLE);
        } else if (id == R.id.sure_add_store_xy) {//同意协议 选中
            sure_add_store_xy.setVisibility(View.GONE);
            chose_add_store_xy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 身份证验证
     */
    public boolean personIdValidation(String text) {
        // String.matches must match the whole string. So 15 or 18 digits pass, and 17 digits
        // followed by a lowercase x pass, while an uppercase X or 16 digits fail. A null text
        // throws.
        String reg18x = "[0-9]{17}x";
        String reg15 = "[0-9]{15}";
        String reg18 = "[0-9]{18}";
        return text.matches(reg18x) || text.matches(reg15) || text.matches(reg18);
    }
}
