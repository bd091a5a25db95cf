/*
 * Describes an image held by a content provider and opens it through a ContentResolver, keeping
 * its name, description and MIME type for callers.
 */
package cn.tortatix.android.lib.image;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ContentImageSource {
	private ContentResolver resolver;
	private Uri uri;
	private String mimeType = "application/octet-stream";
	private String fileName;
	private String description;

	public ContentImageSource(ContentResolver resolver, String fileName,
			String description, String mimeType, Uri uri) {
		this.resolver = resolver;
		// A name without a dot gets a .jpg suffix: photo becomes photo.jpg, while scan.png is
		// kept. A null name throws here.
		this.fileName = fileName.lastIndexOf(".") == -1 ? fileName + ".jpg"
				: fileName;
		this.description = description;
		// Replaces the octet-stream default even when the argument is null.
		this.mimeType = mimeType;
		this.uri = uri;
	}

	public InputStream openStream() throws FileNotFoundException {
		// Returns null instead of throwing when the resolver or URI is missing. An unreadable URI
		// still throws FileNotFoundException.
		return (resolver == null || uri == null) ? null : resolver.openInputStream(uri);
	}
	

	public String getFileName() {
		return this.fileName;
	}

	public String getDescription() {
		return description;
	}

	public String getMimeType() {
		return mimeType;
	}

	public ContentResolver getResolver() {
		return resolver;
	}

	public Uri getUri() {
		return uri;
	}
}
