package com.zalrovia.renqingzb.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a call on the io scheduler and delivers its answer on the main thread, where the
 * subscribers touch views.
 */
public class DefaultTransformer<T> implements Observable.Transformer<BaseResponse<T>, BaseResponse<T>> {

    public static <T> DefaultTransformer<T> create() {
        return new DefaultTransformer<>();
    }

    @Override
    public Observable<BaseResponse<T>> call(Observable<BaseResponse<T>> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
