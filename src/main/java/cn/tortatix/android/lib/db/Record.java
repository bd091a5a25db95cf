/*
 * Base record whose rowId field maps to the _id column.
 */
package cn.tortatix.android.lib.db;

/**
 * 表记录
 */
public class Record {
	@Column(name = "_id")
	public long rowId;
}
