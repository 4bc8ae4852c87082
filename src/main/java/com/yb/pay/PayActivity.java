/*
 * Shows a pay sheet for one goods item passed in the launching Intent, lets the user choose
 * between two pay types, and hands the resulting PayOrder to PayActivityLauncher.startPay on
 * confirm. onCreate builds the order and the screen and preselects WeChatH5. onClick then changes
 * payType, and the confirm branch reads both payType and payOrder. Close first tries an optional
 * host hook by reflection, then finishes with no animation. The panel is scaled from the screen's
 * short side so it fits in either orientation.
 */
package com.yb.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.UnclockSplashManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.UIUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ybad.PayActivityLauncher;
import ybad.PayOrder;

public class PayActivity extends Activity implements View.OnClickListener {

    ImageView aliPayIcon;
    ImageView wxPayIcon;

    View closeButton;
    View payPanel;
    /**
     * Set to WeChatH5 in onCreate and changed only by the two pay buttons; it is read when confirm
     * is pressed.
     */
    EnumUtil.PayType payType;
    PayOrder payOrder;

    int minSize;
    int maxSize;

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Each pay button swaps the selected and unselected drawables so that only one icon shows
        // as chosen.
        if(id == R.id.btnAliPay){
            aliPayIcon.setImageResource(R.drawable.pay_btn_s);
            wxPayIcon.setImageResource(R.drawable.pay_btn_n);
            payType = EnumUtil.PayType.AliPayH5;

        }else if(id == R.id.btnWxPay){
            aliPayIcon.setImageResource(R.drawable.pay_btn_n);
            wxPayIcon.setImageResource(R.drawable.pay_btn_s);
            payType = EnumUtil.PayType.WeChatH5;
        }
        else if(id == R.id.btnConfirm){
            // IsPay runs before startPay. If either throws, the exception is printed and finish is
            // skipped, so the sheet stays open for another try.
            try {
                UnclockSplashManager.IsPay();
                PayActivityLauncher.startPay(payType, payOrder);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }else if(id == R.id.agreement){
            Uri uri = Uri.parse(InitManager.USER_AGREEMENT_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            SDKBridge.getUnityPlayerActivity().startActivity(intent);

        }else if(id == R.id.btn_close){
            // The host hook is optional. A missing class is only logged, other reflection errors
            // are printed, and in every case the sheet still closes below.
            try {
                Class<?> hCompatClass = Class.forName("com.mobbanana.host.HCompat");
                Method payBtnCloseMethod = hCompatClass.getMethod("payBtnClose");
                payBtnCloseMethod.invoke(null);
                LogUtil.d("h--关闭调用反射方法", "com.mobbanana.host.HCompat::payBtnClose");
            } catch (ClassNotFoundException e) {
                LogUtil.d("h--com.mobbanana.host.HCompat::payBtnClose方法不存在");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yl_activity_pay);

        closeButton = findViewById(R.id.btn_close);
        payPanel = findViewById(R.id.yl_pay_panel);
        aliPayIcon = findViewById(R.id.bg_xuanze_ali);
        wxPayIcon = findViewById(R.id.bg_xuanze_wx);
        wxPayIcon.setImageResource(R.drawable.pay_btn_s);
        payType = EnumUtil.PayType.WeChatH5;
        TextView textGoodsName = findViewById(R.id.yl_text_goods_name);
        TextView textGoodsPrice = findViewById(R.id.yl_text_goods_price);
        TextView textGoodsHighPrice = findViewById(R.id.yl_text_goods_high_price);
        textGoodsHighPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        Intent intent = getIntent();
        String payKey = intent.getStringExtra("goods_id");
        String name = intent.getStringExtra("goods_name");
        String price = intent.getStringExtra("goods_price");
        // goods_price must parse as a number. A missing extra or text such as "abc" makes
        // parseDouble throw, and onCreate fails. For "9.9" the struck-through reference price is
        // 19.8.
        double hightPrice = Double.parseDouble(price);
        hightPrice = hightPrice * 2;

        payOrder = new PayOrder().setGoodsId(payKey).setGoodsName(name).setGoodsPrice(price);

        textGoodsName.setText(intent.getStringExtra("goods_name"));
        textGoodsPrice.setText("¥" + price);
        // Unlike the current price, this text has no ¥ prefix: String.valueOf gives "19.8" for
        // 19.8 and "20.0" for 20.0.
        textGoodsHighPrice.setText(String.valueOf(hightPrice));

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            // Sorting the sides makes minSize the short side in both orientations: 1080x2340 and
            // 2340x1080 both give 1080.
            if (width > height) {
                maxSize = width;
                minSize = height;
            } else {
                maxSize = height;
                minSize = width;
            }
        }

        // The panel is sized for a 420 dp short side, so 420 dp gives a scale of 1 and 360 dp
        // gives about 0.857. If no window service is returned, minSize stays 0 and the scale is 0.
        float scale =  UIUtils.px2dip(this, minSize) / 420f;
        payPanel.setScaleX(scale);
        payPanel.setScaleY(scale);
    }
}
