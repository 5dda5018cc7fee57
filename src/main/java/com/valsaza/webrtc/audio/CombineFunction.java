/*
 * A single Combiner whose apply casts its two arguments and builds a result chosen by kind. The
 * kinds collect devices into a list, add elements to a set, count, hold a single value, join
 * element texts, or merge an element into a set. Several kinds return the accumulator unchanged.
 * An argument of the wrong type fails with ClassCastException.
 */
package com.valsaza.webrtc.audio;

import functions.Combiner;

import java.util.List;

import interception.Interceptor;

import device.DeviceInfo;

import fold.FoldState;

import elements.CombinedSet;
import elements.Element;
import elements.ElementSet;
import elements.EmptySet;
import elements.InterceptorKey;

import checks.Guard;

/**
 * Two-argument function whose behaviour is selected by {@code kind}.
 */
public final class CombineFunction implements Combiner {

  public final int kind;

  public CombineFunction(final int kind) {
    this.kind = kind;
  }

  @Override
  public Object apply(final Object accumulator, final Object instance) {
    switch (kind) {

      case 0:
        return AudioSwitchManager.collectDevice((List) accumulator, (DeviceInfo) instance);

      case 1:
        return (Boolean) accumulator;

      case 2:
        return ((ElementSet) accumulator).plus((Element) instance);

      case 3:
        return ((ElementSet) accumulator).plus((Element) instance);

      case 4: {
        // Counts calls and ignores instance; a null accumulator fails when it is unboxed.
        int count = (Integer) accumulator;
        return count + 1;
      }

      case 5:
        return accumulator;

      case 6:
        // Holds exactly one value: a second instance triggers Guard.fail.
        if (accumulator != null) {
          Guard.fail();
        }
        return instance;

      case 7:
        return (FoldState) accumulator;

      case 8: {
        String messageText = (String) accumulator;
        Element failure = (Element) instance;
        // Joins with a comma: "" and e1 give "e1", then "e1" and e2 give "e1, e2".
        return messageText.length() == 0
            ? failure.toString()
            : messageText + ", " + failure;
      }

      default: {
        ElementSet context = (ElementSet) accumulator;
        Element key = (Element) instance;
        ElementSet result = key;
        // Any element with the same key is removed first, so key replaces it. The != tests compare
        // by identity with EmptySet.INSTANCE.
        ElementSet remaining = context.minusKey(key.getKey());
        EmptySet empty = EmptySet.INSTANCE;
        if (remaining != empty) {
          InterceptorKey keyType = InterceptorKey.INSTANCE;
          Interceptor element = (Interceptor) remaining.get(keyType);
          if (element == null) {
            result = new CombinedSet(key, remaining);
          } else {
            ElementSet withoutInterceptor = remaining.minusKey(keyType);
            if (withoutInterceptor == empty) {
              // The interceptor is kept outermost: {A, I} plus B gives Combined(I, Combined(B,
              // {A})), and {I} plus B gives Combined(I, B).
              result = new CombinedSet(element, result);
            } else {
              result = new CombinedSet(
                  element, new CombinedSet(key, withoutInterceptor));
            }
          }
        }
        return result;
      }
    }
  }

}
