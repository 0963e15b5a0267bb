package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.HelpPageActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.StockPageActivity;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.ArrayList;

final class SysLinkClickListener implements View.OnClickListener {

    final CurrentPositionFragment host;
    final String link;

    SysLinkClickListener(CurrentPositionFragment host, String link) {
        this.host = host;
        this.link = link;
    }

    @Override
    public final void onClick(View v) {
        Animation shake = AnimationUtils.loadAnimation(this.host.activity, R.anim.image_view_click);

        v.startAnimation(shake);

        StatsTracker.trackEvent2("交易中心", "持仓页内", "滚动资讯按钮点击");
        if (link.startsWith("sys://")) {
            int sep = link.indexOf("?");
            if (sep < 6) {
                return;
            }
            String action = link.substring(6, sep);
            String params = link.substring(sep + 1);
            if ("stock_page".equals(action)) {
                if (params != null && params.startsWith("symbol=")) {
                    String symbol = params.substring(7);
                    Intent intent = new Intent(this.host.activity, StockPageActivity.class);
                    intent.putExtra("com.ngb.stock.symbol", symbol);
                    this.host.activity.startActivity(intent);
                }
            } else if ("user".equals(action)) {
                if (params != null && !"".equals(params)) {
                    String userName = null;
                    String simpleName = null;
                    String args[] = params.split("&");
                    for (int i = 0; i < args.length; i++) {
                        if (args[i].startsWith("uname=")) {
                            userName = args[i].substring(6);
                        } else if (args[i].startsWith("tab=")) {
                            String tab = args[i].substring(4);
                            if ("exchange".equals(tab)) {
                                simpleName = ExchangeRecordList.class.getSimpleName();
                            }
                        }
                    }
                    Intent intent = new Intent(this.host.activity, UserPersonalHomePageActivity.class);
                    intent.putExtra("user_name", userName);
                    intent.putExtra("simple_name", simpleName);

                    ArrayList allusernms = new ArrayList();
                    allusernms.add(userName);
                    intent.putStringArrayListExtra("user_names", allusernms);

                    this.host.activity.startActivity(intent);
                }
            }
        } else if (link.startsWith("http://")) {
            Intent intent = new Intent(this.host.activity, HelpPageActivity.class);
            intent.putExtra("url", link);
            this.host.activity.startActivity(intent);
        }
    }
}
