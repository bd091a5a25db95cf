/*
 * Runnable that only asks the installer service to stop if it is idle.
 */
package cn.tortatix.android.lib.utils;

class ServiceStarter implements Runnable {
	final ApkInstallerService service;

	ServiceStarter(ApkInstallerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.stopIfIdle();
	}
}
