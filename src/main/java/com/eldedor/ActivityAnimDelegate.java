/*
 * Adds per-activity behavior on top of the library delegate: a portrait lock, open and close
 * transitions taken from Intent extras, a title-bar back button and input-margin fix done once in
 * onResume, and analytics hooks. The id in extra_open_anim_in (falling back to openAnimIn, with -1
 * meaning none) sets the enter transition. When no explicit close extra is given, it also picks
 * the matching exit animation. onResume fills leftButtonView, which BackClickListener later reads.
 */
package com.eldedor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.common.ActivityDelegate;
import cn.tortatix.android.lib.common.BaseActivity;
import cn.tortatix.android.lib.utils.AppUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Set;

public class ActivityAnimDelegate extends ActivityDelegate {

	/**
	 * Default used when the Intent has no extra_open_anim_in. applyCloseAnimation reads it as well
	 * to choose the paired exit.
	 */
	public int openAnimIn = R.anim.activity_slide_in_right;
	public View leftButtonView;
	public boolean closeAnimEnabled = true;
	/**
	 * One-shot flags: onResume clears each one before doing its work, so the back button and
	 * margin setup run only on the first resume of this delegate.
	 */
	public boolean showLeftButton = true;
	public boolean adjustCenterMargin = true;

	public boolean finishing;

	public ActivityAnimDelegate(BaseActivity activity) {
		super(activity);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		int openAnimIn = activity.getIntent().getIntExtra("extra_open_anim_in", this.openAnimIn);
		// -1 skips the override and keeps the platform transition. The outgoing side defaults to
		// activity_no_anim.
		if (openAnimIn != -1) {
			int openAnimOut = activity.getIntent().getIntExtra("extra_open_anim_out", R.anim.activity_no_anim);
			activity.overridePendingTransition(openAnimIn, openAnimOut);
		}

		Intent intent = activity.getIntent();
		if (intent != null && "notification".equals(intent.getStringExtra("from"))) {
			String type = intent.getStringExtra("notification_type");
			AppUtils.trackEventWithValue(activity, "notification_click", "type", type);
		}
	}

	@SuppressWarnings("deprecation")
	@Override public void onResume() {
		super.onResume();

		if (showLeftButton) {
			showLeftButton = false;
			boolean showLeftImage = false;
			int openAnimIn = activity.getIntent().getIntExtra("extra_open_anim_in", this.openAnimIn);
			if (openAnimIn == R.anim.activity_push_up_in) {
				// show text left button as 'Cancel'
				TextView leftBtn = (TextView) activity.findViewById(R.id.left_text_btn);
				if (leftBtn != null) {
					// Only a button the layout left GONE is taken over, so a layout that already
					// shows its own left button keeps its setup.
					if (leftBtn.getVisibility() == View.GONE) {
						leftBtn.setVisibility(View.VISIBLE);
						leftBtn.setText("取消");
						leftButtonView = leftBtn;
					}
				}
			} else {
				showLeftImage = true;
			}

			if (showLeftImage) {
				ImageView leftBtn = (ImageView) activity.findViewById(R.id.left_image_btn);
				if (leftBtn != null) {
					if (leftBtn.getVisibility() == View.GONE) {
						leftBtn.setVisibility(View.VISIBLE);
						leftBtn.setBackgroundResource(R.drawable.title_back_icon);
						leftButtonView = leftBtn;
					}
				}
			}

			// leftButtonView is public, so a view assigned by other code also gets the back
			// listener here.
			if (leftButtonView != null) {
				leftButtonView.setOnClickListener(new BackClickListener(this));
			}
		}

		if (adjustCenterMargin) {
			adjustCenterMargin = false;
			View inputContainer = activity.findViewById(R.id.center_input_container);
			View rightBtn = activity.findViewById(R.id.right_text_btn);

			// Both views must be present and visible. Otherwise the input margins stay as laid
			// out.
			if (inputContainer != null && inputContainer.getVisibility() == View.VISIBLE && rightBtn != null
				&& rightBtn.getVisibility() == View.VISIBLE) {
				// adjust center input margin to make space for right button.
				int margin = activity.getResources().getDimensionPixelSize(R.dimen.g_widget_margin);
				// Measured with UNSPECIFIED specs because onResume runs before layout, so this
				// gives the button's natural width.
				rightBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
								 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
				// Both sides get the same margin so the input stays centered. With a margin of 8
				// px and a 60 px button, left and right become 76 px. The cast requires the
				// container's parent to be a RelativeLayout.
				int totalMargin = margin * 2 + rightBtn.getMeasuredWidth();
				params.leftMargin = params.rightMargin = totalMargin;
				inputContainer.setLayoutParams(params);
			}
		}

		MobclickAgent.onResume(activity);
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPause(activity);
	}

	/**
	 * Only in strict mode: serializes each Serializable extra and throws once one is over 1024
	 * bytes (a value serializing to 1500 bytes throws). Values that are not Serializable are not
	 * measured, and an IOException is ignored.
	 */
	@SuppressWarnings("unchecked") private void logExtrasSize() {
		if (AppInfo.STRICT_MODE) {
			Bundle bundle = activity.getIntent().getExtras();
			if (bundle != null) {
				Set<String> keys = bundle.keySet();
				for (String key : keys) {
					Object val = bundle.get(key);
					if (val instanceof Serializable) {
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							ObjectOutputStream oos = new ObjectOutputStream(baos);
							oos.writeObject(val);
							oos.close();
							int size = baos.size();
							if (size > 1024) {
								throw new RuntimeException(
									"extra data in Intent exceed 1k! target Activity: " + this.getClass()
										.getSimpleName() + ", extra key: " + key + ", value: " + val + ", size: "
										+ size);
							}
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}

	private void applyCloseAnimation() {
		// An explicit extra_close_anim_out takes priority. Only -1 (absent) falls back to pairing
		// with the open animation, and an open animation other than the three known ones gives no
		// override. Example: push_up_in with no close extra yields push_down_out, entered with
		// activity_no_anim.
		int close = activity.getIntent().getIntExtra("extra_close_anim_out", -1);
		if (close == -1) {
			// auto select pair as open-anim side.
			int openAnimIn =
				activity.getIntent().getIntExtra("extra_open_anim_in", this.openAnimIn);
			if (openAnimIn != -1) {
				if (openAnimIn == R.anim.activity_push_up_in) {
					close = R.anim.activity_push_down_out;
				} else if (openAnimIn == R.anim.activity_scale_in) {
					close = R.anim.activity_scale_out;
				} else if (openAnimIn == R.anim.activity_slide_in_right) {
					close = R.anim.activity_slide_out_right;
				}
			}
		}

		if (close != -1) {
			int closeIn = activity.getIntent().getIntExtra("extra_close_anim_in", R.anim.activity_no_anim);
			activity.overridePendingTransition(closeIn, close);
		}
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		applyCloseAnimation();
	}

	@Override public void onLowMemory() {
		super.onLowMemory();
		applyCloseAnimation();
	}
}
