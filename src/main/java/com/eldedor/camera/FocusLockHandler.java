/*
 * Handler that locks focus on a touch, tap or hold and unlocks it after a delay. Lock and unlock
 * run as queued messages on the handler's looper, so state changes and listener calls happen in
 * message order. Each time a new unlock is queued, any pending one is removed first, so the latest
 * action sets the deadline. The listener hears only real transitions, with focusJustSet true on
 * lock.
 */
package com.eldedor.camera;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public final class FocusLockHandler extends Handler {
	public static final int STATE_LOCKED = 0;
	public static final int STATE_UNLOCKED = 1;

	static final int MSG_UNLOCK = 100;
	static final int MSG_LOCK = 200;

	public interface FocusStateListener {
		public void onFocusStateChanged(int newState,
				boolean focusJustSet,
				int delayTime);
	}

	private FocusStateListener listener;

	/**
	 * Unlock delay in milliseconds; setDelay ignores zero and negative values.
	 */
	private int delayMs = 2800;
	private int state = STATE_UNLOCKED;
	private boolean lockedByUser = false;
	private boolean touching = false;
	private boolean holding = false;

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case MSG_UNLOCK:
				unlockFocus();
				break;
			case MSG_LOCK:
				lockFocus();
				break;
			default:
				super.handleMessage(msg);
		}
	}

	private void lockFocus() {
		if (state != STATE_LOCKED) {
			state = STATE_LOCKED;

			if (listener != null) {
				listener.onFocusStateChanged(state, true, delayMs);
			}
		}
	}

	/**
	 * Also drops any pending unlock, so a direct unlock cancels the timer.
	 */
	private void unlockFocus() {
		removeMessages(MSG_UNLOCK);

		if (state != STATE_UNLOCKED) {
			state = STATE_UNLOCKED;

			if (listener != null) {
				listener.onFocusStateChanged(state, false, delayMs);
			}
		}
	}

	public void setListener(final FocusStateListener listener) {
		this.listener = listener;
	}

	public void setDelay(final int ms) {
		if (ms > 0) {
			this.delayMs = ms;
		}
	}

	/**
	 * The holding flag stays true after the unlock fires; only cancelPending and cancelAll clear
	 * it.
	 */
	public void holdFocus() {
		holding = true;

		removeMessages(MSG_UNLOCK);
		sendEmptyMessage(MSG_LOCK);
		sendEmptyMessageDelayed(MSG_UNLOCK, delayMs);
	}

	/**
	 * Codes other than lock and unlock are ignored.
	 */
	public void cancelPending(final int what) {
		switch (what) {
			case MSG_UNLOCK:
				removeMessages(MSG_UNLOCK);
				holding = false;
				break;
			case MSG_LOCK:
				removeMessages(MSG_LOCK);
				holding = false;
				break;
		}
	}

	public void cancelAll() {
		removeMessages(MSG_LOCK);
		removeMessages(MSG_UNLOCK);

		holding = false;
	}

	public boolean isHolding() {
		return holding;
	}

	public void onTap(final View v) {
		removeMessages(MSG_UNLOCK);

		sendEmptyMessage(MSG_LOCK);
		sendEmptyMessageDelayed(MSG_UNLOCK, delayMs);
	}

	/**
	 * Locks on the first down or move of a gesture and schedules the unlock delayMs after the
	 * finger lifts. It returns false, leaving the event unconsumed.
	 */
	public boolean handleTouch(final View v, final MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (!touching) {
					removeMessages(MSG_UNLOCK);
					sendEmptyMessage(MSG_LOCK);
				}
				touching = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				touching = false;
				if (!lockedByUser) {
					removeMessages(MSG_UNLOCK);
					sendEmptyMessageDelayed(MSG_UNLOCK, delayMs);
				}
				break;
		}

		return false;
	}
}
