/*
 * Plain mutable holder for a task's outcome: public fields with no behaviour, plus two negative
 * flag constants.
 */
package cn.tortatix.android.lib.utils;

public class TaskResult {
	public static final int FLAG_UNSET = -1;
	public static final int FLAG_FAILED = -2;
	
	public int type;
	
	public boolean completed;
	
	public Object data;
	
	public Object extra;
	
	public String url;
	
	public int count;
	
	public String text;
}
