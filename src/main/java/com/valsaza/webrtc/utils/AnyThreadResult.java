/*
 * deliver hands the value to the wrapped SafeResult's success straight away, on the calling
 * thread.
 */
package com.valsaza.webrtc.utils;

import plugin.SafeResult;

public final class AnyThreadResult {

  public final SafeResult result;

  public AnyThreadResult(final SafeResult result) {
    this.result = result;
  }

  public static void deliver(final AnyThreadResult wrapper, final Object value) {
    wrapper.result.success(value);
  }
}
