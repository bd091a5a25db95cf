/*
 * Builds the simple dialogs (one button, two buttons, or progress) from a single shared layout by
 * showing or hiding its panels and filling in the texts. Callers fill a DialogBuilder and call
 * create(), which asks the process-wide factory for the dialog; the factory is made lazily and can
 * be replaced by a subclass through setInstance. create(b) picks a builder method from b.type.
 * Each button gets a listener that keeps the builder and reads its callback at click time, so a
 * callback changed on the builder after create still takes effect.
 */
package cn.tortatix.android.lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.tortatix.android.lib.ResourceIds.DrawableIds;
import cn.tortatix.android.lib.ResourceIds.LayoutIds;
import cn.tortatix.android.lib.ResourceIds.ViewIds;

/**
 * 弹出框工厂
 */
public class DialogFactory {

	/**
	 * Values for DialogBuilder.setType; create treats any other value as a one-button dialog.
	 */
	public static final int TYPE_ONE_BUTTON = 1;
	public static final int TYPE_TWO_BUTTON = 2;
	public static final int TYPE_PROGRESS = 3;

	/**
	 * Shared by every DialogBuilder.create call; setInstance(null) makes the next getInstance
	 * build a default factory again.
	 */
	private static DialogFactory instance;

	/**
	 * Synchronized so concurrent first calls cannot each create their own factory.
	 */
	static synchronized DialogFactory getInstance() {
		if (instance == null) {
			instance = new DialogFactory();
		}
		return instance;
	}

	/**
	 * 设置dialog工厂，如果有高度定制需求，可以继承DialogFactory，实现自己的dialog
	 */
	public static synchronized void setInstance(DialogFactory factory) {
		DialogFactory.instance = factory;
	}

	/**
	 * The default branch covers TYPE_ONE_BUTTON and unknown values, so setType(7) yields a
	 * one-button dialog.
	 */
	Dialog create(DialogBuilder b) {
		Dialog dialog;
		switch (b.type) {
			case TYPE_TWO_BUTTON:
				dialog = createTwoButtonDialog(b);
				break;
			case TYPE_PROGRESS:
				dialog = createProgressDialog(b);
				break;
			default:
				dialog = createOneButtonDialog(b);
				break;
		}

		return dialog;
	}

	/**
	 * Shows only the single-button panel; the button takes positiveText, and a click dismisses the
	 * dialog before running positiveListener.
	 */
	protected Dialog createOneButtonDialog(DialogBuilder b) {
		Dialog dialog = createBaseDialog(b.activity);
		dialog.setCancelable(b.cancelable);

		// hide some things.
		dialog.findViewById(ViewIds.progressbar).setVisibility(View.GONE);
		dialog.findViewById(ViewIds.two_btn_panel).setVisibility(View.GONE);
		dialog.findViewById(ViewIds.one_btn_panel).setVisibility(View.VISIBLE);

		TextView titleView = (TextView)dialog.findViewById(ViewIds.title);
		TextView msgView = (TextView)dialog.findViewById(ViewIds.message);
		Button btn = (Button)dialog.findViewById(ViewIds.one_btn);

		titleView.setText(b.title);
		msgView.setText(b.message);
		btn.setText(b.positiveText);

		btn.setOnClickListener(new OneButtonClickListener(this, dialog, b));
		return dialog;
	}

	/**
	 * The right button is the positive one and the left the negative one; each gets its own
	 * dismiss-then-callback listener.
	 */
	protected Dialog createTwoButtonDialog(DialogBuilder b) {
		Dialog dialog = createBaseDialog(b.activity);
		dialog.setCancelable(b.cancelable);

		// hide some things.
		dialog.findViewById(ViewIds.progressbar).setVisibility(View.GONE);
		dialog.findViewById(ViewIds.two_btn_panel).setVisibility(View.VISIBLE);
		dialog.findViewById(ViewIds.one_btn_panel).setVisibility(View.GONE);

		TextView titleView = (TextView)dialog.findViewById(ViewIds.title);
		TextView msgView = (TextView)dialog.findViewById(ViewIds.message);
		// Left alignment is applied only here, so one-button and progress dialogs keep the
		// layout's gravity.
		if (b.messageLeftAligned) {
			msgView.setGravity(Gravity.LEFT);
		}
		Button btnRight = (Button)dialog.findViewById(ViewIds.right_btn);
		Button btnLeft = (Button)dialog.findViewById(ViewIds.left_btn);

		titleView.setText(b.title);
		msgView.setText(b.message);

		btnRight.setText(b.positiveText);
		btnRight.setOnClickListener(new PositiveClickListener(this, dialog, b));

		btnLeft.setText(b.negativeText);
		btnLeft.setOnClickListener(new NegativeClickListener(this, dialog, b));
		return dialog;
	}


	/**
	 * Hides the whole button panel and sets no click listeners, so only a back press (when
	 * cancelable) or code can close this dialog.
	 */
	protected Dialog createProgressDialog(DialogBuilder b) {
		Dialog dialog = createBaseDialog(b.activity);
		dialog.setCancelable(b.cancelable);

		// hide some things.
		dialog.findViewById(ViewIds.progressbar).setVisibility(View.VISIBLE);
		dialog.findViewById(ViewIds.btn_panel).setVisibility(View.GONE);
		dialog.findViewById(ViewIds.title_msg_panel).setBackgroundResource(DrawableIds.dialog_title_msg_progress_bg);

		TextView titleView = (TextView)dialog.findViewById(ViewIds.title);
		TextView msgView = (TextView)dialog.findViewById(ViewIds.message);

		titleView.setText(b.title);
		msgView.setText(b.message);

		return dialog;
	}

	/**
	 * requestFeature must run before setContentView, because Android rejects window features once
	 * content is set; the transparent background lets the layout's own drawable show.
	 */
	private Dialog createBaseDialog(Activity activity) {
		Dialog dialog = new Dialog(activity);
		Window w = dialog.getWindow();
		w.requestFeature(Window.FEATURE_NO_TITLE);
		w.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(LayoutIds.dialog_simple);
		LayoutParams lp = w.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		return dialog;
	}


	/**
	 * Defaults: title "提示", buttons "确定" and "取消", cancelable true, message null; the factory and
	 * listeners read these package fields directly.
	 */
	public static class DialogBuilder {
		int type = TYPE_ONE_BUTTON;
		String title = "提示";
		String message;
		String positiveText = "确定";
		String negativeText = "取消";
		boolean cancelable = true;
		boolean messageLeftAligned;
		Activity activity;
		View.OnClickListener positiveListener;
		View.OnClickListener negativeListener;

		public DialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public DialogBuilder setMessageLeftAligned(boolean b) {
			messageLeftAligned = b;
			return this;
		}

		public DialogBuilder setType(int type) {
			this.type = type;
			return this;
		}

		/**
		 * A null or empty title keeps the current title, so the default cannot be blanked this
		 * way.
		 */
		public DialogBuilder setTitle(String text) {
			if (!TextUtils.isEmpty(text)) {
				title = text;
			}
			return this;
		}

		public DialogBuilder setMessage(String msg) {
			message = msg;
			return this;
		}

		public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public DialogBuilder setCancelable(boolean b) {
			cancelable = b;
			return this;
		}

		/**
		 * Returns the dialog without showing it; the caller must call show().
		 */
		public Dialog create() {
			return DialogFactory.getInstance().create(this);
		}
	}
}
