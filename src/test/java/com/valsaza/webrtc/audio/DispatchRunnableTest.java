/*
 * Drives more of DispatchRunnable's numbered kinds under Robolectric, each passing a platform
 * callback on to its target. They cover results and event sinks reaching the Dart side, lifecycle
 * events, geocoder answers and errors, reply logging, task bindings, scheduler completion, script
 * channel messages and typefaces. The Dart side is the DartMessenger stub, which records each
 * channel and decoded message, so the tests compare those lists. Work posted to the main thread
 * arrives only once idle drains its looper, which is why many asserts follow an idle call.
 */
package com.valsaza.webrtc.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.TextViewHolder;
import androidx.lifecycle.Lifecycle;

import com.soltarex.app.MainActivity;
import com.valsaza.webrtc.utils.AnyThreadResult;
import com.valsaza.webrtc.utils.AnyThreadSink;

import dart.DartMessenger;
import dart.DartResult;

import geocoding.GeocodeApi;
import geocoding.GeocodeHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lists.Lists;

import interop.InstanceTable;

import messaging.Codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import plugin.SafeResult;
import plugin.Scheduler;

import proxy.ProxyRegistrar;

import registry.ApiRegistrar;

import tasks.Binding;
import tasks.Task;

import values.TaggedValue;

