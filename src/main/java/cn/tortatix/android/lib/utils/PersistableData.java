package cn.tortatix.android.lib.utils;

import java.io.Serializable;

/**
 * Marker interface for serializable data.
 */
public interface PersistableData extends Serializable {

}
