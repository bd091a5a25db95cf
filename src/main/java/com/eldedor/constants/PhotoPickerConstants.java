/*
 * Intent extra keys and request codes shared by the photo-picking screens; CameraPicker reads the
 * remaining quota and the count from these keys and returns the Uri list under EXTRA_PHOTO_URIS.
 */
package com.eldedor.constants;

public interface PhotoPickerConstants {
	public static final int REQUEST_CODE_CAMERA = 1001;

	public static final int REQUEST_CODE_GALLERY = 1002;

	public static final String EXTRA_PHOTO_URIS = "photoUrisList";
	public static final String EXTRA_PHOTO_COUNT = "photoCount";
	public static final String EXTRA_PHOTO_REMAIN = "photoRemain";
	public static final String EXTRA_CHOOSE_IMAGE_SIZE_TYPE = "h5_choose_image_size_type";
	public static final String EXTRA_PHOTO_SINGLE = "photoSingel";

	public static final String EXTRA_TITLE = "extra_title";
}
