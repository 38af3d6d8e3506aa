package com.belravel.common.android.util;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus over a serialized RxJava 1 PublishSubject. Subscribers only see events
 * posted after they register; nothing is replayed.
 */
public class RxBus {
  private static final RxBus INSTANCE = new RxBus();

  // Serialized so that post may be called from any thread.
  private final Subject<Object, Object> bus =
      new SerializedSubject<Object, Object>(PublishSubject.<Object>create());

  public static RxBus getInstance() {
    return INSTANCE;
  }

  /**
   * Delivers the event synchronously, on the calling thread, to every current subscriber.
   */
  public void post(Object event) {
    bus.onNext(event);
  }

  /**
   * Subscribes to the events that are instances of eventType (subclasses included). The caller
   * unsubscribes through the returned subscription.
   */
  public <T> Subscription register(Class<T> eventType, Action1<T> action) {
    return bus.ofType(eventType).subscribe(action);
  }
}
