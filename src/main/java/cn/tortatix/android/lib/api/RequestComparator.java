/*
 * Orders the pool's waiting tasks by request priority; any Runnable other than
 * RequestRunner.RequestTask fails the cast.
 */
package cn.tortatix.android.lib.api;

import java.util.Comparator;

class RequestComparator implements Comparator {
	final RequestRunner runner;

	RequestComparator(RequestRunner runner) {
		this.runner = runner;
	}

	@Override
	public int compare(Object object, Object object1) {
		return compareTasks((Runnable) object, (Runnable) object1);
	}

	public int compareTasks(Runnable runnable, Runnable runnable1) {
		RequestRunner.RequestTask task = (RequestRunner.RequestTask) runnable;
		RequestRunner.RequestTask task1 = (RequestRunner.RequestTask) runnable1;
		ApiRequest.Priority priority = task.request.getPriority();
		ApiRequest.Priority priority1 = task1.request.getPriority();
		// The reversed subtraction sorts higher ordinals first: ordinals 0 and 2 give 2, so the
		// task with ordinal 0 waits.
		return priority1.ordinal() - priority.ordinal();
	}
}
