package com.lib.common.rx;

import io.reactivex.a.new__2;
import io.reactivex.byte_;
import io.reactivex.throw_;
import io.reactivex.while_;

/**
 * 描述:RxJava2 封装线程调度
 */
public class IoMainTransformer<T> implements byte_<T, T> {
    /**
     * The transformer holds no state, so one instance can be reused across any number of streams.
     */
    @Override
    public throw_<T> apply(while_<T> upstream) {
        return upstream
                .public__32(new__2.new__4())
                .protected__20(new__2.new__4())
                .synchronized__119(io.reactivex.void_.if_.synchronized__2.synchronized__5());
    }

}
