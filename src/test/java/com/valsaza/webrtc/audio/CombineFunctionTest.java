/*
 * Checks the numbered kinds of CombineFunction used as fold steps: collecting devices into a list,
 * adding elements to a set, counting, handing the accumulator back, taking the only element and
 * joining keys. It also checks how ElementSet.plus replaces keys and keeps the Interceptor last.
 * Last, it checks that DispatchRunnable kind 0 selects an audio device by its class.
 */
package com.valsaza.webrtc.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import device.DeviceInfo;

import elements.Element;
import elements.ElementSet;
import elements.EmptySet;

import fold.FoldState;

import interception.Interceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CombineFunctionTest {

  /**
   * Folds from an empty string with kind 8, which joins the element keys with a comma and a space,
   * for example "a, b" for keys a and b.
   */
  private static String keys(final ElementSet set) {
    return (String) set.fold("", new CombineFunction(8));
  }

  @Test
  public void kind0CollectsDevices() {
    DeviceInfo a = new DeviceInfo("earpiece");
    DeviceInfo b = new DeviceInfo("speaker");
    CombineFunction collect = new CombineFunction(0);
    // Kind 0 adds the device to the list and returns that list, so feeding the result back in
    // gives [earpiece, speaker] in insertion order.
    assertEquals(Arrays.asList(a, b), collect.apply(collect.apply(new ArrayList<>(), a), b));
  }

  @Test
  public void kinds2And3AddElementsAndKind8JoinsThem() {
    ElementSet set = (ElementSet) new CombineFunction(2).apply(EmptySet.INSTANCE, new Element("a"));
    set = (ElementSet) new CombineFunction(3).apply(set, new Element("b"));
    assertEquals("a, b", keys(set));
  }

  @Test
  public void countHandBackAndSingleElement() {
    ElementSet three = new Element("a").plus(new Element("b")).plus(new Element("c"));
    assertEquals(3, three.fold(0, new CombineFunction(4)));
    FoldState state = new FoldState();
    assertSame(Boolean.TRUE, new CombineFunction(1).apply(true, null));
    assertSame(state, new CombineFunction(5).apply(state, null));
    assertSame(state, new CombineFunction(7).apply(state, null));
    Element single = new Element("a");
    // Kind 6 gives back a set's single element, while the three-element set on the next line makes
    // it throw IllegalStateException.
    assertSame(single, single.fold(null, new CombineFunction(6)));
    assertThrows(IllegalStateException.class, () -> three.fold(null, new CombineFunction(6)));
  }

  @Test
  public void plusReplacesKeysAndKeepsInterceptorLast() {
    Interceptor interceptor = new Interceptor();
    Element replaced = new Element("b");
    // The second Element("b") replaces the first under the same key. The interceptor is added
    // second but is folded last.
    ElementSet set = new Element("a").plus(interceptor).plus(new Element("b")).plus(replaced);
    assertEquals("a, b", keys(set.minusKey(interceptor.getKey())));
    assertSame(replaced, set.get("b"));
    assertEquals(Arrays.asList("a", "b", interceptor.getKey()),
        set.fold(new ArrayList<>(), (acc, e) -> {
          ((List<Object>) acc).add(((Element) e).getKey());
          return acc;
        }));
    ElementSet pair = interceptor.plus(new Element("c"));
    // A fold that keeps the last element it is given returns the interceptor, so the interceptor
    // comes last in a two-element set too.
    assertSame(interceptor, pair.fold(null, (acc, e) -> e));
    assertSame(set, set.plus(EmptySet.INSTANCE));
  }

  @Test
  public void applyClassSelectsDeviceOfThatClass() {
    DeviceInfo earpiece = new DeviceInfo("earpiece");
    // The empty braces make an anonymous subclass, so the speaker's class differs from the
    // earpiece's and selecting by class can tell them apart. Integer.class matches neither device
    // and leaves the selection unchanged.
    DeviceInfo speaker = new DeviceInfo("speaker") { };
    AudioSwitchManager manager = new AudioSwitchManager(Arrays.asList(earpiece, speaker));
    manager.selected = earpiece;
    new DispatchRunnable(0, manager, Integer.class).run();
    assertSame(earpiece, manager.selected);
    new DispatchRunnable(0, manager, speaker.getClass()).run();
    assertSame(speaker, manager.selected);
  }
}
