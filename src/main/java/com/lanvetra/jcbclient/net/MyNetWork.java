/*
 * A single static helper that sets the threads for any RxJava request.
 */
package com.lanvetra.jcbclient.net;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求订阅：请求在新线程执行，结果回到主线程交给 observer。
 */
public class MyNetWork {
	/**
	 * Subscribing here starts the request at once, and observers may touch views because results
	 * arrive on the main thread.
	 */
	public static <T> void setSubscribe(Observable<T> observable, Observer<T> observer) {
		observable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}
}
