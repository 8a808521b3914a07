/*
 * Lets the user put a picture behind two draggable, resizable text boxes and a list of labels,
 * then captures the window through Tools.GetandSaveCurrentImage. onCreate wires the views to this
 * activity as their single click and touch listener, so onClick and onTouch branch on view id.
 * initFragments fixes the ViewPager pages and selectorCount. initSelectorButtons and setSelector
 * depend on both, so that call order must hold. Shared preferences hold a save counter that
 * onResume compares with a stored interval to decide when to show a rating prompt. The location
 * callback writes an address into a label.
 */
package com.melvabex.brabelix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import brabelix.adapter.MyFragmentAdapter;
import brabelix.chooseimg.BarChooseImg;
import brabelix.chooseimg.ChooseImage;
import brabelix.fragment.ChooseADFragment;
import brabelix.fragment.ChooseBackgroundFragment;
import brabelix.fragment.ChooseTypeFaceFragment;
import brabelix.fragment.chooseTAGFragment;
import brabelix.module.FileManager;
import brabelix.module.StaticConstant;
import brabelix.module.StringManager;
import brabelix.module.Tools;
import brabelix.module.VersionOp;
import brabelix.view.MyEditText;
import brabelix.view.MyLabel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, touches and location results, so all three
 * callbacks must tell their sources apart by view id or by argument.
 */
