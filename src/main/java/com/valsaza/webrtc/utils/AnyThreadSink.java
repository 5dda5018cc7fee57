/*
 * deliver hands each event to the wrapped SafeResult's success straight away, on the calling
 * thread.
 */
package com.valsaza.webrtc.utils;

import plugin.SafeResult;

public final class AnyThreadSink {

  public final SafeResult sink;

  public AnyThreadSink(final SafeResult sink) {
    this.sink = sink;
  }

  public static void deliver(final AnyThreadSink wrapper, final Object event) {
    wrapper.sink.success(event);
  }
}
