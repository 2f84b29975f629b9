/*
 * Runs a screen where the user takes up to three photos with the system camera and uploads them in
 * one multipart POST. Going by the prompts, the photos are an ID card front, a face photo and a
 * payment card front, saved to fixed files named by phone number plus a, b or c. The intent's type
 * extra and the shared list in QDTransferPayMentVerifyJsonParser decide which rows show and which
 * photos a submit needs. Submit runs post on a worker thread; a main-thread handler reports the
 * result, moves on and deletes the files, while onclickType decides whether a dialog's OK also
 * closes the screen.
 */
package com.prilalix.qdpayplugin.view.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.net.consume.QDConsumeJsonParser;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.HttpRequestAndResponse;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.transferpaymentverify.QDTransferPayMentVerifyJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DialogButton;
import com.prilalix.qdpayplugin.tools.DialogWapper;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDAutoCompleteTextView;
import com.prilalix.qdpayplugin.ui.QDTransactionTextView;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDPasswordView;
import com.prilalix.qdpayplugin.ui.view.QDPluginGetCardView;
import com.prilalix.qdpayplugin.ui.view.QDTransactionSuccessView;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationImgSuccView;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationSuccView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for its buttons and rows, so every tap goes through the id
 * comparisons in onClick.
 */
public class ImproveLineView extends Activity implements OnClickListener {


    Button nav_btn_back;
    TextView textview1;
    ImageView imageview1;
    Intent intent;
    /**
     * Tappable row that captures photo a; re2 and re3 below capture photos b and c, and init hides
     * whichever rows the current type does not use.
     */
    RelativeLayout improveline_btn1_re1;

    RelativeLayout improveline_btn2_re2;
    RelativeLayout improveline_btn2_re3;
    /**
     * Two alternative header blocks; type 4 hides re1_1 and shows re1_2.
     */
    RelativeLayout modifypersonalinfor_improveline_re1_1;
    RelativeLayout modifypersonalinfor_improveline_re1_2;
    /**
     * btn1 also captures photo a, btn3 submits, and btn5 reports a cancel to the host and closes.
     */
    Button improveline_btn1;
    Button improveline_btn2;
    Button improveline_btn3;
    Button improveline_btn4;
    Button improveline_btn5;

    private static final int RESULT_CAPTURE_IMAGE = 1;


    /**
     * Status marks beside the rows (img4R belongs to row c); they switch between the ok, no and
     * error drawables as captures are confirmed or submit finds a photo missing.
     */
    ImageView improveline_img1R;

    ImageView improveline_img2R;

    ImageView improveline_img1L;
    ImageView improveline_img2L;
    ImageView improveline_img3L;
    /**
     * Hint texts under rows a, b and c, hidden once a capture for that row is confirmed.
     */
    TextView improveline_text11;
    TextView improveline_text22;
    TextView improveline_text4;
    ImageView improveline_img4R;
    public final int SYSPHOTOH = 0;
    public final int PHOTOHRAPH = 1;
    /**
     * Relative name "/" + phone + letter + ".jpg" of the capture most recently started by goPhoto.
     */
    String photoFileName;
    File photo_dir;
    /**
     * Camera folder on external storage; each photo path built in this class is this folder plus
     * the phone number plus a, b or c and ".jpg".
     */
    String PHOTO_DIR;
    /**
     * Which photo the pending camera capture is for: 1 is a, 2 is b, 3 is c, and 0 once a result
     * has confirmed the file; onActivityResult reads it to pick the file to check.
     */
    int phoneType = 0;

    /**
     * Set in onCreate and used by every QDPAYR lookup, including the static
     * showProgressDialogAuto, so those lookups depend on onCreate having run first.
     */
    public static String packageName;
    /**
     * Upload mode computed at the start of post from the two photo statuses; 1 sends only photo a,
     * 2 only photo b, 3 the full set for the type.
     */
    static String flag;

    private TaskDetailInquiry taskDetailInquiry;
    ThreadUploadPhone threadUploadPhone;
    /**
     * Created together with the activity on the main thread, so its handleMessage runs there and
     * may update views.
     */
    HandlerUploadPhone handlerUploadPhone = new HandlerUploadPhone();
    /**
     * Screen mode from the intent extra; init turns 0 into 1 or 2 when the verify list has one or
     * two entries and turns 4 into 2, and 6 is the card-only mode. post and the dialog's OK button
     * both branch on it.
     */
    int type = 0;
    /**
     * 0 makes the OK button of the next dialog close the screen, as after an upload result; 1
     * keeps it open, as for a prompt to take a missing photo.
     */
    int onclickType = 0;
    View transferview;



    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Has to come before setContentView, which init calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stored before init because every resource lookup in init needs it.
        packageName = getApplication().getPackageName();

