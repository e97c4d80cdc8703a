/*
 * The base of the task module's jobs; the module reads periodTime after each run.
 */
package com.jallatix.android;

/** A job of the task module: run when registered, then every periodTime seconds (0: once). */
abstract class JallaTixTask implements Runnable {
	int periodTime;
}
