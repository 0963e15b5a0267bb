package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.simustock.stat.PhoneCodec;

public class AboutUsActivity extends MyBaseActivity {
    /**
     * The five row layouts take the comma-separated entries of aboutText in this order, so
     * aboutText must split into at least this many pieces.
     */
    private int[] layoutIds = new int[]{R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5};
    private LinearLayout[] layouts = new LinearLayout[layoutIds.length];
    private TextView[] contentViews = new TextView[layoutIds.length];
    /**
     * Entries are separated by commas, and onCreate swaps the literal tokens "AA" and "BB" for the
     * decoded phone and QQ values; the substituted values must contain no comma or the entries
     * stop lining up with the rows.
     */
    private String aboutText = "客服电话：AA,"
                               + "客服邮箱：service@mail.example,"
                               + "客服QQ：BB,"
                               + "新浪微博：@示例账号,"
                               + "腾讯微博：@example01";

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        this.setupLayout(R.layout.about_us, R.layout.title_base_home_text);
        this.titleView.setText("关于");

        // get service phone number and qq number
        SharedPreferences sharedPrefs = getSharedPreferences(
                                            "INIT_DATA", 0);
        // A stored value is used when present, and the default only when INIT_DATA has no such
        // key; either way the result goes through decode before display.
        String phone = sharedPrefs.getString("service_phone",
                                             "13800000000");
        String qq = sharedPrefs.getString("service_qq",
                                          "100000000");
        phone = PhoneCodec.decode(phone);
        qq = PhoneCodec.decode(qq);
        // String.replace swaps every occurrence of the token, not just the first.
        aboutText = aboutText.replace("AA", phone);
        aboutText = aboutText.replace("BB", qq);

        // copyright and version
        TextView copyrightView = (TextView) findViewById(R.id.copy_right);
        copyrightView.setText("Copyright©2011  stocksim.example 版权所有");
        // The version line is optional: if the package lookup throws, the view keeps its layout
        // text and the rest of the screen still loads.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String version_name = pi.versionName;
            TextView appVersonName = (TextView) findViewById(R.id.app_verson_name);
            appVersonName.setText("版本：" + version_name + " Beta");
        }
        catch (PackageManager.NameNotFoundException pExp) {
            //ignore
        }


        // about
        String[] aboutTexts = aboutText.split(",");

        // Every row layout has its own child with id content, so the lookup is scoped to
        // layouts[i] rather than to the activity.
        for (int i = 0; i < layoutIds.length; i++) {
            layouts[i] = (LinearLayout) findViewById(layoutIds[i]);
            contentViews[i] = (TextView) layouts[i].findViewById(R.id.content);
            contentViews[i].setText(aboutTexts[i]);
        }

    }
}
