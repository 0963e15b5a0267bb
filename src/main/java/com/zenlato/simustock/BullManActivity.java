/*
 * Hosts the leaderboard screen: five tab buttons over one content container. Each tab owns an
 * inflated bull_man_main view and a lazily created BaseListFragment subclass from tabClasses.
 * selectTab swaps the visible view and highlights the button, then loadTab builds the page
 * (setActivity, setView, setTitle, onStart) or resumes the cached one. It passes sort info when
 * tab 2 is current and ends every load with onPause. onActivityResult reloads the current tab when
 * requests 203 or 204 report modified data, and onCreateDialog supplies the loading, sort-choice
 * and unfollow dialogs.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.simustock.bullman.BullManFragment;
import com.zenlato.simustock.bullman.BullManRankFragment;
import com.zenlato.simustock.bullman.BullManSumFragment;
import com.zenlato.simustock.bullman.BullRankFragment;
import com.zenlato.simustock.bullman.BullRankPage;
import com.zenlato.simustock.search.StockDialogs;

import java.util.HashMap;
import java.util.Map;

public class BullManActivity extends MyBaseActivity {

    private String defaultTabClassName;
    public String dataKey;
	/**
	 * Static, so every instance of this activity shares it; onCreateDialog passes it to the
	 * unfollow dialog for id 8006.
	 */
	public static String tag;

    /**
     * sortParams and sortNames are parallel; sortIndex picks one entry from each, e.g. index 2
     * pairs "exchange_win_ratio" with "交易成功率".
     */
    private String[] sortParams = new String[]{"all",
                                               "sum_income_ratio",
                                               "exchange_win_ratio",
                                               "year_income_ratio",
                                               "month_income_ratio"
                                              };
    private String[] sortNames = new String[]{"综合",
                                              "总收益",
                                              "交易成功率",
                                              "年化收益率",
                                              "本月收益"
                                             };

    private LayoutInflater inflater;
    /**
     * Index into both sort arrays, and the preselected choice in dialog 304.
     */
    int sortIndex = 0;

    LinearLayout contentContainer;

    /**
     * tabButtonIds, tabLayoutIds, tabClasses and tabTitles are parallel by tab index, and
     * tabButtons, tabViews and tabPages are sized to match them.
     */
    private int[] tabButtonIds = new int[]{R.id.total_rank, R.id.month_rank,
                                           R.id.week_rank, R.id.accuracy_rank,
                                           R.id.average_month
                                          };
    Button[] tabButtons = new Button[tabButtonIds.length];

    private int[] tabLayoutIds = new int[]{R.layout.bull_man_main, R.layout.bull_man_main,
                                           R.layout.bull_man_main, R.layout.bull_man_main,
                                           R.layout.bull_man_main
                                          };
    View[] tabViews = new View[tabLayoutIds.length];

    /**
     * Index of the highlighted tab; selectTab reads it to reset the previous button before
     * overwriting it.
     */
    int currentTab = 0;

    private Class[] tabClasses = new Class[] {
                                     BullManSumFragment.class, BullRankFragment.class,
                                     BullManFragment.class, BullManRankFragment.class,
                                     BullRankPage.class
                                 };
    String[] tabTitles = new String[] {"总排行榜", "月排行榜", "精选榜", "准确率", "月均收益"};

    private String[] sortTitles = new String[] {"总收益", "月收益", "精选榜", "准确率", "月均收益"};

    /**
     * A page is created on its first load and then kept, so returning to a tab reuses the same
     * object.
     */
    private BaseListFragment[] tabPages = new BaseListFragment[tabButtonIds.length];

    /**
     * Matches on the class's simple name; with no match the result is 0, and with several matches
     * the last one wins.
     */
    private int indexOfTab(String tabClassName) {
    	int index = 0;
    	
        for (int i = 0; i < tabClasses.length; i++) {
            if (tabClasses[i].getSimpleName().equals(tabClassName)) {
                index = i;
            }
        }
        
        return index;
    }
    
    private void loadTab(int tabIndex) {
        // newInstance needs an accessible no-arg constructor. Failures are only printed, leaving
        // the slot null so the next load tries again.
        if (tabPages[tabIndex] == null) {
            try {
                if (tabClasses[tabIndex].newInstance() instanceof BaseListFragment) {
                    tabPages[tabIndex] = (BaseListFragment) tabClasses[tabIndex].newInstance();
                    tabPages[tabIndex].setActivity(this);
                    tabPages[tabIndex].setRootView(tabViews[tabIndex]);
                    tabPages[tabIndex].setTitle(dataKey);
                    
                    // Sort info is only passed while tab 2 (BullManFragment) is current; the map
                    // pairs the display name and request parameter chosen by sortIndex.
                    if (currentTab == 2) {
                    	Map info = new HashMap<String, String>();
                        info.put("SortName", sortNames[sortIndex]);
                        info.put("SortParam", sortParams[sortIndex]);
                    	tabPages[tabIndex].setArgs(info);
                    }
                    tabPages[tabIndex].onStart();
                    
                    // Both branches end with onPause, so after every load the page is paused
                    // again.
                    tabPages[tabIndex].onPause();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            // A cached page gets onResume where a new one gets onStart.
            if (currentTab == 2) {
            	Map info = new HashMap<String, String>();
                info.put("SortName", sortNames[sortIndex]);
                info.put("SortParam", sortParams[sortIndex]);
            	tabPages[tabIndex].setArgs(info);
            }
            tabPages[tabIndex].onResume();
            
            tabPages[tabIndex].onPause();
        }

    }
	
	void selectTab(int index) {
		
		// This must run before currentTab is reassigned, or the old button keeps its highlight. On
		// the first call from onCreate, currentTab is 0, so button 0 is reset whatever tab is
		// chosen.
		tabButtons[currentTab]
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_page_unselected));

		currentTab = index;

		tabButtons[index].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_page_selected));

		// Only one tab view is attached at a time; the others stay inflated in tabViews for reuse.
		contentContainer.removeAllViews();
		contentContainer.addView(tabViews[index]);

		// Also runs when the same tab is chosen again, which resumes and refreshes its page.
		loadTab(currentTab);
	}
	
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        //data was modified, so reload current tab
        case 203: {
        	// Reloads only for RESULT_OK with a modifyData extra of true; a missing extra counts
        	// as false.
        	if (Activity.RESULT_OK == resultCode && null != data) {
        		if (data.getBooleanExtra("modifyData", false)) {
        			loadTab(currentTab);
                    StockDialogs.showFollowSuccessDialog(this);
        		}
        	}
            
            break;
        }
        // Reloads without the success dialog, then falls through to default, which only breaks.
        case 204: {
        	if (Activity.RESULT_OK == resultCode && null != data) {
                if (data.getBooleanExtra("modifyData", false)) {
        			loadTab(currentTab);
        		}
        	}
        }
        default:
        	break;
        }
  	}
    
    ProgressDialog progressDialog;

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setupLayout(R.layout.bull_man, R.layout.title_bull_man);
        titleView.setText("牛人榜");

        TextView helpButton = (TextView) findViewById(R.id.btn_right);
        helpButton.setText("帮助");
        helpButton.setOnClickListener(new HelpClickListener(this));

        // Prepare for bull man header
        LinearLayout header = (LinearLayout) findViewById(R.id.bull_man_header);
        header.removeAllViews();
        header.invalidate();

        inflater = LayoutInflater.from(this);

        contentContainer = (LinearLayout) findViewById(R.id.content);

        for (int i = 0; i < tabButtonIds.length; i++) {
            // Inflated with no parent; selectTab attaches a view to contentContainer only while
            // its tab is shown.
            tabViews[i] = inflater.inflate(tabLayoutIds[i], null);

            tabButtons[i] = (Button) findViewById(tabButtonIds[i]);
            tabButtons[i].setOnClickListener(new BullManTabListener(this, i));
        }
        
        // With a null defaultTabClassName the BullManFragment tab, index 2, opens; otherwise the
        // tab whose simple class name matches opens, or tab 0 if none does.
        if (defaultTabClassName == null) {
        	selectTab(indexOfTab(BullManFragment.class.getSimpleName()));
        } else {
        	selectTab(indexOfTab(defaultTabClassName));
        }
        
    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 100:
            //Dialog for data loading
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("数据加载中......");
            progressDialog.setIndeterminate(true);
            dialog = progressDialog;
            break;
        case 304: {
            // The single-choice list preselects sortIndex, and the click listener is built with
            // this activity.
            dialog = new AlertDialog.Builder(this).setTitle("请选择排序类型")
                     .setSingleChoiceItems(sortNames, sortIndex,
            new BullManDialogClickListener(this)).create();
            break;
        }
        case 8006: {
        	// Builds the unfollow dialog for the current tab's page, together with the shared
        	// static tag.
        	dialog = StockDialogs.showUnfollowDialog(this, 
        			tabPages[currentTab], tag);
            break;
        }

        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;

    }

}