        init();


    }

    /**
     * Reads the type, inflates the layout, wires listeners and then hides rows by mode. Example:
     * type 0 with the list holding only "selfiePhoto" becomes type 1 with only row b left; a
     * two-entry list becomes type 2 with rows a and b.
     */
    public void init() {


        intent = getIntent();
        // A missing extra gives 0, the mode driven by the verify list.
        type = intent.getIntExtra("type", 0);

        transferview = LayoutInflater.from(ImproveLineView.this).inflate(QDPAYR.layout.getId(packageName, "modifypersonalinformation_improveline"), null);
        setContentView(transferview);
        // goPhoto, onActivityResult, the submit checks and delPhotoFile all build their paths from
        // this folder, so they have to agree on it.
        PHOTO_DIR = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
        improveline_btn1_re1 = (RelativeLayout) findViewById(QDPAYR.id.getId(packageName, "improveline_btn1_re1"));
        improveline_btn2_re2 = (RelativeLayout) findViewById(QDPAYR.id.getId(packageName, "improveline_btn2_re2"));
        improveline_btn2_re3 = (RelativeLayout) findViewById(QDPAYR.id.getId(packageName, "improveline_btn2_re3"));
        improveline_btn1 = (Button) findViewById(QDPAYR.id.getId(packageName, "improveline_btn1"));
        improveline_btn2 = (Button) findViewById(QDPAYR.id.getId(packageName, "improveline_btn2"));
        improveline_btn3 = (Button) findViewById(QDPAYR.id.getId(packageName, "improveline_btn3"));
        improveline_btn4 = (Button) findViewById(QDPAYR.id.getId(packageName, "improveline_btn4"));
        improveline_img1L = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img1L"));
        improveline_img2L = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img2L"));
        improveline_img3L = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img3L"));
        improveline_img1R = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img1R"));
        improveline_img2R = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img2R"));
        improveline_img4R = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img4R"));
        improveline_text11 = (TextView) findViewById(QDPAYR.id.getId(packageName, "improveline_text11"));
        improveline_text22 = (TextView) findViewById(QDPAYR.id.getId(packageName, "improveline_text22"));
        improveline_text4 = (TextView) findViewById(QDPAYR.id.getId(packageName, "improveline_text4"));
        nav_btn_back = (Button) findViewById(QDPAYR.id.getId(packageName, "nav_btn_back"));
        textview1 = (TextView) findViewById(QDPAYR.id.getId(packageName, "textview1"));
        imageview1 = (ImageView) findViewById(QDPAYR.id.getId(packageName, "imageview1"));
        modifypersonalinfor_improveline_re1_1 = (RelativeLayout) findViewById(QDPAYR.id.getId(packageName, "modifypersonalinfor_improveline_re1_1"));
        modifypersonalinfor_improveline_re1_2 = (RelativeLayout) findViewById(QDPAYR.id.getId(packageName, "modifypersonalinfor_improveline_re1_2"));
        improveline_btn5 = (Button) findViewById(QDPAYR.id.getId(packageName, "improveline_btn5"));


        // The image views get this listener too, but onClick acts only on the ids it compares, so
        // taps on other views do nothing.
        nav_btn_back.setOnClickListener(this);
        improveline_btn1.setOnClickListener(this);
        improveline_btn2.setOnClickListener(this);
        improveline_btn3.setOnClickListener(this);
        improveline_img1L.setOnClickListener(this);
        improveline_img2L.setOnClickListener(this);
        improveline_btn1_re1.setOnClickListener(this);
        improveline_btn2_re2.setOnClickListener(this);
        improveline_btn2_re3.setOnClickListener(this);
        improveline_img1R.setOnClickListener(this);
        improveline_img2R.setOnClickListener(this);
        improveline_btn5.setOnClickListener(this);


        if (type == 0) {
            // Only list sizes 1 and 2 change the type; any other size leaves type 0 with all three
            // rows showing.
            if (QDTransferPayMentVerifyJsonParser.arrayList.size() == 1) {
                type = 1;
                // The single entry picks the row that stays; any entry other than idCardPhoto or
                // selfiePhoto keeps the card row c.
                if (QDTransferPayMentVerifyJsonParser.arrayList.get(0).equals("idCardPhoto")) {
                    improveline_btn2_re2.setVisibility(View.GONE);
                    improveline_btn2_re3.setVisibility(View.GONE);
                } else if (QDTransferPayMentVerifyJsonParser.arrayList.get(0).equals("selfiePhoto")) {
                    improveline_btn1_re1.setVisibility(View.GONE);
                    improveline_btn2_re3.setVisibility(View.GONE);
                } else {
                    improveline_btn1_re1.setVisibility(View.GONE);
                    improveline_btn2_re2.setVisibility(View.GONE);
                }
            } else if (QDTransferPayMentVerifyJsonParser.arrayList.size() == 2) {
                type = 2;
                improveline_btn2_re3.setVisibility(View.GONE);
            }

        } else if (type == 4) {
            // Failure variant: swaps the header, marks a and b with the error drawable and hides
            // back so btn5 is the way out, then continues as type 2 with a and b required.
            modifypersonalinfor_improveline_re1_2.setVisibility(View.VISIBLE);
            modifypersonalinfor_improveline_re1_1.setVisibility(View.GONE);
            improveline_btn2_re3.setVisibility(View.GONE);
            improveline_img1R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_error"));
            improveline_img2R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_error"));
            textview1.setText("照片认证未通过！");
            nav_btn_back.setVisibility(View.INVISIBLE);
            improveline_btn5.setVisibility(View.VISIBLE);
            imageview1.setBackgroundResource(QDPAYR.drawable.getId(packageName, "transaction_3"));
            type = 2;
        } else if (type == 6) {
            // Card-only mode keeps just row c.
            improveline_btn1_re1.setVisibility(View.GONE);
            improveline_btn2_re2.setVisibility(View.GONE);
        } else {
            // Types 2, 3 and any other value show rows a and b.
            improveline_btn2_re3.setVisibility(View.GONE);
        }

    }


    /**
     * Dispatches on the tapped view's id, resolving each name through QDPAYR on every comparison.
     * phoneType is set after the camera launch, which is enough because the capture result comes
     * in a later callback on the same thread.
     */
    public void onClick(View view) {
        if (view.getId() == QDPAYR.id.getId(packageName, "improveline_btn1_re1")) {
            goPhoto("a");
            phoneType = 1;
        } else if (view.getId() == QDPAYR.id.getId(packageName, "improveline_btn1")) {
            goPhoto("a");
            phoneType = 1;
        } else if (view.getId() == QDPAYR.id.getId(packageName, "improveline_btn2_re2")) {
            goPhoto("b");
            phoneType = 2;
        } else if (view.getId() == QDPAYR.id.getId(packageName, "improveline_btn2_re3")) {
            goPhoto("c");
            phoneType = 3;
        } else if (view.getId() == QDPAYR.id.getId(packageName, "nav_btn_back")) {
            finish();
        } else if (view.getId() == QDPAYR.id.getId(packageName, "improveline_btn5")) {
            // Sends result code -1 with the text for "cancel photographing" to whichever host
            // activity is set, preferring RealNameAuthenticationSuccView's, then closes.
            if (RealNameAuthenticationSuccView.mainActivity == null) {
                QDPluginGetCardView.mainActivity.sendPayResult(-1, "取消照相", "", "");
                finish();
            } else {
                RealNameAuthenticationSuccView.mainActivity.sendPayResult(-1, "取消照相", "", "");
                finish();
            }
        } else if (view.getId() == QDPAYR.id.getId(packageName, "improveline_btn3")) {

            // Submit rebuilds the three expected paths. A missing file for a or b is tolerated
            // when the matching status is "1" or "2"; the card photo c has no such fallback.
            String photoFileNameA = PHOTO_DIR + "/" + Property.userInfo.getPhoneNumber() + "a.jpg";
            String photoFileNameB = PHOTO_DIR + "/" + Property.userInfo.getPhoneNumber() + "b.jpg";
            String photoFileNameC = PHOTO_DIR + "/" + Property.userInfo.getPhoneNumber() + "c.jpg";
            // Type 0 remains only when the verify list had neither one nor two entries, and all
            // three photos are required.
            if (type == 0) {
                // Each failed check marks the row, shows a prompt and sets onclickType 1 so the
                // prompt's OK leaves the screen open for another capture.
                if (!fileIsExists(photoFileNameA) && !Property.img1status.equals("1") && !Property.img1status.equals("2")) {
                    improveline_img1R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_no"));
                    showDialog(ImproveLineView.this, "提示", "请先拍摄二代身份证（正面）后再进行操作", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 1;
                } else if (!fileIsExists(photoFileNameB) && !Property.img2status.equals("1") && !Property.img2status.equals("2")) {

                    improveline_img2R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_no"));
                    showDialog(ImproveLineView.this, "提示", "请先拍摄真实头像后再进行操作", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 1;
                } else if (!fileIsExists(photoFileNameC)) {

                    showDialog(ImproveLineView.this, "提示", "请先拍摄付款卡（正面）后再进行操作", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 1;
                } else {

                    // Shows progress and moves the network work off the main thread;
                    // HandlerUploadPhone dismisses the dialog when the result arrives.
                    showProgressDialogAuto(ImproveLineView.this, "正在处理，请稍候");
                    threadUploadPhone = new ThreadUploadPhone(this, photoFileNameA, photoFileNameB, photoFileNameC);
                    new Thread(threadUploadPhone).start();
                }
            } else if (type == 1) {
                // Single-photo mode passes only the required path and the literal "" for the
                // others, which post uses to skip those parts.
                if (QDTransferPayMentVerifyJsonParser.arrayList.get(0).equals("idCardPhoto")) {
                    if (!fileIsExists(photoFileNameA) && !Property.img1status.equals("1") && !Property.img1status.equals("2")) {
                        improveline_img1R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_no"));
                        showDialog(ImproveLineView.this, "提示", "请先拍摄二代身份证（正面）后再进行操作", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                        onclickType = 1;
                    } else {
                        showProgressDialogAuto(ImproveLineView.this, "正在处理，请稍候");
                        threadUploadPhone = new ThreadUploadPhone(this, photoFileNameA, "", "");
                        new Thread(threadUploadPhone).start();
                    }

                } else if (QDTransferPayMentVerifyJsonParser.arrayList.get(0).equals("selfiePhoto")) {


                    if (!fileIsExists(photoFileNameB) && !Property.img2status.equals("1") && !Property.img2status.equals("2")) {
                        improveline_img2R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_no"));
                        showDialog(ImproveLineView.this, "提示", "请先拍摄真实头像后再进行操作", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                        onclickType = 1;
                    } else {
                        showProgressDialogAuto(ImproveLineView.this, "正在处理，请稍候");
                        threadUploadPhone = new ThreadUploadPhone(this, "", photoFileNameB, "");
                        new Thread(threadUploadPhone).start();
                    }


                } else {
                    if (!fileIsExists(photoFileNameC)) {

                        showDialog(ImproveLineView.this, "提示", "请先拍摄付款卡（正面）后再进行操作", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                        onclickType = 1;
                    } else {

                        showProgressDialogAuto(ImproveLineView.this, "正在处理，请稍候");
                        threadUploadPhone = new ThreadUploadPhone(this, "", "", photoFileNameC);
                        new Thread(threadUploadPhone).start();
                    }

                }

            } else if (type == 3 || type == 2) {
                // Types 2 and 3 (type 4 arrives here as 2) need a and b; the c path is passed too,
                // but post adds no card part for these types.
                if (!fileIsExists(photoFileNameA) && !Property.img1status.equals("1") && !Property.img1status.equals("2")) {
                    improveline_img1R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_no"));
                    showDialog(ImproveLineView.this, "提示", "请先拍摄二代身份证（正面）后再进行操作", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 1;
                } else if (!fileIsExists(photoFileNameB) && !Property.img2status.equals("1") && !Property.img2status.equals("2")) {

                    improveline_img2R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_no"));
                    showDialog(ImproveLineView.this, "提示", "请先拍摄真实头像后再进行操作", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 1;
                } else {

                    showProgressDialogAuto(ImproveLineView.this, "正在处理，请稍候");
                    threadUploadPhone = new ThreadUploadPhone(this, photoFileNameA, photoFileNameB, photoFileNameC);
                    new Thread(threadUploadPhone).start();
                }

            } else if (type == 6) {
                // Card-only mode checks c alone and passes all three paths; post chooses the parts
                // from flag and type.
                if (!fileIsExists(photoFileNameC)) {

                    showDialog(ImproveLineView.this, "提示", "请先拍摄付款卡（正面）后再进行操作", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 1;
                } else {

                    showProgressDialogAuto(ImproveLineView.this, "正在处理，请稍候");
                    threadUploadPhone = new ThreadUploadPhone(this, photoFileNameA, photoFileNameB, photoFileNameC);
                    new Thread(threadUploadPhone).start();
                }

            }


        }


    }

    /**
     * Reads the file into memory, decodes it, lets onPictureTaken shrink it and rewrite the file
     * as JPEG, and returns the result re-encoded as PNG bytes. A read failure is only printed,
     * leaving an empty buffer to decode.
     */
    public byte[] picture(String photoFileNameA) {
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            InputStream inStream = new FileInputStream(photoFileNameA);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStream picture = new ByteArrayInputStream(outStream.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(picture);
        bitmap = onPictureTaken(bitmap, photoFileNameA);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        baos.toByteArray();
        return baos.toByteArray();

    }

    /**
     * Starts the system camera with EXTRA_OUTPUT set to the photo file. Example: letter b and
     * phone P give PHOTO_DIR/Pb.jpg, the same path the submit checks build; request code 0 is not
     * examined in onActivityResult.
     */
    public void goPhoto(String phoneTyep) {
        // File(parent, child) below joins this name onto PHOTO_DIR.
        photoFileName = "/" + Property.userInfo.getPhoneNumber() + phoneTyep + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File out = new File(PHOTO_DIR, photoFileName);
        Uri uri = Uri.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, 0);

    }

    /**
     * Confirms a capture by checking that the expected file now exists instead of reading data,
     * since the camera was told to write straight to that file.
     */
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The storage check comes before resultCode, so an unmounted card shows the prompt even
        // after a cancelled capture and leaves phoneType unchanged.
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            showDialog(ImproveLineView.this, "提示", "检测到SD卡不可用", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
            onclickType = 1;
            return;
        }


        // A cancelled capture changes nothing, and the row keeps its previous mark.
        if (resultCode == RESULT_OK) {

            String photoFileNameA = PHOTO_DIR + "/" + Property.userInfo.getPhoneNumber() + "a.jpg";
            String photoFileNameB = PHOTO_DIR + "/" + Property.userInfo.getPhoneNumber() + "b.jpg";
            String photoFileNameC = PHOTO_DIR + "/" + Property.userInfo.getPhoneNumber() + "c.jpg";
            // phoneType 1 checks a and 3 checks c; anything else, meaning 2 or 0, checks b.
            if (phoneType == 1) {


                if (!fileIsExists(photoFileNameA)) {

                    showDialog(ImproveLineView.this, "提示", "请拍摄二代身份证", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 1;
                } else {

                    improveline_text11.setVisibility(View.GONE);
                    improveline_img1R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_ok"));
                    // Resetting to 0 records that this capture has been handled.
                    phoneType = 0;
                }

            } else if (phoneType == 3) {


                if (!fileIsExists(photoFileNameC)) {

                    showDialog(ImproveLineView.this, "提示", "请拍摄付款卡", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 1;
                } else {

                    improveline_text4.setVisibility(View.GONE);
                    improveline_img4R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_ok"));
                    phoneType = 0;
                }

            } else {


                if (!fileIsExists(photoFileNameB)) {

                    showDialog(ImproveLineView.this, "提示", "请拍摄真实头像", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 1;
                } else {

                    improveline_text22.setVisibility(View.GONE);
                    improveline_img2R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_ok"));
                    phoneType = 0;
                }
            }

        }

    }

    public boolean fileIsExists(String photoFileName) {
        File file = new File(photoFileName);
        return file.exists();
    }

    /**
     * Deletes the file if present, logs its path and ignores whether the delete succeeded.
     */
    public void delFile(String mPath) {
        File del = new File(mPath);
        if (del.exists()) {
            Log.i("PATH", del.getAbsolutePath());
            del.delete();
        }

    }

    /**
     * Runs ImageScale, then gerZoomRotateBitmap with 270 for a front camera or 90 otherwise, and
     * overwrites the source file with the result as JPEG at quality 100. Any exception is printed
     * and the bitmap reached so far is returned, in which case the file may not have been
     * rewritten.
     */
    public Bitmap onPictureTaken(Bitmap bm1, String strCaptureFilePath) {
        Bitmap bm = bm1;
        File myCaptureFile = new File(strCaptureFilePath);
        try {
            bm = ImageScale(bm1, myCaptureFile);
            if (Property.isFrontCamera)
                bm = gerZoomRotateBitmap(bm, 270);
            else
                bm = gerZoomRotateBitmap(bm, 90);

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }

    /**
     * Computes a sample size from the options' bounds against a box of screen width by half the
     * screen height and returns the bitmap it was given. Example: ImageW 1080 and a bound of 4000
     * give wRatio ceil(4000/1080.0) = 4; the larger ratio wins, and ratios of 1 or less leave
     * inSampleSize unset.
     */
    public Bitmap ImageScale(Bitmap bmp, File mPhotoFile) {
        Uri.fromFile(mPhotoFile);
        int ImageW = Property.screenWidth;
        int ImageH = Property.screenHeight / 2;

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true; // 如果inJustDecodeBounds为true了，就会只返回图片的边的大小，而没有改变Options属性
            int hRatio = (int) Math.ceil(opts.outHeight / (float) ImageH);
            int wRatio = (int) Math.ceil(opts.outWidth / (float) ImageW);
            System.out.println("hRatio:" + hRatio + "  wRatio:" + wRatio);
            if (hRatio > 1 || wRatio > 1) {
                if (hRatio > wRatio) {
                    opts.inSampleSize = hRatio;
                } else {
                    opts.inSampleSize = wRatio;
                }
            }
            opts.inJustDecodeBounds = false; // 这里一定要将其设置回false，因为之前设置为了true
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return bmp;
    }

    /**
     * Scales to exactly 300 by 300 pixels with a Matrix that holds only the scale, so aspect ratio
     * is not kept: a 1200 by 1600 input gives factors 0.25 and 0.1875.
     */
    private Bitmap gerZoomRotateBitmap(Bitmap bmpOrg, int rotate) {
        // 获得图片的宽高
        int width = bmpOrg.getWidth();
        int height = bmpOrg.getHeight();
        // 设置想要的大小
        int newWidth = 300;
        int newheight = 300;
        // 计算缩放比例
        float sw = ((float) newWidth) / width;
        float sh = ((float) newheight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(sw, sh);
        // 取得新的图片
        Bitmap newbm = Bitmap.createBitmap(bmpOrg, 0, 0, width, height, matrix, true);
        return newbm;
    }


    /**
     * Builds the multipart body by hand on the calling thread and returns the array from
     * HttpRequestAndResponse.resolveRepose, or null when the status is not 200 or no response line
     * parses. It blocks on the network, so ThreadUploadPhone calls it off the main thread;
     * IOExceptions go back to that caller.
     */
    public String[] post(Activity mActivity, String mPhotoFileNameA, String mPhotoFileNameB, String mPhotoFileNameC)
            throws IOException {
        String[] gotResult = null;
        // Outcome of the checks below: img1status "-1" or "0" with img2status anything else gives
        // 1; img1status anything else with img2status "-1" or "0" gives 2; both in or both out of
        // that set give 3. Example: "1" and "0" give 2.
        flag = "3";
        if (!Property.img1status.equals("-1") && !Property.img1status.equals("0")) {
            if (Property.img2status.equals("-1") || Property.img2status.equals("0")) {
                flag = "2";
                if (Property.img1status.equals("-1") || Property.img1status.equals("0")) {
                    flag = "3";
                }
            }
        } else {
            flag = "1";
            if (Property.img2status.equals("-1") || Property.img2status.equals("0")) {
                flag = "3";
            }
        }


        final String phone = Property.userInfo.getPhoneNumber();
        // A fresh random boundary for every request, used in the header and in every part
        // delimiter.
        final String BOUNDARY = UUID.randomUUID().toString();
        final String PREFIX = "--";
        final String LINEND = "\r\n";
        final String MULTIPART_FROM_DATA = "multipart/form-data";
        final String CHARSET = "UTF-8";

        URL uri = new URL("https://plugin.payservice.example/entry.php");

        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
        // No connect timeout is set here, so only reads are bounded.
        conn.setReadTimeout(5 * 1000); // 读取超时时间
        conn.setDoInput(true);// 允许输入
        conn.setDoOutput(true);// 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
        // Opening the output stream starts the request; each part below is written straight into
        // it, in this order.
        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());

        // The orderId value depends on type: the consume bean for 6, the transfer bean (or the
        // repayment bean when it is null) for 1, and the app's swipe number for every other type.
        if (type == 6) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(PREFIX);
            sb2.append(BOUNDARY);
            sb2.append(LINEND);
            sb2.append("--" + BOUNDARY + "\r\n");
            sb2.append("Content-Disposition: form-data; name=\"orderId\"\r\n");
            sb2.append("\r\n");
            sb2.append(QDConsumeJsonParser.bean.getApporderid() + "\r\n");
            sb2.append(LINEND);
            System.out.println(sb2.toString());
            outStream.write(sb2.toString().getBytes());
            outStream.write(LINEND.getBytes());
        } else if (type == 1) {

            StringBuilder sb1 = new StringBuilder();
            sb1.append(PREFIX);
            sb1.append(BOUNDARY);
            sb1.append(LINEND);
            sb1.append("--" + BOUNDARY + "\r\n");
            sb1.append("Content-Disposition: form-data; name=\"orderId\"\r\n");
            sb1.append("\r\n");
            if (QDPasswordView.clientTransferBean == null) {
                sb1.append(QDPasswordView.clientRepaymentBean.getAppOrderid() + "\r\n");
            } else {
                sb1.append(QDPasswordView.clientTransferBean.getAppOrderid() + "\r\n");
            }
            sb1.append(LINEND);
            System.out.println(sb1.toString());
            outStream.write(sb1.toString().getBytes());
            outStream.write(LINEND.getBytes());
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(PREFIX);
            sb2.append(BOUNDARY);
            sb2.append(LINEND);
            sb2.append("--" + BOUNDARY + "\r\n");
            sb2.append("Content-Disposition: form-data; name=\"orderId\"\r\n");
            sb2.append("\r\n");
            sb2.append(QDPayPluginApp.app.getSwipeElfinNum() + "\r\n");
            sb2.append(LINEND);
            System.out.println(sb2.toString());
            outStream.write(sb2.toString().getBytes());
            outStream.write(LINEND.getBytes());
        }
        // Every text field uses this block layout: the delimiter line, the delimiter again,
        // Content-Disposition, a blank line, then the value followed by three line ends.
        StringBuilder sb2 = new StringBuilder();
        sb2.append(PREFIX);
        sb2.append(BOUNDARY);
        sb2.append(LINEND);
        sb2.append("--" + BOUNDARY + "\r\n");
        sb2.append("Content-Disposition: form-data; name=\"req\"\r\n");
        sb2.append("\r\n");
        // The req and encryptData values are the same fixed strings on every upload.
        sb2.append("{\"a\":\"123456\"}" + "\r\n");
        sb2.append(LINEND);
        System.out.println(sb2.toString());
        outStream.write(sb2.toString().getBytes());
        outStream.write(LINEND.getBytes());


        StringBuilder sb3 = new StringBuilder();
        sb3.append(PREFIX);
        sb3.append(BOUNDARY);
        sb3.append(LINEND);
        sb3.append("--" + BOUNDARY + "\r\n");
        sb3.append("Content-Disposition: form-data; name=\"encryptData\"\r\n");
        sb3.append("\r\n");
        sb3.append("1234546" + "\r\n");
        sb3.append(LINEND);
        System.out.println(sb3.toString());
        outStream.write(sb3.toString().getBytes());
        outStream.write(LINEND.getBytes());


        StringBuilder sb4 = new StringBuilder();
        sb4.append(PREFIX);
        sb4.append(BOUNDARY);
        sb4.append(LINEND);
        sb4.append("--" + BOUNDARY + "\r\n");
        sb4.append("Content-Disposition: form-data; name=\"queryType\"\r\n");
        sb4.append("\r\n");
        sb4.append("uploadPhoto" + "\r\n");
        sb4.append(LINEND);
        System.out.println(sb4.toString());
        outStream.write(sb4.toString().getBytes());
        outStream.write(LINEND.getBytes());

        StringBuilder sb5 = new StringBuilder();
        sb5.append(PREFIX);
        sb5.append(BOUNDARY);
        sb5.append(LINEND);
        sb5.append("--" + BOUNDARY + "\r\n");
        sb5.append("Content-Disposition: form-data; name=\"merchantNo\"\r\n");
        sb5.append("\r\n");
        // merchantNo comes from Constants.bussOrder.
        sb5.append(Constants.bussOrder + "\r\n");
        sb5.append(LINEND);
        System.out.println(sb5.toString());
        outStream.write(sb5.toString().getBytes());
        outStream.write(LINEND.getBytes());


        // The type field is improve for 2 and 3, risk for 0 and 1, checkCard for 6; any other type
        // sends no type field.
        if (type == 3 || type == 2) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append(PREFIX);
            sb6.append(BOUNDARY);
            sb6.append(LINEND);
            sb6.append("--" + BOUNDARY + "\r\n");
            sb6.append("Content-Disposition: form-data; name=\"type\"\r\n");
            sb6.append("\r\n");
            sb6.append("improve" + "\r\n");
            sb6.append(LINEND);
            System.out.println(sb6.toString());
            outStream.write(sb6.toString().getBytes());
            outStream.write(LINEND.getBytes());
        } else if (type == 0 || type == 1) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append(PREFIX);
            sb6.append(BOUNDARY);
            sb6.append(LINEND);
            sb6.append("--" + BOUNDARY + "\r\n");
            sb6.append("Content-Disposition: form-data; name=\"type\"\r\n");
            sb6.append("\r\n");
            sb6.append("risk" + "\r\n");
            sb6.append(LINEND);
            System.out.println(sb6.toString());
            outStream.write(sb6.toString().getBytes());
            outStream.write(LINEND.getBytes());
        } else if (type == 6) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append(PREFIX);
            sb6.append(BOUNDARY);
            sb6.append(LINEND);
            sb6.append("--" + BOUNDARY + "\r\n");
            sb6.append("Content-Disposition: form-data; name=\"type\"\r\n");
            sb6.append("\r\n");
            sb6.append("checkCard" + "\r\n");
            sb6.append(LINEND);
            System.out.println(sb6.toString());
            outStream.write(sb6.toString().getBytes());
            outStream.write(LINEND.getBytes());
        }


        // File parts: flags 1 and 2 send one file under a field named phone plus a or b; flag 3
        // sends idCardPhoto and selfiePhoto for types 2 and 3, paymentCardPhoto for 6, and each
        // non-empty path of the three for other types.
        if (flag.equals("1")) {
            // Skipped photos arrive as the "" literal from onClick, which this reference
            // comparison matches.
            if (mPhotoFileNameA != "") {

                StringBuilder sb1 = new StringBuilder();
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINEND);
                // The part header gives the field name, the file name phone plus "a.jpg" and an
                // octet-stream type; the file bytes are then copied 1 KB at a time and closed with
                // a line end.
                sb1.append("Content-Disposition: form-data; name=\"" + phone + "a" + "\"; filename=\"" + phone + "a.jpg" + "\"" + LINEND);
                sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
                sb1.append(LINEND);
                System.out.println(sb1.toString());
                outStream.write(sb1.toString().getBytes());
                InputStream is = new FileInputStream(mPhotoFileNameA);
                byte[] buffer1 = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer1)) != -1) {
                    outStream.write(buffer1, 0, len1);
                }
                is.close();
                outStream.write(LINEND.getBytes());
            }
        } else if (flag.equals("2")) {
            if (mPhotoFileNameB != "") {


                StringBuilder sb1 = new StringBuilder();
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINEND);
                sb1.append("Content-Disposition: form-data; name=\"" + phone + "b" + "\"; filename=\"" + phone + "b.jpg" + "\"" + LINEND);
                sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
                sb1.append(LINEND);
                System.out.println(sb1.toString());
                outStream.write(sb1.toString().getBytes());
                InputStream is = new FileInputStream(mPhotoFileNameB);
                byte[] buffer1 = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer1)) != -1) {
                    outStream.write(buffer1, 0, len1);
                }
                is.close();
                outStream.write(LINEND.getBytes());
            }
        } else {
            if (type == 3 || type == 2) {
                if (mPhotoFileNameA != "") {
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINEND);
                    sb1.append("Content-Disposition: form-data; name=\"idCardPhoto\"" + "; filename=\"" + phone + "a.jpg" + "\"" + LINEND);
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
                    sb1.append(LINEND);
                    System.out.println(sb1.toString());
                    outStream.write(sb1.toString().getBytes());
                    InputStream is = new FileInputStream(mPhotoFileNameA);
                    byte[] buffer1 = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer1)) != -1) {
                        outStream.write(buffer1, 0, len1);
                    }
                    is.close();
                    outStream.write(LINEND.getBytes());
                }
                if (mPhotoFileNameB != "") {
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINEND);
                    sb1.append("Content-Disposition: form-data; name=\"selfiePhoto\"" + "; filename=\"" + phone + "b.jpg" + "\"" + LINEND);
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
                    sb1.append(LINEND);
                    outStream.write(sb1.toString().getBytes());
                    InputStream is = new FileInputStream(mPhotoFileNameB);
                    byte[] buffer1 = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer1)) != -1) {
                        outStream.write(buffer1, 0, len1);
                    }
                    is.close();
                    outStream.write(LINEND.getBytes());
                }

            } else if (type == 6) {
                // Only null is tested here; in card-only mode onClick always passes a non-empty c
                // path.
                if (mPhotoFileNameC != null) {

                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINEND);
                    sb1.append("Content-Disposition: form-data; name=\"paymentCardPhoto\"; filename=\"" + phone + "c" + ".jpg\"" + LINEND);
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
                    sb1.append(LINEND);
                    System.out.println(sb1.toString());
                    outStream.write(sb1.toString().getBytes());
                    InputStream is = new FileInputStream(mPhotoFileNameC);
                    byte[] buffer1 = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer1)) != -1) {
                        outStream.write(buffer1, 0, len1);
                    }
                    is.close();
                    outStream.write(LINEND.getBytes());
                }
            } else {
                Log.d("3333333333333333", "33333333333333333333");
                if (mPhotoFileNameA != "") {
                    Log.d("44444444444444", "444444444444444444");
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINEND);
                    sb1.append("Content-Disposition: form-data; name=\"idCardPhoto\"" + "; filename=\"" + phone + "a.jpg" + "\"" + LINEND);
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
                    sb1.append(LINEND);
                    System.out.println(sb1.toString());
                    outStream.write(sb1.toString().getBytes());
                    InputStream is = new FileInputStream(mPhotoFileNameA);
                    byte[] buffer1 = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer1)) != -1) {
                        outStream.write(buffer1, 0, len1);
                    }
                    is.close();
                    outStream.write(LINEND.getBytes());
                }
                if (mPhotoFileNameB != "") {
                    Log.d("555555555555555555", "555555555555555555555");
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINEND);
                    sb1.append("Content-Disposition: form-data; name=\"selfiePhoto\"" + "; filename=\"" + phone + "b.jpg" + "\"" + LINEND);
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
                    sb1.append(LINEND);
                    System.out.println(sb1.toString());
                    outStream.write(sb1.toString().getBytes());
                    InputStream is = new FileInputStream(mPhotoFileNameB);
                    byte[] buffer1 = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer1)) != -1) {
                        outStream.write(buffer1, 0, len1);
                    }
                    is.close();
                    outStream.write(LINEND.getBytes());
                }
                // An empty c path, as in a single a or b upload for type 1, skips the card part.
                if (mPhotoFileNameC != null && !mPhotoFileNameC.equals("")) {
                    Log.d("6666666666666666", "6666666666666666666");
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINEND);
                    sb1.append("Content-Disposition: form-data; name=\"paymentCardPhoto\"" + "; filename=\"" + phone + "c.jpg" + "\"" + LINEND);
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
                    sb1.append(LINEND);
                    System.out.println(sb1.toString());
                    outStream.write(sb1.toString().getBytes());
                    InputStream is = new FileInputStream(mPhotoFileNameC);
                    byte[] buffer1 = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer1)) != -1) {
                        outStream.write(buffer1, 0, len1);
                    }
                    is.close();
                    outStream.write(LINEND.getBytes());
                }
            }

        }

        // The closing delimiter with its trailing "--" ends the body, and flush pushes everything
        // out before the response is read.
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
        outStream.write(end_data);
        outStream.flush();


        // getInputStream waits for the response; HttpURLConnection throws here for error statuses,
        // so the check below sees only codes under 400.
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 10240);
        String line;
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

            // the first line that parses as JSON is the result; unparsable lines are skipped
            while ((line = in.readLine()) != null) {

                conn.disconnect();
                Log.d("4444444444444444", line);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(line);
                    // The handler reads the returned array as index 0 "1" for success and index 1
                    // as the message to show otherwise.
                    gotResult = HttpRequestAndResponse.resolveRepose(mActivity, jsonObject, Property.UploadPhoto);
                    return gotResult;
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }


        }
        // Reached when the status is not 200 or no line parses; the null result makes the handler
        // only dismiss the progress dialog.
        in.close();
        return gotResult;

    }

    /**
     * Reads the stream to its end in 1 KB chunks, closes it and returns all bytes; an empty stream
     * gives an empty array.
     */
    public static byte[] readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        inputStream.close();
        return bos.toByteArray();
    }

    /**
     * Latest dialog built by showDialog; each call replaces it, and the button handlers read this
     * field at click time.
     */
    public Dialog dlg;

    /**
     * Removes the three capture files after a successful upload, so the next session's checks find
     * no old photos.
     */
    public void delPhotoFile() {
        boolean ifFileExistA;
        boolean ifFileExistB;
        boolean ifFileExistC;
        String photoFileNameA = PHOTO_DIR + "/" + Property.userInfo.getPhoneNumber() + "a.jpg";
        String photoFileNameB = PHOTO_DIR + "/" + Property.userInfo.getPhoneNumber() + "b.jpg";
        String photoFileNameC = PHOTO_DIR + "/" + Property.userInfo.getPhoneNumber() + "c.jpg";
        ifFileExistA = fileIsExists(photoFileNameA);
        if (ifFileExistA) {
            delFile(photoFileNameA);
        }
        ifFileExistB = fileIsExists(photoFileNameB);
        if (ifFileExistB) {
            delFile(photoFileNameB);
        }
        ifFileExistC = fileIsExists(photoFileNameC);
        if (ifFileExistC) {
            delFile(photoFileNameC);
        }
    }

    /**
     * Builds a full-screen dialog from the alert_dialog layout with up to three buttons, each
     * shown only when its DialogButton and title are non-null. The positive button does not call
     * its own listener: it dismisses and, when onclickType is 0, updates other screens by type and
     * closes this one.
     */
    public void showDialog(Context context, String title, String message, final int iconId, DialogButton positiveButton,
                           DialogButton neutralButton, DialogButton negativeButton, View view, final int align) {

        dlg = new Dialog(context, QDPAYR.style.getId(packageName, "Dialog_Fullscreen")) {

            // Back and menu skip the default dialog handling, so the buttons are the way to close
            // it.
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
                    return false;
                else
                    return super.onKeyDown(keyCode, event);
            }
        };
        // Shown before its content exists; the window content is set at the end of this method.
        dlg.show();
        LayoutInflater factory = LayoutInflater.from(context);
        final DialogWapper dialogWapper = new DialogWapper(title, message, iconId, positiveButton, neutralButton, negativeButton, view);


        View view1 = factory.inflate(QDPAYR.layout.getId(packageName, "alert_dialog"), null);

        ImageView iv = (ImageView) view1.findViewById(QDPAYR.id.getId(packageName, "imageView1"));
        TextView tv1 = (TextView) view1.findViewById(QDPAYR.id.getId(packageName, "textView1"));

        // A null or empty title hides both the icon and the title text.
        if (title == null || title.equalsIgnoreCase("")) {
            iv.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
        }

        TextView tv2 = (TextView) view1.findViewById(QDPAYR.id.getId(packageName, "textView2"));
        Button b1 = (Button) view1.findViewById(QDPAYR.id.getId(packageName, "button1"));
        Button b2 = (Button) view1.findViewById(QDPAYR.id.getId(packageName, "button2"));
        Button b3 = (Button) view1.findViewById(QDPAYR.id.getId(packageName, "button3"));

        if (dialogWapper.getPositiveButton() != null) {
            if (dialogWapper.getPositiveButton().getTitle() != null) {
                b1.setText(dialogWapper.getPositiveButton().getTitle());
                b1.setVisibility(View.VISIBLE);
                b1.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        if (dialogWapper.getPositiveButton().isEnable()) {
                            dlg.dismiss();
                            // With onclickType 1 the click only dismisses; with 0 the screen
                            // closes as well.
                            if (onclickType == 0) {
                                // Type 6 sets the success view's button to "done" and clears
                                // Constants.isCamera; type 1 clears it too, sets
                                // QDAutoCompleteTextView.btn1 to "done" and the transaction text
                                // to "information submitted". These are static views held by other
                                // classes.
                                if (type == 6) {
                                    QDTransactionSuccessView.btn_addSign.setText("完成");
                                    Constants.isCamera = 0;
                                    finish();
                                } else if (type == 1) {
                                    Constants.isCamera = 0;
                                    QDAutoCompleteTextView.btn1.setText("完成");
                                    QDTransactionTextView.textview1.setText("信息已提交");
                                    finish();
                                } else {
                                    finish();
                                }
                            }

                        }
                    }
                });

            } else {
                b1.setVisibility(View.GONE);
            }
        } else {
            b1.setVisibility(View.GONE);
        }

        if (dialogWapper.getNeutralButton() != null) {
            if (dialogWapper.getNeutralButton().getTitle() != null) {
                b2.setText(dialogWapper.getNeutralButton().getTitle());
                b2.setVisibility(View.VISIBLE);
                b2.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        // Neutral and negative buttons dismiss first, then run their listener if
                        // one was given.
                        if (dialogWapper.getNeutralButton().isEnable()) {
                            dlg.dismiss();
                            if (dialogWapper.getNeutralButton().getListener() != null)
                                dialogWapper.getNeutralButton().getListener().onClick();

                        }
                    }
                });
            } else {
                b2.setVisibility(View.GONE);
            }
        } else {
            b2.setVisibility(View.GONE);
        }


        if (dialogWapper.getNegativeButton() != null) {
            if (dialogWapper.getNegativeButton().getTitle() != null) {
                b3.setText(dialogWapper.getNegativeButton().getTitle());
                b3.setVisibility(View.VISIBLE);
                b3.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        if (dialogWapper.getNegativeButton().isEnable()) {
                            dlg.dismiss();

                            if (dialogWapper.getNegativeButton().getListener() != null)
                                dialogWapper.getNegativeButton().getListener().onClick();

                        }

                    }
                });
            } else {
                b3.setVisibility(View.GONE);
            }
        } else {
            b3.setVisibility(View.GONE);
        }


        // An iconId of 0 keeps the layout's own icon.
        if (iconId != 0)
            iv.setBackgroundResource(iconId);

        if (title != null)
            tv1.setText(title);


        if (message != null)
            tv2.setText(message);


        // A custom view replaces everything inside relativeLayout2.
        if (view != null) {


            LinearLayout viewLayout = (LinearLayout) view1.findViewById(QDPAYR.id.getId(packageName, "relativeLayout2"));
            viewLayout.removeAllViews();


            viewLayout.addView(view);

        }
        dlg.getWindow().setContentView(view1);


        view1.requestFocus();
    }

    /**
     * Shows or retitles the progress dialog shared through QDView.progressDialog. When none exists
     * it creates one that ignores back, menu and outside touches; otherwise it only swaps in new
     * content with the title. Callers dismiss it and set the field to null, as both upload paths
     * do, so the next call creates a new one.
     */
    public static void showProgressDialogAuto(Context context, String title) {

        if (QDView.progressDialog == null) {
            QDView.progressDialog = new ProgressDialog(context, QDPAYR.style.getId(packageName, "Dialog_Fullscreen")) {
                public boolean onKeyDown(int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
                        return false;
                    else
                        return super.onKeyDown(keyCode, event);
                }
            };
            // A failing show is swallowed, and the content below is still set.
            try {
                QDView.progressDialog.setCanceledOnTouchOutside(false);
                QDView.progressDialog.show();
            } catch (Exception e) {

            }
            LayoutInflater factory = LayoutInflater.from(context);
            View view = factory.inflate(QDPAYR.layout.getId(packageName, "progress_dialog"), null);
            view.setPadding(15, 15, 15, 15);
            TextView textview = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "text"));
            textview.setText(title);
            QDView.progressDialog.getWindow().setContentView(view);
        } else {
            LayoutInflater factory = LayoutInflater.from(context);
            View view = factory.inflate(QDPAYR.layout.getId(packageName, "progress_dialog"), null);
            view.setPadding(15, 15, 15, 15);
            TextView textview = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "text"));
            textview.setText(title);
            QDView.progressDialog.getWindow().setContentView(view);
        }


    }

    /**
     * AsyncTask route for an upload through CustomerHttpClient, with the request built by
     * UploadPhotoRequest from the string params; its result follows the same index 0 and index 1
     * convention as the thread route.
     */
    class TaskDetailInquiry extends AsyncTask<String, Integer, String> {
        String[] initResult;

        protected void onPreExecute() {

            showProgressDialogAuto(ImproveLineView.this, "正在处理，请稍候");
        }

        protected String doInBackground(String... params) {

            // Runs on the background thread; the "1" return value is not read, and initResult
            // carries the outcome to onPostExecute.
            initResult = CustomerHttpClient.getResObject(Property.UploadPhoto,
                    "https://plugin.payservice.example/entry.php", UploadPhotoRequest.uploadPhotoRequest(params), ImproveLineView.this, "uploadPhoto", Constants.bussOrder);
            return "1";
        }

        protected void onProgressUpdate(Integer... progresses) {

        }

        /**
         * Runs on the main thread: clears the shared progress dialog, then reports; success also
         * deletes the photo files, onclickType 0 lets OK close the screen, and a null result shows
         * nothing.
         */
        protected void onPostExecute(String result) {
            if (QDView.progressDialog != null) {
                QDView.progressDialog.dismiss();
                QDView.progressDialog = null;
            }
            if (initResult != null) {
                if (initResult[0].equals("1")) {

                    showDialog(ImproveLineView.this, "提示", "上传成功", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 0;
                    delPhotoFile();

                } else {
                    showDialog(ImproveLineView.this, "提示", initResult[1], 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 0;
                }

            }
        }

        protected void onCancelled() {
            Property.dialog.dismiss();

        }
    }

    /**
     * Runs post on a worker thread and sends one message to handlerUploadPhone, because the views
     * may only be touched on the main thread.
     */
    class ThreadUploadPhone implements Runnable {
        Activity activity;
        String photoFileNameA;
        String photoFileNameB;
        String photoFileNameC;

        public ThreadUploadPhone(Activity activity, String photoFileNameA, String photoFileNameB, String photoFileNameC) {
            this.activity = activity;
            this.photoFileNameA = photoFileNameA;
            this.photoFileNameB = photoFileNameB;
            this.photoFileNameC = photoFileNameC;
        }

        public void run() {
            String[] initResult = null;
            try {
                initResult = post(activity, photoFileNameA, photoFileNameB, photoFileNameC);
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException, including an error status or a missing photo file, becomes a
                // failure pair whose message reads "network error, please try again later".
                initResult = new String[]{"0", "网络异常，请稍后重试"};
            }
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // The result array travels under key "str"; a null array is stored as well, and the
            // handler then only dismisses progress.
            bundle.putStringArray("str", initResult);
            msg.setData(bundle);
            handlerUploadPhone.sendMessage(msg);

        }
    }

    /**
     * Receives the upload result on the main thread and decides how the screen moves on.
     */
    class HandlerUploadPhone extends Handler {
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);
            String[] result = msgs.getData().getStringArray("str");
            // Clears the shared progress dialog first so that the next showProgressDialogAuto call
            // creates a fresh one.
            if (QDView.progressDialog != null) {
                QDView.progressDialog.dismiss();
                QDView.progressDialog = null;
            }
            if (result != null) {

                if (result[0].equals("1")) {
                    // Types 2 and 3 push the image-success view onto the nav controller of
                    // whichever host is set and close this screen; other types show "upload
                    // succeeded" with onclickType 0 so OK closes it.
                    if (type == 3 || type == 2) {

                        if (RealNameAuthenticationSuccView.mainActivity == null) {
                            RealNameAuthenticationImgSuccView realNameAuthenticationImgSuccView = new RealNameAuthenticationImgSuccView(QDPluginGetCardView.mainActivity, QDPluginGetCardView.narViewController);
                            QDPluginGetCardView.narViewController.pushViewController(realNameAuthenticationImgSuccView);
                            finish();
                        } else {
                            RealNameAuthenticationImgSuccView realNameAuthenticationImgSuccView = new RealNameAuthenticationImgSuccView(RealNameAuthenticationSuccView.mainActivity, RealNameAuthenticationSuccView.narViewController);
                            RealNameAuthenticationSuccView.narViewController.pushViewController(realNameAuthenticationImgSuccView);
                            finish();
                        }
                    } else if (type == 6) {
                        showDialog(ImproveLineView.this, "提示", "上传成功", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                        onclickType = 0;
                    } else {
                        showDialog(ImproveLineView.this, "提示", "上传成功", 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                        onclickType = 0;
                    }
                    // Also runs for types 2 and 3 after finish, since finish only schedules the
                    // close.
                    delPhotoFile();

                } else {
                    // On failure the server or network message is shown, and onclickType 0 makes
                    // OK close the screen instead of offering a retry.
                    showDialog(ImproveLineView.this, "提示", result[1], 0, new DialogButton(getResources().getString(QDPAYR.string.getId(packageName, "ok")), null), null, null, null, 0);
                    onclickType = 0;
                }

            }
        }
    }

}
