/*
 * Describes one image to load: its URL, its local file, the size to decode at, cache flags, and
 * the ImageView and callback it is bound to. The local path is derived lazily from the URL or tag.
 * The cache key combines source and size. equals and hashCode let ImageManager detect duplicate
 * downloads and stale views.
 */
package cn.tortatix.android.lib.image;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.ParseUtils;

public class ImageRequest {
	
	/**
	 * Key under which ImageManager stores the bound request in the view's tags.
	 */
	public static final int TAG_KEY = -16777216;

	private String localPath;
	
	/**
	 * Set by ImageManager.display. When it is null, results are decoded but not delivered.
	 */
	public ImageCallback callback;
	public String url;
	
	protected ImageView imageView;
	
	/**
	 * Used by the caller to identify the request
	 */
	public Object tag;
	
	/**
	 * The desired maximum dimensions of images
	 */
	public int requestWidth = AppInfo.screenWidth;
	public int requestHeight = AppInfo.screenHeight;
	
	public boolean cacheable = true;
	
	/**
	 * 重新获取图片时使用，跳过内存缓存
	 */
	public boolean skipCache = false;
	
	/**
	 * The desired path of external storage should be set to save the image 
	 */
	public String folder = "postImage";
	
	public void setLocalPath(String filePath){
		this.localPath = filePath;
	}
	
	public String getLocalPath(){
		if(localPath == null){
			// The key is the URL converted by ParseUtils.toFileName, else the tag's string, else
			// the current time in milliseconds.
			String key = TextUtils.isEmpty(url) ? (tag == null ? String.valueOf(System.currentTimeMillis()) : tag.toString()) : ParseUtils.toFileName(url);
			// The computed path is stored, so later calls and equals see the same value.
			localPath = FileUtil.getCacheFile(folder, key).getAbsolutePath();
		}
		return localPath;
	}
	
	protected boolean isViewAttached() {
		if (imageView == null) {
			// A request with no bound view always counts as attached.
			return true;
		}
		
		// True only while the view's tag still holds an equal request. Calling display on the same
		// view with a different request makes this false.
		return this.equals(imageView.getTag(TAG_KEY));
	}
	
	public String getCacheKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(url == null ? getLocalPath() : url)
				.append("|")
				.append(requestWidth)
				.append("|")
				.append(requestHeight);
		return builder.toString();
	}
	
	
	@Override
	public boolean equals(Object o) {
		boolean sameImageUrl = false;
		boolean sameFilePath = false;
		boolean sameTag = false;
		
		if (o instanceof ImageRequest) {
			ImageRequest r = (ImageRequest) o;
			// Each field matches when both are null or when equals holds; all three must match.
			if ((url != null && url.equals(r.url) || url == r.url)) {
				sameImageUrl = true;
			}
			// Reads the field directly, so a request whose path has not been derived yet compares
			// unequal to one with a stored path.
			if (localPath != null && localPath.equals(r.localPath) || localPath == r.localPath) {
				sameFilePath = true;
			}
			if (tag != null && tag.equals(r.tag) || tag == r.tag) {
				sameTag = true;
			}
		}
		return sameImageUrl && sameFilePath && sameTag;
	}

	@Override
	public int hashCode() {
		// localPath is left out of the hash. Equal requests still hash alike because equals also
		// requires url and tag to match.
		int result = 17;
		if (url != null) {
			result = 629 + url.hashCode();
		}
		if (tag != null) {
			result = 37 * result + tag.hashCode();
		}
		return result;
	}
	
	@Override
	public String toString() {
		// Calls getLocalPath, so logging a request can fix its local path as a side effect.
		return "requestWidth: " + requestWidth
				+ ", requestHeight: " + requestHeight
				+ ", tag: " + tag
				+ ", imageUrl: " + url + ", localPath: " + getLocalPath();
	}
	
}//end class