import webview.ScriptChannel;
import webview.ScriptChannelApi;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {

  private static final String ON_GEOCODE = "dev.flutter.pigeon.geocoding_android.GeocodeListener.onGeocode";
  private static final String ON_ERROR = "dev.flutter.pigeon.geocoding_android.GeocodeListener.onError";

  /**
   * Runs everything queued on the main looper. Without this step, posted deliveries would not have
   * happened by the time the asserts run.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void resultsAndEventsReachDart() {
    DartResult dart = new DartResult();
    new DispatchRunnable(1, new AnyThreadResult(dart), "result").run();
    new DispatchRunnable(2, new AnyThreadSink(dart), "event").run();
    new SafeResult(new SafeResult(dart)).success("safe");
    // AnyThreadResult and AnyThreadSink delivered at once on this thread. The doubly wrapped
    // SafeResult posted its value, which appears only after idle.
    assertEquals(Arrays.asList("result", "event"), dart.values);
    idle();
    assertEquals(Arrays.asList("result", "event", "safe"), dart.values);
  }

  @Test
  public void lifecycleEventsReachTarget() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    List<Lifecycle.Event> events = new ArrayList<>();
    // Kind 3 registers the target after setup, so only the pause, stop and destroy events that
    // follow reach it.
    new DispatchRunnable(3, controller.get(), (support.LifecycleTarget) events::add).run();
    controller.pause().stop().destroy();
    assertEquals(Arrays.asList(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY), events);
  }

  @Test
  public void geocoderResultsAndErrorsGoToDart() throws Exception {
    DartMessenger messenger = new DartMessenger();
    ProxyRegistrar registrar = new ProxyRegistrar(messenger);
    // The stub decodes every message with this codec, so it must be set before anything is sent.
    messenger.codec = registrar.codec();
    GeocodeHandler handler = new GeocodeHandler(new GeocodeApi(registrar));
    Geocoder geocoder = new Geocoder(RuntimeEnvironment.getApplication());
    List<Address> addresses = Collections.singletonList(new Address(Locale.CHINA));
    shadowOf(geocoder).setFromLocation(addresses);
    // Each request uses the shadow's answer set just before it: first the address list, then the
    // error message. This gives one onGeocode and one onError, in that order.
    geocoder.getFromLocation(31.2, 121.5, 1, handler);
    shadowOf(geocoder).setErrorMessage("no service");
    geocoder.getFromLocation(31.2, 121.5, 1, handler);
    idle();
    assertEquals(Arrays.asList(ON_GEOCODE, ON_ERROR), messenger.channels);
    assertEquals(Lists.of(handler, addresses), messenger.messages.get(0));
    assertEquals(Lists.of(handler, "no service"), messenger.messages.get(1));

    // With ignoreCalls set, the handler's onError sends nothing, so the channel count stays at
    // two.
    registrar.ignoreCalls = true;
    handler.onError("ignored");
    idle();
    assertEquals(2, messenger.channels.size());
  }

  @Test
  public void errorAnswerAndNoAnswerAreLogged() {
    Codec codec = new Codec(new InstanceTable());
    List<Object> answers = new ArrayList<>(Arrays.asList(Arrays.asList("code", "failed", null), null));
    // A messenger that answers each send with the next queued answer: an encoded three-item list
    // first, then no reply at all. The order of these answers matches the order of the two
    // dispatches below.
    GeocodeHandler handler = new GeocodeHandler(new GeocodeApi(new ProxyRegistrar((channel, message, reply) -> {
      Object answer = answers.remove(0);
      reply.reply(answer == null ? null : codec.encode(answer));
    })));
    new DispatchRunnable(6, handler, Collections.emptyList()).run();
    new DispatchRunnable(5, handler, "error").run();
    // Neither failure is thrown; both are logged under ReplyHandler. The list answer becomes a
    // throwable with the message "failed", and the missing answer becomes one whose message names
    // the onError channel.
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReplyHandler");
    assertEquals(2, logs.size());
    assertEquals("failed", logs.get(0).throwable.getMessage());
    assertTrue(logs.get(1).throwable.getMessage().contains(ON_ERROR));
  }

  @Test
  public void bindingIsStoredBetweenSetupAndOnChange() {
    List<String> calls = new ArrayList<>();
    // A one-slot array lets both lambdas read the task before it is assigned.
    Task[] task = new Task[1];
    Binding binding = new Binding(() -> calls.add("setup " + task[0].binding), null, 1);
    task[0] = new Task(() -> calls.add("change " + (task[0].binding == binding)));
    // Kind 7 runs setup while the task's binding is still null, then stores the binding, so
    // onChange sees the same binding object.
    new DispatchRunnable(7, task[0], binding).run();
    assertEquals(Arrays.asList("setup null", "change true"), calls);
  }

  @Test
  public void completeTaskDropsInactiveIdAndProcessesStartedTasks() {
    List<String> processed = new ArrayList<>();
    Scheduler scheduler = new Scheduler();
    Task earlier = new Task(() -> processed.add("earlier"));
    Task inactive = new Task(() -> processed.add("inactive"));
    // Binding 7's target reports inactive and binding 8's reports active. These ids match the byId
    // entries put below.
    inactive.binding = new Binding(null, new TaggedValue(0, (tasks.Target) () -> false), 7);
    Task active = new Task(() -> processed.add("active"));
    active.binding = new Binding(null, new TaggedValue(0, (tasks.Target) () -> true), 8);
    scheduler.started.add(earlier);
    scheduler.queued.add(inactive);
    scheduler.byId.put(7, inactive);
    scheduler.byId.put(8, active);

    // Completing the inactive task processes it first and then the task that had already started.
    new DispatchRunnable(8, scheduler, inactive).run();
    assertEquals(Arrays.asList("inactive", "earlier"), processed);
    new DispatchRunnable(8, scheduler, active).run();
    // Only the active id 8 is kept, because id 7's target reports false. The queue is emptied as
    // well.
    assertEquals(Collections.singleton(8), scheduler.byId.keySet());
    assertTrue(scheduler.queued.isEmpty());
    // The second run's three processed tasks are sorted before comparing, so the test fixes which
    // tasks ran but not their order.
    assertEquals(Arrays.asList("active", "earlier", "inactive"), processed.subList(2, 5).stream().sorted().toList());
  }

  @Test
  public void scriptChannelMessageGoesToDartWhenRegistered() {
    DartMessenger messenger = new DartMessenger();
    ApiRegistrar registrar = new ApiRegistrar(messenger);
    messenger.codec = registrar.codec();
    ScriptChannel channel = new ScriptChannel(new ScriptChannelApi(registrar));
    // A channel that is not yet in the registrar's instances sends nothing.
    channel.postMessage("unregistered");
    idle();
    assertTrue(messenger.messages.isEmpty());

    registrar.instances.add(channel);
    channel.postMessage("hello");
    idle();
    assertEquals(Collections.singletonList("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage"),
        messenger.channels);
    assertEquals(Lists.of(channel, "hello"), messenger.messages.get(0));
  }

  @Test
  public void otherKindsApplyTypeface() {
    TextView view = new TextView(RuntimeEnvironment.getApplication());
    // Kind 10 sets the given typeface on the holder's TextView.
    new DispatchRunnable(10, new TextViewHolder(view), Typeface.MONOSPACE).run();
    assertSame(Typeface.MONOSPACE, view.getTypeface());
  }
}
