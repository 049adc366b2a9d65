/*
 * Builds a custom title bar above each subclass's layout. When hasActionBar is true, onCreate
 * inflates the bar into a vertical LinearLayout. The setContentView overrides then append the
 * subclass view under the bar and install the container as the window content. Clicks on the
 * title, back and ok views go to overridable hooks. onCreate also starts the push service when
 * PushUtils reports no bind.
 */
package com.ellavel.wqz.ui;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.ellavel.wqz.util.LogUtils;
import com.ellavel.wqz.util.PushUtils;
import com.ellavel.wqz.util.UIUtils;

import welmenix.wqz.R;

public class ActionBarActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private static final String TAG = LogUtils.makeLogTag("ActionBarActivity");

	private FrameLayout mActionBarLayout;
	private TextView mActionBarBack;
	private TextView mActionBarTitle;
	private TextView mActionBarOk;
	private LinearLayout mContainer;

	/**
	 * One listener serves all three bar views and routes each by view id to its hook. A view with
	 * any other id is ignored.
	 */
	View.OnClickListener mActionBarListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

            int id = v.getId();
            switch (id) {
                case R.id.action_bar_title:
                    onClickTitle(v);
                    break;
                case R.id.action_bar_back:
                    onClickBack(v);
                    break;
                case R.id.action_bar_ok:
                    onClickOk(v);
                    break;
            }

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        //去掉title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
    	// The bar views and mContainer are created only in this branch. Every setter below checks
    	// hasActionBar first, so a subclass returning false never touches these null fields.
    	if (hasActionBar()) {
            //创建容器
			mContainer = new LinearLayout(this);
			mContainer.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mContainer.setOrientation(LinearLayout.VERTICAL);

            //创建title
			mActionBarLayout = (FrameLayout) getLayoutInflater().inflate(
					R.layout.actionbar_layout, mContainer, false);

            //设置bg
			mActionBarLayout.setBackgroundResource(R.drawable.top_banner);

			mActionBarTitle = (TextView) mActionBarLayout
					.findViewById(R.id.action_bar_title);
			mActionBarTitle.setOnClickListener(mActionBarListener);

            mActionBarBack = (TextView) mActionBarLayout.findViewById(R.id.action_bar_back);
            mActionBarBack.setOnClickListener(mActionBarListener);

            mActionBarOk = (TextView) mActionBarLayout.findViewById(R.id.action_bar_ok);
            mActionBarOk.setOnClickListener(mActionBarListener);

            //添加到容器
			mContainer.addView(mActionBarLayout);

		}
		// Push registration runs in every activity's onCreate until MqzPushReceiver records a
		// successful bind. The API key comes from the meta value named "api_key".
		if (!PushUtils.hasBind(this)) {
			PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY, PushUtils.getMetaValue(this, "api_key"));
			PushManager.disableLbs(this);
		}
	}

	/**
	 * Jelly Bean added setBackground; older releases only have the deprecated
	 * setBackgroundDrawable, so the choice follows the running version.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackIcon(Drawable icon) {
		if (hasActionBar()) {
			if(UIUtils.hasJellyBean()){
				mActionBarBack.setBackground(icon);
			}else{
				mActionBarBack.setBackgroundDrawable(icon);
			}
		}
	}
	public void setBackIconRes(int iconResID) {
		setBackIcon(getResources().getDrawable(iconResID));
	}

    public void setBackTitle(String title){
        if (hasActionBar()) {
            mActionBarBack.setText(title);
        }
    }

    public void setBackTitle(int resId){
        if (hasActionBar()) {
            mActionBarBack.setText(resId);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setOkIcon(Drawable icon) {
        if (hasActionBar()) {
            if(UIUtils.hasJellyBean()){
                mActionBarOk.setBackground(icon);
            }else{
                mActionBarOk.setBackgroundDrawable(icon);
            }
        }
    }
    public void setOkIconRes(int iconResID) {
        setOkIcon(getResources().getDrawable(iconResID));
    }

    public void setOkTitle(String title){
        if (hasActionBar()) {
            mActionBarOk.setText(title);
        }
    }

    public void setOkTitleRes(int resId){
        if (hasActionBar()) {
            mActionBarOk.setText(resId);
        }
    }

	/**
	 * By default the back view just closes this activity; the title and ok hooks below do nothing
	 * unless a subclass overrides them.
	 */
	protected void onClickBack(View v) {
		finish();
	}

	protected void onClickTitle(View v) {

	}

    protected void onClickOk(View v) {

    }

	/**
	 * Because of the window feature set in onCreate, the system title is hidden, so the text goes
	 * to the custom bar.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (hasActionBar()) {
			mActionBarTitle.setText(title);
		} else {
			super.setTitle(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(this.getText(titleId));
	}

	/**
	 * Each call inflates the layout and adds it to mContainer below the bar, filling the rest of
	 * the screen. The container then becomes the window content.
	 */
	@Override
	public void setContentView(int layoutResID) {
		if (hasActionBar()) {
			mContainer
					.addView(getLayoutInflater().inflate(layoutResID, null), new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			super.setContentView(mContainer);

			
		} else {
			super.setContentView(layoutResID);
		}
	}

	@Override
	public void setContentView(View view) {
		if (hasActionBar()) {
			mContainer.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			super.setContentView(mContainer);
		} else {
			super.setContentView(view);
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (hasActionBar()) {
			mContainer.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Any caller-supplied params are replaced with match-parent params for the
			// LinearLayout; they are used only when there is no bar.
			super.setContentView(mContainer);
		} else {
			super.setContentView(view, params);
		}
	}

	/**
	 * Subclasses override this to return false and get a plain window without the bar.
	 */
	public boolean hasActionBar() {
		return true;
	}

	public LinearLayout getContainer() {
		return mContainer;
	}

	public FrameLayout getActionBarLayout() {
		return mActionBarLayout;
	}

	public TextView getActionBarBack() {
		return mActionBarBack;
	}

	public TextView getActionBarOk() {
		return mActionBarOk;
	}

	public TextView getActionBarTitle() {
		return mActionBarTitle;
	}

}
