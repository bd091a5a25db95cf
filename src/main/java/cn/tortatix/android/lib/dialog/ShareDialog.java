/*
 * Shows a share menu and sends the current ShareContent to the channel that was picked. The
 * constructor only prepares the window; showWithContent stores the content, fills the title bar
 * and the four-row list, attaches the listeners and shows the dialog. A row tap goes to
 * ShareItemClickListener, which shrinks the thumbnail and calls shareToWeixin, shareToWeibo or
 * shareByChooser, then calls ShareListener.onShare. The listeners read context, content and
 * listener straight from the package fields, so content must hold a non-null thumbnail before a
 * row is tapped.
 */
package cn.tortatix.android.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import cn.tortatix.android.lib.ResourceIds.LayoutIds;
import cn.tortatix.android.lib.ResourceIds.ViewIds;
import cn.tortatix.android.lib.share.ShareHelper;
import cn.tortatix.android.lib.utils.BitmapUtils;
import cn.tortatix.android.lib.utils.FileUtil;

import java.util.ArrayList;

/**
 * 分享Dialog，写死了新浪微博和微信（朋友圈、好友）、更多，外加一个分享到。
 */
public class ShareDialog extends Dialog {
	/**
	 * Bounds used by ShareItemClickListener when it scales the thumbnail.
	 */
	static final int THUMB_MAX_WIDTH = 300;
	static final int THUMB_MAX_HEIGHT = 300;

	Context context;
	ShareContent content;

	ShareListener listener;

	/**
	 * Fills no list or title; without showWithContent the dialog displays the bare layout.
	 */
	public ShareDialog(Context context, ShareListener l) {
		super(context);

		this.context = context;

		this.listener = l;

		Window w = getWindow();
		w.requestFeature(Window.FEATURE_NO_TITLE);
		w.setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(LayoutIds.dialog_list);
		LayoutParams lp = w.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
	}

	public void setContent(ShareContent content) {
		this.content = content;
	}

	/**
	 * Stages the content for WeChat: moments when flag is set, else a friend.
	 */
	public void shareToWeixin(boolean flag) {
		// A null content makes this do nothing; each call makes a new ShareHelper, registers the
		// matching SSO, and writes a new temporary thumbnail file.
		if (content != null) {
			ShareHelper shareHelper = new ShareHelper(context);
			if (flag) {
				shareHelper.addWeixinCircleSso();
				shareHelper.shareWeixinCircle(content.getTitle(), content.getText(), saveThumbnail(), content.getUrl());
			} else {
				shareHelper.addWeixinSso();
				shareHelper.shareWeixin(content.getTitle(), content.getText(), saveThumbnail(), content.getUrl());
			}
		}
	}

	public void shareToWeibo() {
		if (content != null) {
			// Sends a single string, e.g. title "A", text "B", url "u" becomes "A，B，点击查看>>u",
			// along with the thumbnail path.
			new ShareHelper(context).shareSinaDirect(content.getTitle() + "，" + content.getText() + "，点击查看>>" + content.getUrl(), saveThumbnail());
		}
	}

	/**
	 * The thumbnail as a temporary JPEG (FileUtil.clearTmpJpgs removes it), the share image's path.
	 */
	private String saveThumbnail() {
		// Saved as JPEG at quality 90.
		String path = FileUtil.createTempFile(".jpg").getAbsolutePath();
		BitmapUtils.saveBitmapAsJpeg(content.getThumbnail(), path, 90);
		return path;
	}

	/**
	 * 只能分享文本内容
	 */
	public void shareByChooser() {
		if (content != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The text joins title and URL, e.g. "A，点击查看>>u"; text and thumbnail are not sent.
			intent.putExtra(Intent.EXTRA_TEXT, content.getTitle() + "，点击查看>>" + content.getUrl());
			// Needed when context is not an Activity, because starting an activity from another
			// context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.startActivity(Intent.createChooser(intent, "分享"));
		}
	}

	/**
	 * Replaces any earlier content and attaches fresh listeners on each call.
	 */
	public void showWithContent(ShareContent content)
	{
		this.content = content;

		TextView backBtn = (TextView)findViewById(ViewIds.left_text_btn);
		backBtn.setText("取消");
		backBtn.setVisibility(View.VISIBLE);

		TextView titleView = (TextView)findViewById(ViewIds.center_text);
		titleView.setText("分享");

		ListView listView = (ListView)findViewById(ViewIds.listView);
		ArrayList<String> items = new ArrayList<String>(3);
		// The order of these rows fixes the positions 0 to 3 that ShareItemClickListener switches
		// on.
		items.add("分享到微信朋友圈");
		items.add("分享给微信好友");
		items.add("分享到新浪微博");
		items.add("更多");
		listView.setAdapter(new ListDialog.ListAdapter(context, items.toArray(new String[0])));

		backBtn.setOnClickListener(new ShareCancelListener(this));

		listView.setOnItemClickListener(new ShareItemClickListener(ShareDialog.this));

		super.show();
	}

	/**
	 * onShare receives a short label for the channel, such as "微博".
	 */
	public interface ShareListener {
		void onCancel();
		void onShare(String type);
	}

	/**
	 * An inner (non-static) class, so it is created through a ShareDialog instance, e.g.
	 * dialog.new ShareContent(); type stays 0 until set.
	 */
	public class ShareContent {
		public static final int TYPE_DEFAULT = 1;

		private int type;

		private String title;//标题
		private String text;//内容
		private Bitmap thumbnail;
		private String url;// 链接

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public Bitmap getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(Bitmap thumbnail) {
			this.thumbnail = thumbnail;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
