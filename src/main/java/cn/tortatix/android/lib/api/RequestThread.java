/*
 * Runs one request on its own thread outside the pool, keeping spawnedThreads raised exactly while
 * execute runs.
 */
package cn.tortatix.android.lib.api;

class RequestThread extends Thread {
	final RequestRunner runner;
	final ApiRequest request;

	RequestThread(RequestRunner runner, ApiRequest request) {
		this.runner = runner;
		this.request = request;
	}

	@Override
	public void run() {
		runner.spawnedThreads.incrementAndGet();
		try {
			runner.execute(request);
		} finally {
			runner.spawnedThreads.decrementAndGet();
		}
	}
}