@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends FragmentActivity implements OnClickListener, OnTouchListener, BDLocationListener {
    /**
     * Says which text box the resize handle acts on: 0 for mainText and 1 for secondText. Both
     * touch branches set it on every touch.
     */
    static int selectedEditIndex = 0;
    /**
     * Set outside this class. It gates whether the add button may reappear and whether mainText is
     * shown again after a save.
     */
    public static boolean addButtonEnabled;
    Map<String, String> configMap;
    ImageView scaleHandle;
    MyLabel locationLabel;
    /**
     * Screen-space bounds of the selected text box, recorded when a resize touch starts.
     */
    int boundsLeft;
    int boundsTop;
    int boundsRight;
    int boundsBottom;
    ChooseBackgroundFragment backgroundFragment;
    ChooseTypeFaceFragment typeFaceFragment;
    chooseTAGFragment tagFragment;
    ChooseADFragment adFragment;
    public BDLocationListener locationListener;
    MyEditText mainText;
    MyEditText secondText;
    ImageView backgroundView;
    ImageView addButton;
    RelativeLayout screenshotLayout;
    int screenWidth;

    private RadioGroup radioGroup;

    private List<ImageButton> selectorButtons;
    private Button resetButton;
    private Button saveButton;
    private ImageView closeButton;
    private LinearLayout chooseLayout;
    private LinearLayout focusLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ViewPager chooseViewPager;
    private ViewGroup.LayoutParams backgroundParams;
    private Bitmap backgroundBitmap;
    private Tencent tencent;
    private IWXAPI wxApi;
    private byte[] imageBytes;
    /**
     * Passed to the background and typeface fragments when they are built, so those fragments and
     * this activity work on the same lists.
     */
    private List<Map<String, String>> bgConfigList = new ArrayList<>();
    private List<Map<String, String>> typeFaceConfigList = new ArrayList<>();
    /**
     * Page list for the ViewPager. The order it is filled in initFragments decides the tab index
     * of each page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Its default of 0 is never changed by the code here.
     */
    int scaleTarget = 0;

    /**
     * Set to the last drag point when mainText is released.
     */
    private float prevX = 0;
    private float prevY = 0;
    /**
     * Touch point, in the text box's own coordinates, at ACTION_DOWN. Move steps add the offset
     * from this point to the box's position.
     */
    private float downX;
    private float downY;
    /**
     * Latest touch point. In drags it is view-relative, and in resizes it holds raw screen
     * coordinates, so the two uses must not overlap.
     */
    private float lastX;
    private float lastY;
    /**
     * Position of the text box at ACTION_DOWN. ACTION_UP compares against it to tell a tap from a
     * drag.
     */
    private float startX;
    private float startY;
    /**
     * Its default of 1 is never changed by the code here.
     */
    int editMode = 1;
    /**
     * Label views placed in screenshotLayout. Reset removes them, save reads their text, and the
     * capture step hides and then restores their animation views.
     */
    public List<MyLabel> labels = new ArrayList<>();

    int labelMode = 1;

    /**
     * Given to every fragment built in initFragments, so messages from the fragments come back
     * through this one MainHandler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new MainHandler(this);
    /**
     * Created in onCreate. onReceiveLocation stops it once an address arrives.
     */
    public LocationClient locationClient = null;
    /**
     * Not read by the code here.
     */
    private Bitmap cachedBitmap;
    private int spareInt;

    /**
     * Creates the API object with the app id and registers that same id with it. onCreate calls
     * this right after building an unregistered instance.
     */
    public void regToWX() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, because window features can't
        // be requested once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        MobclickAgent.updateOnlineConfig(this);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        regToWX();
        VersionOp.autoUpdate(this);
        radioGroup = new RadioGroup(this);
        MobclickAgent.onEvent(this, "intoApp");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen width in pixels is the base unit for sizes across this screen: the square
        // background, the text box size limits and the default text box placement.
        screenWidth = displaymetrics.widthPixels;
        StaticConstant.screenWidth = screenWidth;
        // Views are looked up here, before the layout-parameter and listener code below uses them.
        initViews();

        backgroundParams = backgroundView.getLayoutParams();
        // Makes the background a square as wide as the screen. For example, 1080 px gives a
        // 1080×1080 picture area.
        backgroundParams.height = screenWidth;
        backgroundParams.width = screenWidth;
        backgroundView.setLayoutParams(backgroundParams);
        // The text boxes and the background get both touch and click listeners. onTouch returns
        // true for the events it handles, so only the touch paths it lets fall through reach
        // onClick.
        mainText.setOnTouchListener(this);
        secondText.setOnTouchListener(this);
        mainText.setOnClickListener(this);
        secondText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        backgroundView.setOnTouchListener(this);
        // The resize handle needs only touch events, because it works from raw movement deltas.
        scaleHandle.setOnTouchListener(this);
        resetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // 百度定位初始化
        locationClient = new LocationClient(getApplicationContext());
        // The activity receives results through onReceiveLocation. The 5000 ms scan span set below
        // makes the client retry every five seconds until onReceiveLocation stops it.
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        locationClient.setLocOption(option);

        // Must run before initSelectorButtons, because it sets selectorCount, which decides how
        // many tab buttons are built.
        initFragments();
        initSelectorButtons();
        // Shows the first tab as selected and moves the pager to page 0. The buttons have to exist
        // by now because setSelector reads them by index.
        setSelector(0);

        // The adapter gets the fully built fragments list, so pager page i matches tab button i.
        MyFragmentAdapter adapter = new MyFragmentAdapter(this.getSupportFragmentManager(), fragments);
        chooseViewPager.setAdapter(adapter);
        chooseViewPager.setOnPageChangeListener(new PageSelectListener(this));
    }

    /**
     * Every later method assumes these lookups found their views. A missing id would fail on first
     * use with a null reference.
     */
    void initViews() {
        resetButton = (Button) findViewById(R.id.btn_reset_bw_title);
        saveButton = (Button) findViewById(R.id.btn_save_bw_title);
        mainText = (MyEditText) findViewById(R.id.et_con_screenshots_bw);
        secondText = (MyEditText) findViewById(R.id.et1_con_screenshots_bw);
        backgroundView = (ImageView) findViewById(R.id.iv_background_screenshots_bw);
        addButton = (ImageView) findViewById(R.id.iv_add);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        chooseViewPager = (ViewPager) findViewById(R.id.vp_choose_bw);
        chooseLayout = (LinearLayout) findViewById(R.id.ll_choose_bw);
        focusLayout = (LinearLayout) findViewById(R.id.duofocus);
        screenshotLayout = (RelativeLayout) findViewById(R.id.bw_screenshots);
        scaleHandle = (ImageView) findViewById(R.id.shensuo);
    }

    /**
     * Builds the pages in a fixed order: background at 0, tag at 1, typeface at 2, and the
     * optional fourth page at 3. setSelector's branches rely on that order.
     */
    void initFragments() {
        backgroundFragment = new ChooseBackgroundFragment(handler, bgConfigList, this, screenWidth);
        typeFaceFragment = new ChooseTypeFaceFragment(handler, typeFaceConfigList, this, screenWidth);
        tagFragment = new chooseTAGFragment(this, handler);
        fragments.add(backgroundFragment);
        fragments.add(tagFragment);
        fragments.add(typeFaceFragment);
        // The fourth page is added only when the trimmed adConf.json content isn't exactly "{}"
        // and both network checks pass. Otherwise the screen has three tabs.
        if (!"{}".equals(FileManager.loadFile("adConf.json").trim())
                && Tools.getNetActiveState(this) && Tools.isNetworkAvailable(this)) {
            adFragment = new ChooseADFragment(handler, this, screenWidth);
            fragments.add(adFragment);
            selectorCount = 4;
        } else {
            selectorCount = 3;
        }
    }

    /**
     * Splits the screen width evenly across selectorCount buttons. For example, 1080 px and 3
     * buttons give 360 px each, with a height of selectorHeight (170).
     */
    void initRadioButtons() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int rbWidth = width / selectorCount;
        for (int i = 0; i < selectorCount; i++) {
            RadioButton item = new RadioButton(this);
            item.setText(selectorIcons[i]);
            item.setTextSize(17);
            item.setWidth(rbWidth);
            item.setHeight(selectorHeight);
            item.setGravity(Gravity.CENTER);
            radioGroup.addView(item);
        }
    }

    /**
     * Builds one image button per page into chooseLayout. Each button's id is set to its index,
     * and each gets its own TabClickListener.
     */
    @SuppressLint("NewApi")
    void initSelectorButtons() {
        selectorButtons = new ArrayList<>();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Leftover width is split between a left margin on the first button and a right margin on
        // the last, which centres the row. For example, a 1080 px screen with dp_96 at 288 px and
        // 3 buttons gives (1080 − 864) / 2 = 108 px per side. The margin goes negative when the
        // buttons are wider than the screen.
        int margin = (width - Tools.getDimen(this, R.dimen.dp_96) * selectorCount) / 2;
        for (int i = 0; i < selectorCount; i++) {
            ImageButton item = new ImageButton(this);
            item.setImageResource(selectorIcons[i]);
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(Tools.getDimen(this, R.dimen.dp_96), Tools.getDimen(this, R.dimen.dp_44));
            // With one button, only the left margin is applied, because the first branch is taken
            // for index 0.
            if (i == 0)
                layParams.setMargins(margin, 0, 0, 0);
            else if (i == selectorCount - 1) {
                layParams.setMargins(0, 0, margin, 0);
            }
            layParams.gravity = Gravity.CENTER;
            item.setLayoutParams(layParams);
            item.setScaleType(ScaleType.CENTER_CROP);
            item.setId(i);
            // Clears the default button background so only the icon shows. View.setBackground
            // needs API 16, which is why the NewApi lint check is suppressed.
            item.setBackground(null);
            item.setOnClickListener(new TabClickListener(this));
            selectorButtons.add(item);
            chooseLayout.addView(item, layParams);
        }
    }

    /**
     * Resizes a text box by the drag delta and then repositions the handle through
     * Tools.changeShenSuo. Width never drops below a tenth of the screen width, and height never
     * drops below a fifteenth. With a 1080 px screen, that is 108 × 72 px.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void scaleET(int x, int y, EditText view) {
        int width = x + view.getWidth();
        int height = y + view.getHeight();

        if (width < screenWidth / 10) {
            width = screenWidth / 10;
        }

        if (height < screenWidth / 15) {
            height = screenWidth / 15;
        } else {
            // The bottom cap applies only when the height is above the minimum. For example, with
            // the background at y 0 and 1080 px tall, a box at y 900 asking for 250 px is cut to
            // 180 px so it ends at the picture's bottom edge.
            if ((view.getY() + height) > (backgroundView.getY() + backgroundView.getHeight())) {
                height = (int) (backgroundView.getY() + backgroundView.getHeight() - view.getY());
            }
        }
        // The box gets a fresh RelativeLayout.LayoutParams holding only the new size. Its position
        // is still set through setX and setY.
        LayoutParams layoutParams = new LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        Tools.changeShenSuo(view, scaleHandle, this);
    }

    /**
     * Gives the tab at postion its selected icon and every other tab its normal icon, then turns
     * the pager to the same page. Values outside 0 to 3 change nothing.
     */
    @SuppressLint("NewApi")
    public void setSelector(int postion) {
        if (postion == 0) {
            selectorButtons.get(0).setImageResource(R.drawable.bg_sel);
            selectorButtons.get(1).setImageResource(R.drawable.tag_nor);
            selectorButtons.get(2).setImageResource(R.drawable.type_nor);
            // The fourth button is touched only when it exists, that is, when initFragments added
            // the optional page.
            if (selectorButtons.size() > 3) {
                selectorButtons.get(3).setImageResource(R.drawable.nav_surprise);
            }
            chooseViewPager.setCurrentItem(0);
        } else if (postion == 1) {
            selectorButtons.get(1).setImageResource(R.drawable.tag_sel);
            selectorButtons.get(0).setImageResource(R.drawable.bg_nor);
            selectorButtons.get(2).setImageResource(R.drawable.type_nor);
            if (selectorButtons.size() > 3) {
                selectorButtons.get(3).setImageResource(R.drawable.nav_surprise);
            }
            chooseViewPager.setCurrentItem(1);
        } else if (postion == 2) {
            selectorButtons.get(2).setImageResource(R.drawable.type_sel);
            selectorButtons.get(0).setImageResource(R.drawable.bg_nor);
            selectorButtons.get(1).setImageResource(R.drawable.tag_nor);
            if (selectorButtons.size() > 3) {
                selectorButtons.get(3).setImageResource(R.drawable.nav_surprise);
            }
            chooseViewPager.setCurrentItem(2);
        } else if (postion == 3) {
            selectorButtons.get(2).setImageResource(R.drawable.type_nor);
            selectorButtons.get(0).setImageResource(R.drawable.bg_nor);
            selectorButtons.get(1).setImageResource(R.drawable.tag_nor);
            selectorButtons.get(3).setImageResource(R.drawable.nav_surprise_active);
            chooseViewPager.setCurrentItem(3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        saveButton.setClickable(true);
        // The stored "appraise" value is the interval between rating prompts, and "nowTime" is the
        // save counter. Both must be decimal integer strings, because they go straight to
        // Integer.parseInt. An interval of 0 or an empty string disables the prompt.
        String appraise_num = (String) FileManager.loadShared(this, "appraise", "appraise");
        if ((appraise_num != null) && (!"".equals(appraise_num))) {
            int appraise_Ineteger = Integer.parseInt(appraise_num);
            if (appraise_Ineteger != 0) {
                String nowtime_num = (String) FileManager.loadShared(this, "appraise", "nowTime");
                if ((nowtime_num != null) && (!"".equals(nowtime_num))) {
                    int nowtime_integer = Integer.parseInt(nowtime_num);
                    // The prompt shows when the counter is a multiple of the interval, and the
                    // counter is then reset to 1. For example, interval 5 and counter 10 give 10 %
                    // 5 == 0, so the dialog appears and the count starts over.
                    if (nowtime_integer % appraise_Ineteger == 0) {
                        FileManager.saveShared(this, "appraise", "nowTime", "1");
                        new AlertDialog.Builder(this)
                                .setMessage("我知道求鼓励是一件很烦的事情，可是我们真的非常需要你的支持，求赞...").setNegativeButton("残忍拒绝", new AppraiseRejectListener(this))
                                .setPositiveButton("给五星好评", new AppraiseConfirmListener(this)).create().show();
                    }
                    // The analytics resume call is made only on this path: a nonzero interval with
                    // a stored counter.
                    MobclickAgent.onResume(this);
                } else {
                    // Starts the counter at 1 when none has been stored yet.
                    FileManager.saveShared(this, "appraise", "nowTime", "1");
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        InputStream stream;
        String imagePath = null;
        // Every result goes to the QQ SDK first, so its login or share callbacks still run when
        // the request code isn't the image picker's.
        tencent.onActivityResult(requestCode, resultCode, data);
        // This request code is the one the image picker returns with. The previous background
        // bitmap is recycled once a new one is decoded, so a picture that can't be read leaves it.
        if (requestCode == 65540) {
            // Without an intent, the path comes from BarChooseImg, and only on result code 1
            // within the picture limit. With an intent, the first path in
            // ChooseImage.selectedImages is used. Any other case leaves the path null, and the
            // method returns.
            if (getIntent() == null) {
                if (resultCode == 1) {
                    if (ChooseImage.selectedImages.size() <= BarChooseImg.maxCount) {
                        imagePath = BarChooseImg.imagePath;
                    } else {
                        Toast.makeText(getApplicationContext(), "图片数量超出限制", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (ChooseImage.selectedImages.size() > 0) {
                imagePath = ChooseImage.selectedImages.get(0);
            }

            if (imagePath == null) {
                return;
            }

            // Decoding happens only when Tools.isQualified accepts the path with argument 2.
            // Otherwise the picture is ignored without a message.
            if (Tools.isQualified(imagePath, 2)) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // RGB_565 keeps two bytes per pixel instead of four, which halves the memory
                    // the background bitmap uses.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    stream = new FileInputStream(imagePath);
                    // When available() reports more than 102400 bytes, the picture is decoded at
                    // one third of its width and height. For example, a 3000×3000 image becomes
                    // 1000×1000, one ninth of the pixels.
                    if (stream.available() > 102400) {
                        options.inSampleSize = 3;
                    }
                    // The rotation is read from the file path before decoding, and
                    // Tools.correctImage applies it to the decoded bitmap.
                    int degree = Tools.getPictureDegree(imagePath);
                    Bitmap picture = BitmapFactory.decodeStream(stream, null, options);
                    stream.close();
                    if (picture == null) {
                        return;
                    }
                    if (backgroundBitmap != null) {
                        backgroundBitmap.recycle();
                    }
                    backgroundBitmap = Tools.correctImage(degree, picture);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    return;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return;
                }
                Drawable drawable = new BitmapDrawable(backgroundBitmap);
                backgroundView.setImageDrawable(drawable);
                // Both text boxes are collapsed to 1×1 px when a new background arrives.
                // Elsewhere, a width under 2 is how a box is recognised as collapsed.
                LayoutParams params = new LayoutParams(1, 1);
                mainText.setLayoutParams(params);
                secondText.setLayoutParams(params);
                // After a picture is picked, the tab row jumps to the tag page.
                setSelector(1);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handed to Tools.exitBy2Click. The method returns false for every key
            // and never calls the superclass.
            Tools.exitBy2Click(this);
        }
        return false;
    }

    @Override
    public void onPause() {
        // Blanks the stored font and background picks every time the screen pauses.
        FileManager.saveShared(this, "font", "position", "");
        FileManager.saveShared(this, "font", "httpUrl", "");
        FileManager.saveShared(this, "back", "position", "");
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Forward navigation slides in from the right. finish below uses the opposite pair, so
        // going back slides out to the right.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Reset empties both text boxes, removes every label view from the layout and leaves
            // label mode. Focus then moves to focusLayout so no text box keeps the cursor.
            case R.id.btn_reset_bw_title:
                mainText.setText("");
                secondText.setText("");
                for (int i = 0; i < labels.size(); i++) {
                    screenshotLayout.removeView(labels.get(i));
                }
                labels.clear();
                StringManager.isLabelMode = false;
                focusLayout.setFocusableInTouchMode(true);
                focusLayout.requestFocus();
                break;
            case R.id.btn_save_bw_title:
                String bigText = "";
                // In label mode, the shared text is each label's text followed by "、". For
                // example, labels "a" and "b" give "a、b、". Otherwise, it is mainText's content
                // alone.
                if (StringManager.isLabelMode) {

                    for (int i = 0; i < labels.size(); i++) {
                        bigText += labels.get(i).getEditView().getText().toString() + "、";
                    }

                } else {
                    bigText += mainText.getText().toString();
                }
                // The save is refused when secondText is empty, unless label mode is on.
                if (secondText.getText().toString().length() == 0 && !StringManager.isLabelMode) {
                    Toast.makeText(this, "输入文本为空，请输入！", Toast.LENGTH_LONG).show();
                    return;
                }
                InputMethodManager manage = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manage.hideSoftInputFromWindow(mainText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                focusLayout.setFocusableInTouchMode(true);
                focusLayout.requestFocus();
                Toast.makeText(this, "正在保存图片。。。", Toast.LENGTH_SHORT).show();

                // An empty mainText is hidden so the capture leaves out an empty box.
                if (mainText.getText().toString().length() == 0)
                    mainText.setVisibility(View.GONE);

                // Each save adds 1 to the counter that onResume checks against the rating
                // interval. For example, "4" becomes "5".
                String nowTime = (String) FileManager.loadShared(this, "appraise", "nowTime");
                if ((nowTime != null) && (!"".equals(nowTime))) {
                    String integer = Integer.parseInt(nowTime) + 1 + "";
                    FileManager.saveShared(this, "appraise", "nowTime", integer);
                } else {
                    FileManager.saveShared(this, "appraise", "nowTime", "1");
                }

                // Label animation views, the cursor, the text backgrounds, and the add and close
                // buttons are hidden before the capture so only the content is saved. The labels
                // are restored right after.
                for (int p = 0; p < labels.size(); p++) {
                    labels.get(p).getMylabel_anim().setVisibility(View.GONE);
                }
                WindowManager windowManager = getWindowManager();
                View view = getWindow().getDecorView();
                mainText.setCursorVisible(false);
                mainText.setBackground(null);
                secondText.setBackground(null);
                addButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                Tools.hideKeyBoard(this, mainText, scaleHandle);
                MobclickAgent.onEvent(this, "savePic", FileManager.loadShared(this, "fenxiang.txt", "font") + "__" + FileManager.loadShared(this, "fenxiang.txt", "picName"));
                // The text joined above is stored under "bigtext" in the "fenxiang.txt"
                // preferences before the capture call, so it is already saved when the capture
                // runs.
                FileManager.saveShared(this, "fenxiang.txt", "bigtext", bigText);
                Tools.GetandSaveCurrentImage(view, this, windowManager, backgroundView, screenWidth, tencent);

                for (int l = 0; l < labels.size(); l++) {
                    labels.get(l).getMylabel_anim().setVisibility(View.VISIBLE);
                }
                // Taken together, the two conditions show mainText again only when its width is
                // over 2 px and addButtonEnabled is set.
                if (mainText.getWidth() >= 2 || !addButtonEnabled) {
                    if (mainText.getWidth() > 2 && addButtonEnabled) {
                        mainText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_background_screenshots_bw:
                // Tapping the background moves focus off both boxes and closes the keyboard. It
                // shows both boxes and hides the close and add buttons.
                focusLayout.setFocusableInTouchMode(true);
                focusLayout.requestFocus();
                Tools.hideKeyBoard(this, mainText, scaleHandle);
                Tools.hideKeyBoard(this, secondText, scaleHandle);
                InputMethodManager manger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manger.hideSoftInputFromWindow(mainText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                mainText.setVisibility(View.VISIBLE);
                secondText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                break;
            case R.id.iv_close:
                // Close moves mainText to the left edge at 45% of the screen width down and
                // collapses it to 1×1 px. That collapsed width is what later shows the add button.
                mainText.setX(0);
                mainText.setY(screenWidth * 0.45F);
                LayoutParams layoutParams = new LayoutParams(1, 1);
                mainText.setLayoutParams(layoutParams);
                closeButton.setVisibility(View.GONE);
                scaleHandle.setVisibility(View.GONE);
                break;
            case R.id.iv_add:
                // Add brings mainText back at 45% of the screen width down, sized to 62.5% × 25%
                // of it. With a 1080 px screen, that is y 486 and 675×270 px.
                mainText.setY(screenWidth * 0.45F);
                LayoutParams layoutParams1 = new LayoutParams((int) (0.625 * screenWidth), (int) (0.25 * screenWidth));
                mainText.setLayoutParams(layoutParams1);
                addButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Starts as handled and is cleared only for actions or views this method doesn't process.
        // Those events then go on to the view's own handling, such as clicks.
        boolean isHanded = true;
        float eventX = event.getX();
        float eventY = event.getY();
        switch (view.getId()) {
            case R.id.et_con_screenshots_bw:
                // Any touch on mainText makes it the focused, enabled box and takes focus from
                // secondText. The resize handle then targets it.
                mainText.setFocusableInTouchMode(true);
                secondText.setFocusableInTouchMode(false);
                secondText.clearFocus();
                mainText.setFocusableInTouchMode(true);
                mainText.requestFocus();
                mainText.setEnabled(true);
                selectedEditIndex = 0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = eventX;
                        downY = eventY;
                        startX = mainText.getX();
                        startY = mainText.getY();
                        Tools.hideKeyBoard(this, scaleHandle, mainText);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        closeButton.setVisibility(View.GONE);
                        lastX = eventX;
                        lastY = eventY;
                        // The new position is the box's current position plus how far the finger
                        // has moved from where it first touched inside the box.
                        float moveX = mainText.getX() + (lastX - downX);
                        float moveY = mainText.getY() + (lastY - downY);
                        // Horizontally, the box may stick out at most dp_20 past either side of
                        // screenshotLayout. A move beyond that is pinned to the limit.
                        if (moveX < -getResources().getDimension(R.dimen.dp_20)) {
                            mainText.setX(-getResources().getDimension(R.dimen.dp_20));
                        } else if ((moveX
                                + mainText.getWidth()) > screenshotLayout.getWidth() + getResources().getDimension(R.dimen.dp_20)) {
                            mainText.setX(screenshotLayout.getWidth() + getResources().getDimension(R.dimen.dp_20)
                                    - mainText.getWidth());
                        } else {
                            mainText.setX(moveX);
                        }
                        // Vertically, the box may rise half its height above the background's top.
                        // At the bottom, it is pinned with half its height past the background's
                        // bottom edge.
                        if (moveY < backgroundView.getY() - mainText.getHeight() / 2) {
                            mainText.setY(backgroundView.getY() - mainText.getHeight() / 2);
                        } else if ((moveY + mainText.getHeight()) > (backgroundView.getY()
                                + backgroundView.getHeight() - backgroundView.getPaddingBottom() + mainText.getHeight() / 2)) {
                            mainText.setY(backgroundView.getY() + backgroundView.getHeight() - mainText.getHeight() + mainText.getHeight()
                                    / 2);
                        } else {
                            mainText.setY(moveY);
                        }
                        Tools.changeShenSuo(mainText, scaleHandle, this);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release less than 2 px from the start position in both axes counts as
                        // a tap. It puts the close button dp_12 up and left of the box and opens
                        // the keyboard. Anything larger counts as a drag, which ends with the
                        // keyboard hidden.
                        if (Math.abs(mainText.getX() - startX) < 2 && Math.abs(mainText.getY() - startY) < 2) {
                            MobclickAgent.onEvent(this, "clickText");
                            closeButton.setX(mainText.getX()
                                    - getResources().getDimension(R.dimen.dp_12));
                            closeButton.setY(mainText.getY()
                                    - getResources().getDimension(R.dimen.dp_12));
                            closeButton.setVisibility(View.VISIBLE);
                            secondText.setBackground(null);

                            Tools.showKeyBoard(this, mainText, scaleHandle);
                        } else {
                            moved = false;
                            focusLayout.setFocusableInTouchMode(true);
                            focusLayout.requestFocus();
                            Tools.hideKeyBoard(this, mainText, scaleHandle);
                        }
                        prevX = lastX;
                        prevY = lastY;
                        break;

                    default:
                        isHanded = false;
                        break;
                }

                break;
            case R.id.et1_con_screenshots_bw:
                secondText.setFocusableInTouchMode(true);
                mainText.setFocusableInTouchMode(false);
                mainText.clearFocus();
                secondText.setFocusableInTouchMode(true);
                secondText.requestFocus();
                secondText.setEnabled(true);
                // The same drag, clamp and tap logic as mainText, applied to secondText. Index 1
                // makes the resize handle act on this box.
                selectedEditIndex = 1;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = eventX;
                        downY = eventY;
                        startX = secondText.getX();
                        startY = secondText.getY();
                        Tools.hideKeyBoard(this, scaleHandle, secondText);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastX = eventX;
                        lastY = eventY;
                        float x = secondText.getX() + (lastX - downX);
                        float y = secondText.getY() + (lastY - downY);
                        if (x < -getResources().getDimension(R.dimen.dp_20)) {
                            secondText.setX(-getResources().getDimension(R.dimen.dp_20));
                        } else if ((x + secondText.getWidth()) > screenshotLayout.getWidth() + getResources().getDimension(R.dimen.dp_20)) {
                            secondText.setX(screenshotLayout.getWidth() + getResources().getDimension(R.dimen.dp_20)
                                    - secondText.getWidth());
                        } else {
                            secondText.setX(x);
                        }
                        if (y < backgroundView.getY() - secondText.getHeight() / 2) {
                            secondText.setY(backgroundView.getY() - secondText.getHeight() / 2);
                        } else if ((y + secondText.getHeight()) > (backgroundView.getY()
                                + backgroundView.getHeight() - backgroundView.getPaddingBottom() + secondText.getHeight() / 2)) {
                            secondText.setY(backgroundView.getY() + backgroundView.getHeight() - secondText.getHeight() + secondText.getHeight()
                                    / 2);
                        } else {
                            secondText.setY(y);
                        }
                        Tools.changeShenSuo(secondText, scaleHandle, this);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(secondText.getX() - startX) < 2 && Math.abs(secondText.getY() - startY) < 2) {
                            MobclickAgent.onEvent(this, "clickText");
                            Tools.showKeyBoard(this, secondText, scaleHandle);
                            // A tap on secondText offers the add button only while mainText is
                            // collapsed under 2 px and adding is enabled.
                            if (mainText.getWidth() < 2 && addButtonEnabled) {
                                addButton.setVisibility(View.VISIBLE);
                            }
                            closeButton.setVisibility(View.GONE);

                            mainText.setBackground(null);
                        } else {
                            moved = false;
                            focusLayout.setFocusableInTouchMode(true);
                            focusLayout.requestFocus();
                            addButton.setVisibility(View.GONE);
                            Tools.hideKeyBoard(this, secondText, scaleHandle);
                        }
                        break;
                    default:
                        isHanded = false;
                        break;
                }
                break;
            // The handle resizes whichever box selectedEditIndex names. Any other index leaves the
            // event unhandled.
            case R.id.shensuo:
                if (selectedEditIndex == 0) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            int[] location = new int[2];
                            mainText.getLocationOnScreen(location);
                            boundsLeft = location[0];
                            boundsTop = location[1];
                            boundsRight = boundsLeft + mainText.getWidth();
                            boundsBottom = boundsTop + mainText.getHeight();
                            // Raw screen coordinates are used, so each delta measures finger
                            // travel on screen whatever the handle's own position is.
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            Tools.hideKeyBoard(this, scaleHandle, mainText);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Each move sends only the change since the last event to scaleET,
                            // then stores the current point. For example, going from raw x 500 to
                            // 530 widens the box by 30 px.
                            int dx = (int) ((int) event.getRawX() - lastX);
                            int dy = (int) ((int) event.getRawY() - lastY);
                            scaleET(dx, dy, mainText);
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // The release applies any last movement, so the final size matches
                            // where the finger lifted.
                            int dx1 = (int) ((int) event.getRawX() - lastX);
                            int dy1 = (int) ((int) event.getRawY() - lastY);
                            scaleET(dx1, dy1, mainText);
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            break;

                        default:
                            isHanded = false;
                            break;
                    }
                } else {
                    if (selectedEditIndex == 1) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                int[] location2 = new int[2];
                                secondText.getLocationOnScreen(location2);
                                boundsLeft = location2[0];
                                boundsTop = location2[1];
                                boundsRight = boundsLeft + secondText.getWidth();
                                boundsBottom = boundsTop + secondText.getHeight();
                                lastX = (int) event.getRawX();
                                lastY = (int) event.getRawY();
                                Tools.hideKeyBoard(this, scaleHandle, secondText);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Same delta-and-store steps as the mainText branch, applied to
                                // secondText.
                                int x = (int) (event.getRawX());
                                int y = (int) (event.getRawY());
                                int dx = (int) (x - lastX);
                                int dy = (int) (y - lastY);
                                scaleET(dx, dy, secondText);
                                lastX = (int) event.getRawX();
                                lastY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_UP:
                                int dx1 = (int) ((int) event.getRawX() - lastX);
                                int dy1 = (int) ((int) event.getRawY() - lastY);
                                scaleET(dx1, dy1, secondText);
                                lastX = (int) event.getRawX();
                                lastY = (int) event.getRawY();
                                break;

                            default:
                                isHanded = false;
                                break;
                        }
                    } else {
                        isHanded = false;
                    }
                }
                break;
            default:
                isHanded = false;
                break;
        }
        return isHanded;
    }

    private boolean moved = true;
    /**
     * Starting icon for each tab by index. The first is the selected background icon, because page
     * 0 is shown first.
     */
    private int[] selectorIcons = {R.drawable.bg_sel, R.drawable.tag_nor, R.drawable.type_nor,
            R.drawable.nav_surprise};
    /**
     * Replaced by initFragments with 3 or 4 before any button is built.
     */
    private int selectorCount = 2;
    /**
     * Button height in pixels used by initRadioButtons.
     */
    private int selectorHeight = 170;

    @Override
    public void onReceiveLocation(BDLocation loc) {
        // Stops the client after the first result that has an address. A result without one shows
        // a retry message and leaves the client running, so the next scan can try again.
        if (null != loc && loc.getAddrStr() != null) {
            locationLabel.getMylabel_mlet_right().setText(loc.getAddrStr());
            locationClient.stop();
        } else {
            locationLabel.getMylabel_mlet_right().setText("定位失败，请稍后重试");
        }

    }
}
